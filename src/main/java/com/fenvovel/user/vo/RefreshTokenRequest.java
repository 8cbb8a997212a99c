package com.fenvovel.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks for a new token set in exchange for the refresh token; the current secure token travels in
 * the base request.
 */
public class RefreshTokenRequest extends BaseUserRequest {

    private String refreshToken;

    public RefreshTokenRequest() {
    }

    protected RefreshTokenRequest(Parcel in) {
        super(in);
        this.refreshToken = in.readString();
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject jsonPacket = super.toJsonPacket();
        if (refreshToken != null) {
            jsonPacket.put("refresh_token", refreshToken);
        }
        return jsonPacket;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.refreshToken);
    }

    public static final Parcelable.Creator<RefreshTokenRequest> CREATOR = new Parcelable.Creator<RefreshTokenRequest>() {
        @Override
        public RefreshTokenRequest createFromParcel(Parcel source) {
            return new RefreshTokenRequest(source);
        }

        @Override
        public RefreshTokenRequest[] newArray(int size) {
            return new RefreshTokenRequest[size];
        }
    };
}
