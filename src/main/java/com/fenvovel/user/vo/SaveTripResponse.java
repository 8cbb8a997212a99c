/*
 * Response for saving trips that adds no data of its own; it supplies only the Parcel constructor
 * and CREATOR so the base response fields survive parceling.
 */
package com.fenvovel.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.BaseServiceResponse;

public class SaveTripResponse extends BaseServiceResponse {
    public SaveTripResponse() {}

    /**
     * Reads nothing beyond the base fields, matching the inherited writeToParcel.
     */
    protected SaveTripResponse(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<SaveTripResponse> CREATOR = new Parcelable.Creator<SaveTripResponse>() {
        @Override
        public SaveTripResponse createFromParcel(Parcel source) {
            return new SaveTripResponse(source);
        }

        @Override
        public SaveTripResponse[] newArray(int size) {
            return new SaveTripResponse[size];
        }
    };
}
