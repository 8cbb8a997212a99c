/*
 * Login result holding a token set, a user id, a legacy user id and a csr id, filled from JSON and
 * copied through a Parcel. fromJSonPacket reads "token_set" as a nested object and the three ids
 * as strings. A missing id key sets that id to null, but a missing "token_set" keeps the previous
 * token set. writeToParcel and the Parcel constructor handle the token set and the three strings
 * in the same fixed order after the base fields. No JSON writer is defined here, so toJsonPacket
 * output comes only from the base class.
 */
package com.fenvovel.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.BaseServiceResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginResponse extends BaseServiceResponse {

    private TokenSet tokenSet;
    private String userId;
    private String legacyUserId;
    private String csrId;

    public LoginResponse() {
    }

    public TokenSet getTokenSet() {
        return tokenSet;
    }

    public void setTokenSet(TokenSet tokenSet) {
        this.tokenSet = tokenSet;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLegacyUserId() {
        return legacyUserId;
    }

    public String getCsrId() {
        return csrId;
    }

    @Override
    public void fromJSonPacket(JSONObject packet) throws JSONException {
        super.fromJSonPacket(packet);

        if (packet.has("token_set")) {
            // A fresh TokenSet is built and filled for each parse, rather than the nested object
            // being merged into an existing one.
            this.tokenSet = new TokenSet();
            this.tokenSet.fromJSonPacket(packet.getJSONObject("token_set"));
        }
        // The ternaries clear an id that is absent from this packet, so no value from an earlier
        // parse is left behind.
        this.userId = packet.has("user_id") ? packet.getString("user_id") : null;
        this.legacyUserId = packet.has("legacy_user_id") ? packet.getString("legacy_user_id") : null;
        this.csrId = packet.has("csr_id") ? packet.getString("csr_id") : null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeParcelable records the concrete class along with the data, and the constructor
        // reads it back using TokenSet's class loader.
        dest.writeParcelable(this.tokenSet, flags);
        dest.writeString(this.userId);
        dest.writeString(this.legacyUserId);
        dest.writeString(this.csrId);
    }

    /**
     * Reads the fields in the same order writeToParcel writes them; swapping any two lines would
     * put values into the wrong fields.
     */
    protected LoginResponse(Parcel in) {
        super(in);
        this.tokenSet = in.readParcelable(TokenSet.class.getClassLoader());
        this.userId = in.readString();
        this.legacyUserId = in.readString();
        this.csrId = in.readString();
    }

    public static final Parcelable.Creator<LoginResponse> CREATOR = new Parcelable.Creator<LoginResponse>() {
        @Override
        public LoginResponse createFromParcel(Parcel source) {
            return new LoginResponse(source);
        }

        @Override
        public LoginResponse[] newArray(int size) {
            return new LoginResponse[size];
        }
    };

}
