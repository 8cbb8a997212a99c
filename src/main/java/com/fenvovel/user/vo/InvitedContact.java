/*
 * Pairs a contact string with its contact type and converts the pair to and from JSON, under the
 * keys "contact" and "type", and to and from a Parcel, with the type carried as its enum constant
 * name.
 */
package com.fenvovel.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.JsonPacket;

import org.json.JSONException;
import org.json.JSONObject;

public class InvitedContact implements JsonPacket {

    private String contact;
    private InvitedContactType invitedContactType;

    public InvitedContact() {
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject contactJSON = new JSONObject();
        contactJSON.put("contact", contact);
        // invitedContactType must be set before serializing, since name() is called on it
        // unconditionally; the same holds for writeToParcel.
        contactJSON.put("type", invitedContactType.name());
        return contactJSON;
    }

    public void fromJSonPacket(JSONObject json) throws JSONException {
        // "contact" is required and getString throws JSONException without it, while a missing
        // "type" leaves the current type unchanged.
        contact = json.getString("contact");
        if (json.has("type"))
            invitedContactType = InvitedContactType.valueOf(json.getString("type"));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.contact);
        dest.writeString(this.invitedContactType.name());
    }

    protected InvitedContact(Parcel in) {
        this.contact = in.readString();
        this.invitedContactType = InvitedContactType.valueOf(in.readString());
    }

    public static final Parcelable.Creator<InvitedContact> CREATOR = new Parcelable.Creator<InvitedContact>() {
        @Override
        public InvitedContact createFromParcel(Parcel source) {
            return new InvitedContact(source);
        }

        @Override
        public InvitedContact[] newArray(int size) {
            return new InvitedContact[size];
        }
    };

    @Override
    public String toString() {
        try {
            // Falls back to Object's default text if building the JSON fails.
            return this.toJsonPacket().toString();
        } catch (JSONException e) {
        }
        return super.toString();
    }
}
