/*
 * Holds one connected user's names, avatar URL, dormant flag, connection type, metadata and a list
 * of Contact entries, and converts them to and from JSON and an Android Parcel. Contacts go
 * through Contact's own JSON and Parcel methods, so a change to Contact's format changes this one
 * too. The Parcel constructor reads the fields in exactly the order writeToParcel writes them, and
 * the two must be kept in step.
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

public class Connection implements JsonPacket, Parcelable {

    private String userId;
    /**
     * Initialised here so the Parcel constructor can read typed contacts straight into it.
     * fromJSonPacket keeps the old entries when the packet has no "contacts" key.
     */
    private List<Contact> contacts = new ArrayList<Contact>();
    private String firstName;
    private String lastName;
    private String avatarUrl;
    private Boolean isDormant; // nullable
    private ConnectionType connectionType;
    private String metadata;

    public Connection() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeString(this.firstName);
        dest.writeString(this.lastName);
        dest.writeString(this.avatarUrl);
        // A null isDormant is written as 0, so it reads back as false rather than null.
        dest.writeByte(this.isDormant == Boolean.TRUE ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.contacts);
        // A null connectionType is written as null and read back as null.
        dest.writeString(this.connectionType != null ? this.connectionType.name() : null);
        dest.writeString(this.metadata);
    }

    protected Connection(Parcel in) {
        this.userId = in.readString();
        this.firstName = in.readString();
        this.lastName = in.readString();
        this.avatarUrl = in.readString();
        this.isDormant = in.readByte() != 0;
        // Works because the field initialiser has already created the list before this constructor
        // body runs.
        in.readTypedList(this.contacts, Contact.CREATOR);
        String connectionTypeName = in.readString();
        this.connectionType = connectionTypeName != null ? ConnectionType.valueOf(connectionTypeName) : null;
        this.metadata = in.readString();
    }

    @Override
    public void fromJSonPacket(JSONObject packet) throws JSONException {
        this.userId = packet.has("user_id") ? packet.getString("user_id") : null;
        this.firstName = packet.has("first_name") ? packet.getString("first_name") : null;
        this.lastName = packet.has("last_name") ? packet.getString("last_name") : null;
        this.avatarUrl = packet.has("avatar_url") ? packet.getString("avatar_url") : null;
        // A missing key gives false, not null.
        this.isDormant = packet.has("is_dormant") ? packet.getBoolean("is_dormant") : false;

        // contacts
        JSONArray jsonData = packet.has("contacts") ? packet.getJSONArray("contacts")
                : null;
        if (jsonData != null) {
            if (this.contacts == null) {
                this.contacts = new ArrayList<Contact>();
            } else {
                this.contacts.clear();
            }
            // Each element becomes a new Contact, added in array order. An element that is not an
            // object makes getJSONObject throw JSONException.
            for (int i = 0; i < jsonData.length(); i++) {
                Contact obj = new Contact();
                obj.fromJSonPacket(jsonData.getJSONObject(i));
                this.contacts.add(obj);
            }
        }

        this.connectionType = packet.has("connection_type") ?
                ConnectionType.valueOf(packet.getString("connection_type")) : null;

        // optString returns an empty string when the key is missing, so an absent metadata field
        // becomes "" and toJsonPacket writes it back out.
        this.metadata = packet.optString("metadata");
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject packet = new JSONObject();
        // org.json's put drops the key when given null, so a null userId, firstName, lastName or
        // isDormant is left out of the packet.
        packet.put("user_id", this.userId);
        packet.put("first_name", this.firstName);
        packet.put("last_name", this.lastName);
        packet.put("is_dormant", this.isDormant);

        if (this.avatarUrl != null) {
            packet.put("avatar_url", this.avatarUrl);
        }
        // An empty list still produces an empty "contacts" array.
        if (this.contacts != null) {
            JSONArray jsonPackets = new JSONArray();
            for (Contact o : this.contacts) {
                jsonPackets.put(o.toJsonPacket());
            }
            packet.put("contacts", jsonPackets);
        }
        // A null connectionType is left out of the packet.
        if (connectionType != null) {
            packet.put("connection_type", connectionType.name());
        }
        if (metadata != null) {
            packet.put("metadata", metadata);
        }
        return packet;
    }

    public static final Creator<Connection> CREATOR = new Creator<Connection>() {
        @Override
        public Connection createFromParcel(Parcel source) {
            return new Connection(source);
        }

        @Override
        public Connection[] newArray(int size) {
            return new Connection[size];
        }
    };
}
