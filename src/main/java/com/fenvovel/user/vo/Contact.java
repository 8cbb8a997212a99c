/*
 * Pairs a contact type with a string value and converts the pair to and from JSON and an Android
 * Parcel. equals and hashCode both treat the type and value together as the identity, so contacts
 * compare by content and can be kept in hash-based collections.
 */
package com.fenvovel.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.JsonPacket;

import org.json.JSONException;
import org.json.JSONObject;

public class Contact implements JsonPacket, Parcelable {

    private static String KEY_CONTACT_TYPE = "type";
    private static String KEY_CONTACT_VALUE = "value";

    private ContactType contactType;
    private String contactValue;

    public ContactType getContactType() {
        return contactType;
    }

    public String getContactValue() {
        return contactValue;
    }

    public Contact() {
    }

    @Override
    public void fromJSonPacket(JSONObject packet) throws JSONException {
        // A missing key leaves the field null. A type that is present is resolved through
        // ContactType.valueOf.
        this.contactType = packet.has(KEY_CONTACT_TYPE) ? ContactType.valueOf(packet
                .getString(KEY_CONTACT_TYPE)) : null;
        this.contactValue = packet.has(KEY_CONTACT_VALUE) ? packet.getString(KEY_CONTACT_VALUE)
                : null;
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject packet = new JSONObject();
        packet.put(KEY_CONTACT_TYPE, this.contactType.name());
        packet.put(KEY_CONTACT_VALUE, this.contactValue);
        return packet;
    }

    @Override
    public String toString() {
        // Falls back to the default Object form if the JSON conversion fails.
        try {
            return toJsonPacket().toString();
        } catch (JSONException e) {
            return super.toString();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the type name first and then the value, and the Parcel constructor reads them
        // back in that order.
        dest.writeString(this.contactType.name());
        dest.writeString(this.contactValue);
    }

    protected Contact(Parcel in) {
        this.contactType = ContactType.valueOf(in.readString());
        this.contactValue = in.readString();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Contact)) {
            return false;
        }
        Contact other = (Contact) obj;
        // Types are compared by reference.
        if (contactType != other.getContactType()) {
            return false;
        }
        // Values match when both are null or when they are equal strings. A null value on only one
        // side makes the contacts unequal.
        if (contactValue == null && other.getContactValue() == null) {
            return true;
        }

        if (contactValue != null && contactValue.equals(other.getContactValue())) {
            return true;
        }

        return false;
    }

    @Override
    public int hashCode() {
        String hashString;
        // A null type or a null value adds an empty string. Equal contacts therefore build the
        // same concatenated string, so equal objects share a hash.
        String typeString = this.contactType == null ? "" : contactType.toString();
        String valueString = this.contactValue == null ? "" : contactValue;
        hashString = new StringBuilder().append(typeString).append(valueString).toString();
        return hashString.hashCode();
    }

    public static final Creator<Contact> CREATOR = new Creator<Contact>() {
        @Override
        public Contact createFromParcel(Parcel source) {
            return new Contact(source);
        }

        @Override
        public Contact[] newArray(int size) {
            return new Contact[size];
        }
    };
}
