/*
 * Extends the base service response with an optional token set, carried in JSON under the
 * "token_set" key and in a Parcel after the base fields. In every path the base class handles its
 * own fields first, and this class then reads or appends its one extra value.
 */
package com.fenvovel.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.BaseServiceResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordResponse extends BaseServiceResponse {

    /**
     * Stays null when the JSON packet has no "token_set" key, and toJsonPacket then leaves the key
     * out.
     */
    private TokenSet tokenSet;

    public ChangePasswordResponse() {
        super();
    }

    @Override
    public void fromJSonPacket(JSONObject packet) throws JSONException {
        super.fromJSonPacket(packet);
        if (packet.has("token_set")) {
            tokenSet = new TokenSet();
            tokenSet.fromJSonPacket(packet.getJSONObject("token_set"));
        }
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject packet = super.toJsonPacket();
        if (tokenSet != null) {
            packet.put("token_set", tokenSet.toJsonPacket());
        }
        return packet;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after the base fields, so the Parcel constructor must call super(in) before
        // reading it. A null tokenSet is written as a null marker and read back as null.
        dest.writeParcelable(this.tokenSet, flags);
    }

    protected ChangePasswordResponse(Parcel in) {
        super(in);
        this.tokenSet = in.readParcelable(TokenSet.class.getClassLoader());
    }

    public static final Parcelable.Creator<ChangePasswordResponse> CREATOR = new Parcelable.Creator<ChangePasswordResponse>() {
        @Override
        public ChangePasswordResponse createFromParcel(Parcel source) {
            return new ChangePasswordResponse(source);
        }

        @Override
        public ChangePasswordResponse[] newArray(int size) {
            return new ChangePasswordResponse[size];
        }
    };
}
