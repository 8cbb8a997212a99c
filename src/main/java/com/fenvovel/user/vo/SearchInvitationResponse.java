/*
 * Holds the invitations returned by the service. fromJSonPacket reads the "invitations" array into
 * Invitation objects, and toJsonPacket writes them back out. The Parcel pair carries the list
 * between components. Both constructors create the list, so it is non-null right after
 * construction.
 */
package com.fenvovel.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.BaseServiceResponse;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Search invitation API response
 * 
 */
public class SearchInvitationResponse extends BaseServiceResponse {

    /**
     * Shared by fromJSonPacket and toJsonPacket so both directions use the same JSON name.
     */
    private static final String KEY_INVITATIONS = "invitations";
    public static final Parcelable.Creator<SearchInvitationResponse> CREATOR = new Parcelable.Creator<SearchInvitationResponse>() {
        @Override
        public SearchInvitationResponse createFromParcel(Parcel source) {
            return new SearchInvitationResponse(source);
        }

        @Override
        public SearchInvitationResponse[] newArray(int size) {
            return new SearchInvitationResponse[size];
        }
    };
    private ArrayList<Invitation> invitations;

    public SearchInvitationResponse() {
        invitations = new ArrayList<Invitation>();
    }

    protected SearchInvitationResponse(Parcel in) {
        super(in);
        // Must exist before readTypedList, which fills a list it is given.
        invitations = new ArrayList<Invitation>();
        in.readTypedList(invitations, Invitation.CREATOR);
    }

    @Override
    public void fromJSonPacket(JSONObject jData) throws JSONException {
        super.fromJSonPacket(jData);

        // When the key is absent, the current list is left as it was. When the key is present,
        // earlier entries are cleared first, so repeated calls replace the list rather than append
        // to it. For example, two calls that each carry a 3-element array leave 3 invitations, not
        // 6.
        if (jData.has(KEY_INVITATIONS)) {
            if (invitations == null) {
                invitations = new ArrayList<Invitation>();
            } else {
                invitations.clear();
            }

            JSONArray localJSONArray = jData
                    .getJSONArray(KEY_INVITATIONS);
            // Each element must be a JSON object; getJSONObject otherwise throws JSONException,
            // leaving the list holding only the entries read so far.
            for (int i = 0; i < localJSONArray.length(); i++) {
                JSONObject localJSONObject = localJSONArray.getJSONObject(i);
                Invitation invitation = new Invitation();
                invitation.fromJSonPacket(localJSONObject);
                invitations.add(invitation);
            }
        }
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject jData = super.toJsonPacket();
        // An empty list omits the key, so reading that JSON back with fromJSonPacket leaves the
        // list unchanged.
        if (this.invitations != null && !this.invitations.isEmpty()) {
            JSONArray jInvitations = new JSONArray();
            for (Iterator iterator = this.invitations.iterator(); iterator
                    .hasNext();) {
                Invitation invitation = (Invitation) iterator.next();
                jInvitations.put(invitation.toJsonPacket());
            }
            jData.put(KEY_INVITATIONS, jInvitations);
        }
        return jData;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeTypedList(invitations);
    }
}
