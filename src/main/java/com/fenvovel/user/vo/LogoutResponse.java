/*
 * Response with no fields of its own; its Parcel constructor and CREATOR only make sure that a
 * value read from a Parcel comes back as a LogoutResponse.
 */
package com.fenvovel.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.BaseServiceResponse;

public class LogoutResponse extends BaseServiceResponse {

    /**
     * Only the base fields exist, so reading them is all that is needed to rebuild the object.
     */
    protected LogoutResponse(Parcel in) {
        super(in);
    }

    public LogoutResponse() {
    }

    public static final Parcelable.Creator<LogoutResponse> CREATOR = new Parcelable.Creator<LogoutResponse>() {
        @Override
        public LogoutResponse createFromParcel(Parcel source) {
            return new LogoutResponse(source);
        }

        @Override
        public LogoutResponse[] newArray(int size) {
            return new LogoutResponse[size];
        }
    };


}
