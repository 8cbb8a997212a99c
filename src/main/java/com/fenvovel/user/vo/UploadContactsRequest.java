/*
 * Builds a request that sends a user id and a list of Contact entries on top of the
 * BaseUserRequest fields, in JSON and in a Parcel.
 */
package com.fenvovel.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadContactsRequest extends BaseUserRequest {
    private String userId;
    private List<Contact> contacts;

    public UploadContactsRequest() {
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject jsonObject = super.toJsonPacket();
        jsonObject.put("user_id", this.userId);
        // A null or empty list leaves the contacts key out of the packet, rather than sending an
        // empty array.
        if (this.contacts != null && !this.contacts.isEmpty()) {
            JSONArray contactArray = new JSONArray();
            for (Contact contact : this.contacts) {
                contactArray.put(contact.toJsonPacket());
            }
            jsonObject.put("contacts", contactArray);
        }
        return jsonObject;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.userId);
        // The order is base fields, then the user id, then the list; the Parcel constructor must
        // read them in this same order.
        dest.writeTypedList(this.contacts);
    }

    protected UploadContactsRequest(Parcel in) {
        super(in);
        this.userId = in.readString();
        // A fresh list is created because readTypedList fills a list supplied by the caller rather
        // than returning a new one.
        this.contacts = new ArrayList<>();
        in.readTypedList(this.contacts, Contact.CREATOR);
    }

    public static final Parcelable.Creator<UploadContactsRequest> CREATOR = new Parcelable.Creator<UploadContactsRequest>() {
        @Override
        public UploadContactsRequest createFromParcel(Parcel source) {
            return new UploadContactsRequest(source);
        }

        @Override
        public UploadContactsRequest[] newArray(int size) {
            return new UploadContactsRequest[size];
        }
    };
}
