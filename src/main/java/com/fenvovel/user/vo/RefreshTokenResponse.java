package com.fenvovel.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.BaseServiceResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Refresh result: the new token set.
 */
public class RefreshTokenResponse extends BaseServiceResponse {

    private TokenSet tokenSet;

    public RefreshTokenResponse() {
    }

    public TokenSet getTokenSet() {
        return tokenSet;
    }

    public void setTokenSet(TokenSet tokenSet) {
        this.tokenSet = tokenSet;
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject json = super.toJsonPacket();
        if (tokenSet != null) {
            json.put("token_set", tokenSet.toJsonPacket());
        }
        return json;
    }

    /**
     * The token set is replaced only when "token_set" is present.
     */
    @Override
    public void fromJSonPacket(JSONObject packet) throws JSONException {
        super.fromJSonPacket(packet);
        if (packet.has("token_set")) {
            this.tokenSet = new TokenSet();
            this.tokenSet.fromJSonPacket(packet.getJSONObject("token_set"));
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.tokenSet, flags);
    }

    protected RefreshTokenResponse(Parcel in) {
        super(in);
        this.tokenSet = in.readParcelable(TokenSet.class.getClassLoader());
    }

    public static final Parcelable.Creator<RefreshTokenResponse> CREATOR = new Parcelable.Creator<RefreshTokenResponse>() {
        @Override
        public RefreshTokenResponse createFromParcel(Parcel source) {
            return new RefreshTokenResponse(source);
        }

        @Override
        public RefreshTokenResponse[] newArray(int size) {
            return new RefreshTokenResponse[size];
        }
    };
}
