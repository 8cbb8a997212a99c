/*
 * A session request with no fields of its own: its JSON and Parcel content are whatever
 * BaseUserRequest writes, and CREATOR rebuilds it through the base Parcel constructor.
 */
package com.fenvovel.user.vo;

import android.os.Parcel;

public class GetSessionRequest extends BaseUserRequest {
    public GetSessionRequest() {
        super();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any field added later must be written after this call and read after super(in).
        super.writeToParcel(dest, flags);
    }

    protected GetSessionRequest(Parcel in) {
        super(in);
    }

    public static final Creator<GetSessionRequest> CREATOR = new Creator<GetSessionRequest>() {
        @Override
        public GetSessionRequest createFromParcel(Parcel source) {
            return new GetSessionRequest(source);
        }

        @Override
        public GetSessionRequest[] newArray(int size) {
            return new GetSessionRequest[size];
        }
    };
}
