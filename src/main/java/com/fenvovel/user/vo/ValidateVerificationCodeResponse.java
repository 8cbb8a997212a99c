/*
 * Response to a verification-code check that carries nothing beyond BaseServiceResponse; every
 * override delegates straight to the base class. It gives the reply its own type, including a
 * CREATOR so that reading from a Parcel rebuilds this subclass rather than the base.
 */
package com.fenvovel.user.vo;

import android.os.Parcel;

import com.fenvovel.foundation.vo.BaseServiceResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entity for validate verification code response.
 */

public class ValidateVerificationCodeResponse extends BaseServiceResponse {

    public ValidateVerificationCodeResponse() {
    }

    protected ValidateVerificationCodeResponse(Parcel in) {
        // Reads only what the base class wrote, since writeToParcel adds nothing after super.
        super(in);
    }

    @Override
    public void fromJSonPacket(JSONObject jsonPacket) throws JSONException {
        super.fromJSonPacket(jsonPacket);
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        return super.toJsonPacket();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public static final Creator<ValidateVerificationCodeResponse> CREATOR = new Creator<ValidateVerificationCodeResponse>() {
        @Override
        public ValidateVerificationCodeResponse createFromParcel(Parcel in) {
            // Returns this subclass, so callers that unparcel through CREATOR get the specific
            // response type.
            return new ValidateVerificationCodeResponse(in);
        }

        @Override
        public ValidateVerificationCodeResponse[] newArray(int size) {
            return new ValidateVerificationCodeResponse[size];
        }
    };
}
