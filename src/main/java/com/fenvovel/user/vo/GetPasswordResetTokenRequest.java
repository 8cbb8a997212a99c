/*
 * Carries a credential key and credential type for a password reset token request, with getters,
 * setters and Parcel support. The type defaults to ANONYMOUS. Both fields travel through the
 * Parcel after the base request fields, and the type is written by its enum name and restored with
 * valueOf.
 */
package com.fenvovel.user.vo;

import android.os.Parcel;

public class GetPasswordResetTokenRequest extends BaseUserRequest {

    private String credentialKey;
    private CredentialType credentialType = CredentialType.ANONYMOUS;

    public GetPasswordResetTokenRequest() {
        super();
    }

    protected GetPasswordResetTokenRequest(Parcel in) {
        super(in);
        this.credentialKey = in.readString();
        // valueOf needs the exact name writeToParcel wrote. A null string throws
        // NullPointerException, and an unknown name throws IllegalArgumentException.
        this.credentialType = CredentialType.valueOf(in.readString());
    }

    public String getCredentialKey() {
        return credentialKey;
    }

    public void setCredentialKey(String credentialKey) {
        this.credentialKey = credentialKey;
    }

    public CredentialType getCredentialType() {
        return credentialType;
    }

    /**
     * Callers must not pass null here, because writeToParcel calls name() on this field.
     */
    public void setCredentialType(CredentialType credentialType) {
        this.credentialType = credentialType;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(credentialKey);
        // The enum is written by name, and the Parcel constructor decodes it with valueOf.
        dest.writeString(credentialType.name());
    }

    public static final Creator<GetPasswordResetTokenRequest> CREATOR = new Creator<GetPasswordResetTokenRequest>() {
        @Override
        public GetPasswordResetTokenRequest createFromParcel(Parcel source) {
            return new GetPasswordResetTokenRequest(source);
        }

        @Override
        public GetPasswordResetTokenRequest[] newArray(int size) {
            return new GetPasswordResetTokenRequest[size];
        }
    };
}
