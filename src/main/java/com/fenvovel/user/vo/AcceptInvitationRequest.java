/*
 * Carries an invitation id in a user request, adding it after the base request's fields in both
 * the JSON packet, under invitation_id, and the parcel.
 */
package com.fenvovel.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class AcceptInvitationRequest extends BaseUserRequest {
	public static final Parcelable.Creator<AcceptInvitationRequest> CREATOR = new Parcelable.Creator<AcceptInvitationRequest>() {
		public AcceptInvitationRequest createFromParcel(Parcel in) {
			return new AcceptInvitationRequest(in);
		}

		public AcceptInvitationRequest[] newArray(int size) {
			return new AcceptInvitationRequest[size];
		}
	};

	String invitationId;

	public AcceptInvitationRequest() {
	}

	@Override
	public JSONObject toJsonPacket() throws JSONException {
		JSONObject json = super.toJsonPacket();
		// JSONObject.put removes the key for a null value, so an unset invitationId leaves
		// invitation_id out of the packet.
		json.put("invitation_id", invitationId);
		return json;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		super.writeToParcel(out, flags);
		out.writeString(invitationId);
	}

	protected AcceptInvitationRequest(Parcel in) {
		super(in);
		invitationId = in.readString();
	}
}
