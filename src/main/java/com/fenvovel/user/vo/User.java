/*
 * Holds a user's id, first and last name, avatar URL, a dormant flag and a list of Contact
 * entries, and converts them to and from JSON and a Parcel. JSON decoding resets every scalar
 * field, using null or false when a key is missing. The contacts, however, are replaced only when
 * the contacts key is present. The Parcel form stores the flag as one byte, so a null flag comes
 * back as false.
 */
package com.fenvovel.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.JsonPacket;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class User implements JsonPacket {
    private String userId;
    private String firstName;
    private String lastName;
    private String avatarUrl;
    private Boolean isDormant;
    /**
     * Initialized here so that the Parcel constructor, which runs after field initializers, can
     * hand it straight to readTypedList.
     */
    private List<Contact> contacts = new ArrayList<>();

    public User() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeString(this.firstName);
        dest.writeString(this.lastName);
        dest.writeString(this.avatarUrl);
        // Compares by reference with Boolean.TRUE. Values set by this class come from autoboxing,
        // which yields that same instance for true. Null and false are both written as 0.
        dest.writeByte((byte) (this.isDormant == Boolean.TRUE ? 1 : 0));
        dest.writeTypedList(contacts);
    }

    protected User(Parcel in) {
        this.userId = in.readString();
        this.firstName = in.readString();
        this.lastName = in.readString();
        this.avatarUrl = in.readString();
        // Any non-zero byte reads as true.
        this.isDormant = in.readByte() != 0;
        in.readTypedList(this.contacts, Contact.CREATOR);
    }

    public void fromJSonPacket(JSONObject jsonObject) throws JSONException {
        this.userId = jsonObject.has("user_id") ? jsonObject.getString("user_id") : null;
        this.firstName = jsonObject.has("first_name") ? jsonObject.getString("first_name") : null;
        this.lastName = jsonObject.has("last_name") ? jsonObject.getString("last_name") : null;
        this.avatarUrl = jsonObject.has("avatar_url") ? jsonObject.getString("avatar_url") : null;
        // A missing is_dormant gives false, not null.
        this.isDormant = jsonObject.has("is_dormant") ? jsonObject.getBoolean("is_dormant") : false;
        JSONArray listArray = jsonObject.has("contacts") ? jsonObject.getJSONArray("contacts") : null;
        if (listArray != null) {
            // The list is cleared before refilling, so decoding replaces the contacts instead of
            // appending to them.
            if (this.contacts == null) {
                this.contacts = new ArrayList<>();
            } else {
                this.contacts.clear();
            }
            for (int i = 0, size = listArray.length(); i < size; i++) {
                Contact contact = new Contact();
                contact.fromJSonPacket(listArray.getJSONObject(i));
                this.contacts.add(contact);
            }
        }
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("user_id", this.userId);
        jsonObject.put("first_name", this.firstName);
        jsonObject.put("last_name", this.lastName);
        // With org.json, a null isDormant removes the key, and decoding then reads the missing key
        // as false.
        jsonObject.put("is_dormant", this.isDormant);
        if (this.avatarUrl != null) {
            jsonObject.put("avatar_url", this.avatarUrl);
        }
        // Unlike the request classes, an empty list is still written, as an empty array; only a
        // null list leaves the key out.
        if (this.contacts != null) {
            JSONArray contactArray = new JSONArray();
            for (Contact contact : this.contacts) {
                contactArray.put(contact.toJsonPacket());
            }
            jsonObject.put("contacts", contactArray);
        }
        return jsonObject;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
