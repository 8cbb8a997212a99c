/*
 * Parses a service response that carries a list of invitations, building each entry through
 * Invitation.fromJSonPacket after the base response has read its own fields. The same list crosses
 * process boundaries in a Parcel as a typed list, and Invitation.CREATOR rebuilds each element.
 * The base fields come first in both directions.
 */
package com.fenvovel.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.BaseServiceResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InviteResponse extends BaseServiceResponse {


    private ArrayList<Invitation> invitations;

    public InviteResponse() {
        invitations = new ArrayList<>();
    }

    @Override
    public void fromJSonPacket(JSONObject json) throws JSONException {
        super.fromJSonPacket(json);

        // If "invitations" is absent, the list is left untouched; if present, earlier contents are
        // cleared and replaced by the parsed entries in array order.
        if (json.has("invitations")) {
            if (invitations == null) {
                invitations = new ArrayList<>();
            } else {
                invitations.clear();
            }
            JSONObject invitationJSON;
            Invitation invitation;
            JSONArray invitationsJSONArray = json.getJSONArray("invitations");
            for (int i = 0; i < invitationsJSONArray.length(); i++) {
                invitationJSON = invitationsJSONArray.getJSONObject(i);
                invitation = new Invitation();
                invitation.fromJSonPacket(invitationJSON);
                invitations.add(invitation);
            }
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(invitations);
    }

    protected InviteResponse(Parcel in) {
        super(in);
        invitations = new ArrayList<>();
        if (invitations == null) {
            invitations = new ArrayList<>();
        } else {
            invitations.clear();
        }
        // Elements must have been written with writeTypedList, as in writeToParcel.
        in.readTypedList(invitations, Invitation.CREATOR);
    }

    public static final Parcelable.Creator<InviteResponse> CREATOR = new Parcelable.Creator<InviteResponse>() {
        @Override
        public InviteResponse createFromParcel(Parcel source) {
            return new InviteResponse(source);
        }

        @Override
        public InviteResponse[] newArray(int size) {
            return new InviteResponse[size];
        }
    };
}
