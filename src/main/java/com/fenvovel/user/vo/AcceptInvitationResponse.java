/*
 * Extends a service response with an optional nested Invitation. The Invitation is read from and
 * written to the invitation key of the JSON packet, and stored as a nested parcelable after the
 * base fields.
 */
package com.fenvovel.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.BaseServiceResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class AcceptInvitationResponse extends BaseServiceResponse {
	
	public static final Parcelable.Creator<AcceptInvitationResponse> CREATOR = new Parcelable.Creator<AcceptInvitationResponse>() {
		public AcceptInvitationResponse createFromParcel(Parcel in) {
			return new AcceptInvitationResponse(in);
		}

		public AcceptInvitationResponse[] newArray(int size) {
			return new AcceptInvitationResponse[size];
		}
	};
	
	Invitation invitation;

	public AcceptInvitationResponse() {
	}

	@Override
	public void fromJSonPacket(JSONObject json) throws JSONException {
		super.fromJSonPacket(json);
		if (json.has("invitation")) {
			// An existing Invitation is reused, so a repeated parse goes into the same object
			// rather than a new one.
			if (invitation == null) {
				invitation = new Invitation();
			}
			invitation.fromJSonPacket(json.getJSONObject("invitation"));
		}
		
	}
	
	@Override
	public JSONObject toJsonPacket() throws JSONException {
		JSONObject json = super.toJsonPacket();
		// A null invitation leaves the key out instead of writing an empty object.
		if (invitation != null) {
			json.put("invitation", invitation.toJsonPacket());
		}
		return json;
	}
	
	@Override
	public void writeToParcel(Parcel out, int flags) {
		super.writeToParcel(out, flags);
		out.writeParcelable(invitation, flags);
	}
	
	protected AcceptInvitationResponse(Parcel in) {
		super(in);
		// The Invitation class loader lets readParcelable rebuild the nested object; it yields
		// null when null was written.
		invitation = (Invitation) in.readParcelable(Invitation.class.getClassLoader());
	}
}
