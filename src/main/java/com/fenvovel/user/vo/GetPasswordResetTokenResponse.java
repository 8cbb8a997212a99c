/*
 * Holds the reset token a service returns. fromJSonPacket sets it from "reset_token", or to null
 * when that key is absent. toJsonPacket writes it back under the same key, and the Parcel pair
 * carries it after the base response fields.
 */
package com.fenvovel.user.vo;

import android.os.Parcel;

import com.fenvovel.foundation.vo.BaseServiceResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class GetPasswordResetTokenResponse extends BaseServiceResponse {

    private String resetToken;

    @Override
    public void fromJSonPacket(JSONObject jsonObject) throws JSONException {
        super.fromJSonPacket(jsonObject);
        // A missing key resets the token to null, so a reused object does not keep a token from an
        // earlier response.
        resetToken = jsonObject.has("reset_token") ? jsonObject.getString("reset_token") : null;
    }

    public GetPasswordResetTokenResponse() {
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject json = super.toJsonPacket();
        // A null token removes the key, since org.json drops keys put with null.
        json.put("reset_token", resetToken);
        return json;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(resetToken);
    }

    protected GetPasswordResetTokenResponse(Parcel in) {
        super(in);
        // Read after super(in), in the same position writeToParcel writes it.
        resetToken = in.readString();
    }

    public static final Creator<GetPasswordResetTokenResponse> CREATOR = new Creator<GetPasswordResetTokenResponse>() {
        @Override
        public GetPasswordResetTokenResponse createFromParcel(Parcel source) {
            return new GetPasswordResetTokenResponse(source);
        }

        @Override
        public GetPasswordResetTokenResponse[] newArray(int size) {
            return new GetPasswordResetTokenResponse[size];
        }
    };
}
