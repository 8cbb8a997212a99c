package com.fenvovel.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.BaseServiceResponse;

/**
 * Result of a receipt upload; only the status.
 */
public class SaveReceiptResponse extends BaseServiceResponse {

    public SaveReceiptResponse() {
    }

    protected SaveReceiptResponse(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<SaveReceiptResponse> CREATOR = new Parcelable.Creator<SaveReceiptResponse>() {
        @Override
        public SaveReceiptResponse createFromParcel(Parcel source) {
            return new SaveReceiptResponse(source);
        }

        @Override
        public SaveReceiptResponse[] newArray(int size) {
            return new SaveReceiptResponse[size];
        }
    };
}
