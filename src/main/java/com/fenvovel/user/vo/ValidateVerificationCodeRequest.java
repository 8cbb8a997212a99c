/*
 * Request to check a verification code against a credential key and type, built on
 * BaseUserRequest's fields. Both the JSON and the Parcel forms let the base class go first and
 * then add the three fields, so the Parcel constructor and writeToParcel must keep the same order.
 * The credential type defaults to EMAIL_PASSWORD when it is not set.
 */
package com.fenvovel.user.vo;

import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entity for validate verification code request.
 */

public class ValidateVerificationCodeRequest extends BaseUserRequest {

    private static String KEY_CREDENTIAL_KEY = "credential_key";

    private static String KEY_CREDENTIAL_TYPE = "credential_type";

    private static String KEY_VERIFICATION_CODE = "verification_code";

    private String credentialKey;

    private CredentialType credentialType = CredentialType.EMAIL_PASSWORD;

    private String verificationCode;

    public ValidateVerificationCodeRequest() {
    }

    protected ValidateVerificationCodeRequest(Parcel in) {
        // Base fields come first in the parcel, matching the super.writeToParcel call that runs
        // before the three fields are written.
        super(in);
        this.credentialKey = in.readString();
        // valueOf throws on a null or unknown name, so the parcel must carry a valid type name at
        // this position.
        this.credentialType = CredentialType.valueOf(in.readString());
        this.verificationCode = in.readString();
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        // Starts from the base packet so these keys sit beside the base class's keys in one
        // object; a null key or code is dropped by put.
        JSONObject jsonPacket = super.toJsonPacket();
        jsonPacket.put(KEY_CREDENTIAL_KEY, this.credentialKey);
        jsonPacket.put(KEY_CREDENTIAL_TYPE, this.credentialType);
        jsonPacket.put(KEY_VERIFICATION_CODE, this.verificationCode);
        return jsonPacket;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.credentialKey);
        dest.writeString(this.credentialType.name());
        dest.writeString(this.verificationCode);
    }

    public static final Creator<ValidateVerificationCodeRequest> CREATOR = new Creator<ValidateVerificationCodeRequest>() {
        @Override
        public ValidateVerificationCodeRequest createFromParcel(Parcel in) {
            return new ValidateVerificationCodeRequest(in);
        }

        @Override
        public ValidateVerificationCodeRequest[] newArray(int size) {
            return new ValidateVerificationCodeRequest[size];
        }
    };
}
