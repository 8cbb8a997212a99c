/*
 * Holds one credential, made of a type, a key and a secret, and converts it to and from a JSON
 * object and an Android Parcel. The type starts as ANONYMOUS, and a JSON packet without a "type"
 * field also yields ANONYMOUS, so an empty object round-trips to the default. Both formats carry
 * the type as the enum constant's name, and reading it back uses valueOf, which throws on a name
 * that no constant has.
 */
package com.fenvovel.user.vo;

import android.os.Parcel;

import com.fenvovel.foundation.vo.JsonPacket;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entity for user credential.
 */

public class UserCredentials implements JsonPacket {

    private CredentialType type = CredentialType.ANONYMOUS;
    
    private String key;

    private String secret;

    public UserCredentials() {
    }

    protected UserCredentials(Parcel in) {
        // Reads in the same order writeToParcel writes (type name, key, secret); changing the
        // order on either side alone shifts every field.
        this.type = CredentialType.valueOf(in.readString());
        this.key = in.readString();
        this.secret = in.readString();
    }

    public CredentialType getType() {
        return type;
    }

    public void setType(CredentialType type) {
        this.type = type;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public void fromJSonPacket(JSONObject jsonPacket) throws JSONException {
        // Missing fields fall back instead of throwing; for example {"key":"a"} gives type
        // ANONYMOUS, key "a" and a null secret.
        this.type = jsonPacket.has("type") ? CredentialType.valueOf(jsonPacket.getString("type")) : CredentialType.ANONYMOUS;
        this.key = jsonPacket.has("key") ? jsonPacket.getString("key") : null;
        this.secret = jsonPacket.has("secret") ? jsonPacket.getString("secret") : null;
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject jsonPacket = new JSONObject();
        jsonPacket.put("type", this.type.name());
        // With a null value, org.json's put removes the key rather than storing null, so a null
        // key or secret is simply absent and fromJSonPacket reads it back as null.
        jsonPacket.put("key", this.key);
        jsonPacket.put("secret", this.secret);
        return jsonPacket;
    }

    @Override
    public String toString() {
        try {
            return toJsonPacket().toString();
        } catch (JSONException e) {
            // Falls back to Object's identity string if serialization fails, so toString never
            // throws JSONException.
            return super.toString();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // type must be non-null here because name() is called on it.
        dest.writeString(this.type.name());
        dest.writeString(this.key);
        dest.writeString(this.secret);
    }

    public static final Creator<UserCredentials> CREATOR = new Creator<UserCredentials>() {
        @Override
        public UserCredentials createFromParcel(Parcel in) {
            return new UserCredentials(in);
        }

        @Override
        public UserCredentials[] newArray(int size) {
            return new UserCredentials[size];
        }
    };
}
