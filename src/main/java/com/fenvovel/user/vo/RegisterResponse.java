package com.fenvovel.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.BaseServiceResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Register result: the new user id and the credential key and type it was registered with.
 * Parcel order follows that field order.
 */
public class RegisterResponse extends BaseServiceResponse {

    private String userId;
    private String key;
    private CredentialType type;

    public RegisterResponse() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public CredentialType getType() {
        return type;
    }

    public void setType(CredentialType type) {
        this.type = type;
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject json = super.toJsonPacket();
        json.put("user_id", userId);
        json.put("key", key);
        if (type != null) {
            json.put("type", type.name());
        }
        return json;
    }

    /**
     * Missing keys reset their fields to null.
     */
    @Override
    public void fromJSonPacket(JSONObject packet) throws JSONException {
        super.fromJSonPacket(packet);
        this.userId = packet.has("user_id") ? packet.getString("user_id") : null;
        this.key = packet.has("key") ? packet.getString("key") : null;
        this.type = packet.has("type") ? CredentialType.valueOf(packet.getString("type")) : null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.userId);
        dest.writeString(this.key);
        dest.writeString(this.type == null ? null : this.type.name());
    }

    protected RegisterResponse(Parcel in) {
        super(in);
        this.userId = in.readString();
        this.key = in.readString();
        String typeName = in.readString();
        this.type = typeName == null ? null : CredentialType.valueOf(typeName);
    }

    public static final Parcelable.Creator<RegisterResponse> CREATOR = new Parcelable.Creator<RegisterResponse>() {
        @Override
        public RegisterResponse createFromParcel(Parcel source) {
            return new RegisterResponse(source);
        }

        @Override
        public RegisterResponse[] newArray(int size) {
            return new RegisterResponse[size];
        }
    };
}
