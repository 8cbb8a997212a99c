/*
 * Holds one invitation record and converts it to and from the wire JSON and to and from an Android
 * Parcel. toJsonPacket and fromJSonPacket share key names, and the nested invited contact goes
 * through InvitedContact's own JSON methods. writeToParcel and the Parcel constructor must write
 * and read fields in exactly the same order. In JSON, timestamps travel as decimal strings and
 * enums as their constant names. Optional values that are absent are left out of JSON and are
 * written as empty strings in the Parcel.
 */
package com.fenvovel.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.JsonPacket;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Invitation implements JsonPacket {

    /**
     * Defaults to an empty string, so an instance that was never parsed still serializes an id;
     * fromJSonPacket always overwrites it.
     */
    private String invitationId = "";

    private String invitor = "";

    private InvitedContact invitedContact;

    private String dormantUserId;

    /**
     * Starts empty and is refilled in place, not replaced, by fromJSonPacket and the Parcel
     * constructor.
     */
    private ArrayList<String> acceptUsers = new ArrayList<>();

    private long invitationTimestamp;

    private long invitationExpiryTimestamp;

    private InvitationStatus invitationStatus;

    private InvitationContext invitationContext;

    private String correlationId;

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject invitationJSON = new JSONObject();
        invitationJSON.put("invitation_id", invitationId);
        invitationJSON.put("invitor", invitor);
        if (invitedContact != null) {
            invitationJSON.put("invited_contact", invitedContact.toJsonPacket());
        }
        // The accepted-user array is always written, and is empty when there are no users, so
        // readers can rely on the key being present.
        JSONArray acceptedUsersJSONArray = new JSONArray();
        if (null != acceptUsers && !acceptUsers.isEmpty()) {
            for (String acceptUser : acceptUsers) {
                acceptedUsersJSONArray.put(acceptUser);
            }
        }

        if (dormantUserId != null) {
            invitationJSON.put("dormant_user_id", dormantUserId);
        }

        // Written under "accetped_users"; fromJSonPacket accepts this key as well as
        // "accepted_users", so a packet built here round-trips.
        invitationJSON.put("accetped_users", acceptedUsersJSONArray);
        // Timestamps are sent as strings, for example 1500 becomes "1500", and fromJSonPacket
        // parses them back with Long.valueOf.
        invitationJSON.put("invitation_timestamp", String.valueOf(invitationTimestamp));
        invitationJSON.put("invitation_expiry_timestamp", String.valueOf(invitationExpiryTimestamp));
        if (invitationStatus != null) {
            invitationJSON.put("invitation_status", invitationStatus.name());
        }
        if (invitationContext != null) {
            invitationJSON.put("invitation_context", invitationContext.name());
        }
        invitationJSON.put("correlation_id", correlationId);
        return invitationJSON;
    }

    public void fromJSonPacket(JSONObject json) throws JSONException {
        // "invitation_id" is the only required key, and getString throws JSONException when it is
        // absent; every other field keeps its current value if its key is missing.
        invitationId = json.getString("invitation_id");
        if (json.has("invitor")) {
            invitor = json.getString("invitor");
        }
        if (json.has("invited_contact")) {
            invitedContact = new InvitedContact();
            invitedContact.fromJSonPacket(json.getJSONObject("invited_contact"));
        }
        if (json.has("dormant_user_id")) {
            dormantUserId = json.getString("dormant_user_id");
        }
        if (json.has("accepted_users") || json.has("accetped_users")) {

            if (acceptUsers == null) {
                acceptUsers = new ArrayList<>();
            } else {
                acceptUsers.clear();
            }
            // When both spellings are present, "accepted_users" wins.
            JSONArray acceptedUsersJSONArray = json.has("accepted_users")
                    ? json.getJSONArray("accepted_users") : json.getJSONArray("accetped_users");
            for (int i = 0; i < acceptedUsersJSONArray.length(); i++) {
                acceptUsers.add(acceptedUsersJSONArray.getString(i));
            }
        }
        if (json.has("invitation_timestamp")) {
            // Long.valueOf throws NumberFormatException if the string is not a whole number, for
            // example "12a".
            invitationTimestamp = Long.valueOf(json.getString("invitation_timestamp"));
        }
        if (json.has("invitation_expiry_timestamp")) {
            invitationExpiryTimestamp = Long.valueOf(json.getString("invitation_expiry_timestamp"));
        }
        if (json.has("invitation_status")) {
            // valueOf needs the exact constant name; an unknown name throws
            // IllegalArgumentException, and the same holds for the context below.
            invitationStatus = InvitationStatus.valueOf(json.getString("invitation_status"));
        }
        if (json.has("invitation_context")) {
            invitationContext = InvitationContext.valueOf(json.getString("invitation_context"));
        }
        if (json.has("correlation_id")) {
            correlationId = json.getString("correlation_id");
        }
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the read order of the Parcel constructor, so a new field must be
        // added at the same position in both.
        dest.writeString(this.invitationId);
        dest.writeString(this.invitor);
        dest.writeParcelable(this.invitedContact, flags);
        dest.writeString(this.dormantUserId);
        dest.writeStringList(this.acceptUsers);

        dest.writeLong(invitationTimestamp);
        dest.writeLong(invitationExpiryTimestamp);
        // A null enum is written as "", which the constructor turns back into null.
        dest.writeString(this.invitationStatus == null ? "" : this.invitationStatus.name());
        dest.writeString(this.invitationContext == null ? "" : this.invitationContext.name());
        dest.writeString(this.correlationId);
    }

    public Invitation() {
    }

    protected Invitation(Parcel in) {
        this.invitationId = in.readString();
        this.invitor = in.readString();
        this.invitedContact = in.readParcelable(InvitedContact.class.getClassLoader());

        this.dormantUserId = in.readString();

        // acceptUsers already holds the empty list from its initializer, so this branch clears it
        // and readStringList fills an empty list.
        if (this.acceptUsers == null) {
            this.acceptUsers = new ArrayList<>();
        } else {
            this.acceptUsers.clear();
        }

        in.readStringList(this.acceptUsers);
        this.invitationTimestamp = in.readLong();
        this.invitationExpiryTimestamp = in.readLong();
        String status = in.readString();
        // Mirrors writeToParcel: "" means no status, and any other text must be a constant name.
        this.invitationStatus = status.isEmpty() ? null : InvitationStatus.valueOf(status);
        String context = in.readString();
        this.invitationContext = context.isEmpty() ? null : InvitationContext.valueOf(context);
        this.correlationId = in.readString();
    }

    public static final Parcelable.Creator<Invitation> CREATOR = new Parcelable.Creator<Invitation>() {
        @Override
        public Invitation createFromParcel(Parcel source) {
            return new Invitation(source);
        }

        @Override
        public Invitation[] newArray(int size) {
            return new Invitation[size];
        }
    };
}
