/*
 * Holds the caller's own first name, last name and avatar URL, together with a list of Contact
 * entries, and moves them between JSON and Parcel. fromJSonPacket clears the list before refilling
 * it and sets each name field to null when its key is missing, so each parse replaces the previous
 * state. The parcel order is first name, last name, avatar URL, then the typed contact list. The
 * Parcel constructor must read in that same order.
 */
package com.fenvovel.user.vo;

import android.os.Parcel;

import com.fenvovel.foundation.vo.BaseServiceResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetMyContactResponse extends BaseServiceResponse {

    private static String KEY_CONTACTS = "contacts";
    private static String KEY_FIRST_NAME = "first_name";
    private static String KEY_LAST_NAME = "last_name";
    private static String KEY_AVATAR_URL = "avatar_url";

    /******************
     * attributes
     ******************/
    private List<Contact> contacts;
    /**
     * Set to null by fromJSonPacket when "first_name" is absent.
     */
    private String firstName;
    private String lastName;
    private String avatarUrl;

    /**
     * Starts with an empty list, so toJsonPacket and writeToParcel work before any parse.
     */
    public GetMyContactResponse() {
        this.contacts = new ArrayList<Contact>();
    }

    protected GetMyContactResponse(Parcel in) {
        super(in);
        firstName = in.readString();
        lastName = in.readString();
        avatarUrl = in.readString();
        // A fresh list is needed because readTypedList fills an existing list rather than creating
        // one.
        contacts = new ArrayList<>();
        in.readTypedList(contacts, Contact.CREATOR);
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject json = super.toJsonPacket();
        // Null name fields drop their keys, since org.json removes a key put with null.
        json.put(KEY_FIRST_NAME, firstName);
        json.put(KEY_LAST_NAME, lastName);
        json.put(KEY_AVATAR_URL, avatarUrl);
        // An empty or null list writes no "contacts" key, and fromJSonPacket reads that back as an
        // empty list.
        if (contacts != null && !contacts.isEmpty()) {
            JSONArray contactJsonArray = new JSONArray();
            for (Contact contact : contacts) {
                contactJsonArray.put(contact.toJsonPacket());
            }
            json.put(KEY_CONTACTS, contactJsonArray);
        }
        return json;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(firstName);
            dest.writeString(lastName);
            dest.writeString(avatarUrl);
            dest.writeTypedList(contacts);
    }

    @Override
    public void fromJSonPacket(JSONObject jsonObject) throws JSONException {
        super.fromJSonPacket(jsonObject);

        // Clearing first stops a second parse from appending to the first. For example, parsing 3
        // contacts and then 2 leaves 2.
        if (contacts == null) {
            contacts = new ArrayList<Contact>();
        } else {
            contacts.clear();
        }

        firstName = jsonObject.has(KEY_FIRST_NAME) ? jsonObject.getString(KEY_FIRST_NAME) : null;
        lastName = jsonObject.has(KEY_LAST_NAME) ? jsonObject.getString(KEY_LAST_NAME) : null;
        avatarUrl = jsonObject.has(KEY_AVATAR_URL) ? jsonObject.getString(KEY_AVATAR_URL) : null;

        if (jsonObject.has(KEY_CONTACTS)) {
            JSONArray contactsJsonArray = jsonObject.getJSONArray(KEY_CONTACTS);
            for (int i = 0; i < contactsJsonArray.length(); i++) {
                Contact contact = new Contact();
                // Each array element must be a JSON object, or getJSONObject throws JSONException
                // and the list keeps only the entries added so far.
                contact.fromJSonPacket(contactsJsonArray.getJSONObject(i));
                contacts.add(contact);
            }
        }
    }

    public static final Creator<GetMyContactResponse> CREATOR = new Creator<GetMyContactResponse>() {

        @Override
        public GetMyContactResponse createFromParcel(Parcel source) {
            return new GetMyContactResponse(source);
        }

        @Override
        public GetMyContactResponse[] newArray(int size) {
            return new GetMyContactResponse[size];
        }
    };
}
