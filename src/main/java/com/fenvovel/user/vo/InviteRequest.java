/*
 * Extends the base user request with a list of contacts to invite, an invitation context and a
 * correlation id, added after the base fields in both the JSON packet and the Parcel. toJsonPacket
 * starts from the parent's object and adds its own keys. The Parcel constructor calls super first,
 * so the base fields are consumed before this class reads its own, in the order writeToParcel
 * wrote them.
 */
package com.fenvovel.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InviteRequest extends BaseUserRequest {

    ArrayList<InvitedContact> invitedContacts = new ArrayList<>();

    InvitationContext invitationContext;

    String correlationId = "";

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject inviteRequestJSON = super.toJsonPacket();
        // The "invited_contacts" key is left out entirely when the list is null or empty, rather
        // than sent as an empty array.
        if (invitedContacts != null && !invitedContacts.isEmpty()) {
            JSONArray invitedContactsJSONArray = new JSONArray();
            for (InvitedContact invitedContact : invitedContacts) {
                invitedContactsJSONArray.put(invitedContact.toJsonPacket());
            }
            inviteRequestJSON.put("invited_contacts", invitedContactsJSONArray);
        }
        if (null != invitationContext)
            inviteRequestJSON.put("invitation_context", invitationContext.name());

        inviteRequestJSON.put("correlation_id", correlationId);
        return inviteRequestJSON;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.invitedContacts);
        // A missing context is written as a null string, and the constructor maps null back to no
        // context.
        dest.writeString(null != invitationContext ? this.invitationContext.name() : null);
        dest.writeString(this.correlationId);
    }

    public InviteRequest() {
    }

    protected InviteRequest(Parcel in) {
        super(in);
        this.invitedContacts = new ArrayList<>();
        in.readTypedList(this.invitedContacts, InvitedContact.CREATOR);
        String invitationContextName = in.readString();
        this.invitationContext = null != invitationContextName ? InvitationContext.valueOf(invitationContextName) : null;
        this.correlationId = in.readString();
    }

    public static final Parcelable.Creator<InviteRequest> CREATOR = new Parcelable.Creator<InviteRequest>() {
        @Override
        public InviteRequest createFromParcel(Parcel source) {
            return new InviteRequest(source);
        }

        @Override
        public InviteRequest[] newArray(int size) {
            return new InviteRequest[size];
        }
    };
}
