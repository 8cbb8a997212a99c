/*
 * Carries the current secret and the new password in a user request. They are added to the JSON
 * packet under existing_secret and fresh_password, and parceled in that order after the base
 * fields.
 */
package com.fenvovel.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordRequest extends BaseUserRequest {
	public static final Parcelable.Creator<ChangePasswordRequest> CREATOR = new Parcelable.Creator<ChangePasswordRequest>() {
		public ChangePasswordRequest createFromParcel(Parcel in) {
			return new ChangePasswordRequest(in);
		}

		public ChangePasswordRequest[] newArray(int size) {
			return new ChangePasswordRequest[size];
		}
	};
	private String existingSecret;
	private String freshPassword;

	public ChangePasswordRequest() {
	}

	@Override
	public JSONObject toJsonPacket() throws JSONException {
		JSONObject json = super.toJsonPacket();
		// A null value removes the key, so an unset field is left out of the packet instead of
		// being sent as null.
		json.put("existing_secret", existingSecret);
		json.put("fresh_password", freshPassword);
		return json;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		super.writeToParcel(out, flags);
		out.writeString(existingSecret);
		out.writeString(freshPassword);
	}

	protected ChangePasswordRequest(Parcel in) {
		super(in);
		existingSecret = in.readString();
		freshPassword = in.readString();
	}
}
