/*
 * Sends a user id with a list of Contact entries for a user lookup. toJsonPacket and writeToParcel
 * each add the id and then the contacts after the base request fields. The Parcel constructor
 * reads them back in that order.
 */
package com.fenvovel.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Search users by contacts request model.
 *
 */
public class SearchUserByContactsRequest extends BaseUserRequest {
    private static String KEY_USER_ID = "user_id";
    private static String KEY_CONTACTS = "contacts";
    private String userId;
    private List<Contact> contacts = new ArrayList<>();

    public SearchUserByContactsRequest() {
    }

    protected SearchUserByContactsRequest(Parcel in) {
        super(in);
        this.userId = in.readString();
        // Read after userId, mirroring writeToParcel; the field initializer has already created
        // the list by this point.
        in.readTypedList(contacts, Contact.CREATOR);
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject json = super.toJsonPacket();
        // Put even when null, in which case org.json drops the "user_id" key.
        json.put(KEY_USER_ID, userId);

        // Contacts are left out when the list is null or empty.
        if (this.contacts != null && !this.contacts.isEmpty()) {
            JSONArray jContacts = new JSONArray();
            for (Contact contact : contacts) {
                jContacts.put(contact.toJsonPacket());
            }

            json.put(KEY_CONTACTS, jContacts);
        }

        return json;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeString(this.userId);
        out.writeTypedList(this.contacts);
    }

    public static final Parcelable.Creator<SearchUserByContactsRequest> CREATOR = new Parcelable.Creator<SearchUserByContactsRequest>() {
        @Override
        public SearchUserByContactsRequest createFromParcel(Parcel source) {
            return new SearchUserByContactsRequest(source);
        }

        @Override
        public SearchUserByContactsRequest[] newArray(int size) {
            return new SearchUserByContactsRequest[size];
        }
    };
}
