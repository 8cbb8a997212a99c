/*
 * Logout request carrying one refresh token, sent in JSON as "refresh_token" and written to a
 * Parcel as a string after the base fields.
 */
package com.fenvovel.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class LogoutRequest extends BaseUserRequest {
    private String refreshToken;

    public LogoutRequest() {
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
        // With org.json, putting a null value removes the key, so an unset token leaves
        // "refresh_token" out rather than sending null.
        jsonPacket.put("refresh_token", refreshToken);
        return jsonPacket;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeString accepts null, and readString in the constructor gives back that same null.
        dest.writeString(refreshToken);
    }

    protected LogoutRequest(Parcel in) {
        super(in);
        refreshToken = in.readString();
    }

    public static final Parcelable.Creator<LogoutRequest> CREATOR = new Parcelable.Creator<LogoutRequest>() {
        @Override
        public LogoutRequest createFromParcel(Parcel source) {
            return new LogoutRequest(source);
        }

        @Override
        public LogoutRequest[] newArray(int size) {
            return new LogoutRequest[size];
        }
    };

}
