/*
 * Sends a list of invited contacts to the service, writing each contact's JSON under
 * "invited_contacts" on top of the base request fields. The same list is carried through Android
 * Parcels as a typed list.
 */
package com.fenvovel.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Search invitation API request
 *
 */
public class SearchInvitationRequest extends BaseUserRequest {

    /**
     * Created at declaration so the Parcel constructor can read into it after super(in) returns.
     */
    private ArrayList<InvitedContact> invitedContacts = new ArrayList<>();

    public SearchInvitationRequest() {
    }

    protected SearchInvitationRequest(Parcel in) {
        super(in);
        in.readTypedList(this.invitedContacts, InvitedContact.CREATOR);
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject jData = super.toJsonPacket();

        // No "invited_contacts" key is sent when the list is empty.
        if (invitedContacts != null && !invitedContacts.isEmpty()) {
            JSONArray jInvitations = new JSONArray();
            for (Iterator iterator = this.invitedContacts.iterator(); iterator
                    .hasNext();) {
                InvitedContact invitedContact = (InvitedContact) iterator.next();
                jInvitations.put(invitedContact.toJsonPacket());
            }
            jData.put("invited_contacts", jInvitations);
        }

        return jData;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        // Matches the readTypedList with InvitedContact.CREATOR in the Parcel constructor.
        out.writeTypedList(this.invitedContacts);
    }

    public static final Parcelable.Creator<SearchInvitationRequest> CREATOR = new Parcelable.Creator<SearchInvitationRequest>() {
        @Override
        public SearchInvitationRequest createFromParcel(Parcel source) {
            return new SearchInvitationRequest(source);
        }

        @Override
        public SearchInvitationRequest[] newArray(int size) {
            return new SearchInvitationRequest[size];
        }
    };
}
