/*
 * Extends the base user request with a user id, adding it to the JSON packet and to the Parcel
 * after the base fields.
 */
package com.fenvovel.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteAccountRequest extends BaseUserRequest {

    private String userId;

    public DeleteAccountRequest() {
        super();
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject packet = super.toJsonPacket();
        // A null userId passed to put leaves "user_id" out of the packet.
        packet.put("user_id", this.userId);
        return packet;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Must stay after super.writeToParcel to match the Parcel constructor, which reads the
        // base fields through super(in) before it reads the id.
        dest.writeString(this.userId);
    }

    protected DeleteAccountRequest(Parcel in) {
        super(in);
        this.userId = in.readString();
    }

    public static final Parcelable.Creator<DeleteAccountRequest> CREATOR = new Parcelable.Creator<DeleteAccountRequest>() {
        @Override
        public DeleteAccountRequest createFromParcel(Parcel source) {
            return new DeleteAccountRequest(source);
        }

        @Override
        public DeleteAccountRequest[] newArray(int size) {
            return new DeleteAccountRequest[size];
        }
    };
}
