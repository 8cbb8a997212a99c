/*
 * Wraps a UserCredentials object in a user request, nesting its JSON under credentials and storing
 * it as a parcelable after the base fields.
 */
package com.fenvovel.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request to add an additional credential to an existing user
 *
 *
 */
public class AddCredentialsRequest extends BaseUserRequest {
	public static final Parcelable.Creator<AddCredentialsRequest> CREATOR = new Parcelable.Creator<AddCredentialsRequest>() {
		public AddCredentialsRequest createFromParcel(Parcel in) {
			return new AddCredentialsRequest(in);
		}

		public AddCredentialsRequest[] newArray(int size) {
			return new AddCredentialsRequest[size];
		}
	};
	/**
	 * user credentials
	 */
	private UserCredentials credentials;

	public AddCredentialsRequest() {
	}

	public void setCredentials(UserCredentials credentials) {
		this.credentials = credentials;
	}

	@Override
	public JSONObject toJsonPacket() throws JSONException {
		JSONObject json = super.toJsonPacket();
		// credentials must be set before this call, because its own toJsonPacket is invoked
		// directly without a null check.
		json.put("credentials", credentials.toJsonPacket());
		return json;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		super.writeToParcel(out, flags);
		out.writeParcelable(credentials, flags);
	}

	protected AddCredentialsRequest(Parcel in) {
		super(in);
		// The UserCredentials class loader lets readParcelable rebuild the nested object that
		// writeToParcel stored.
		credentials = in.readParcelable(UserCredentials.class.getClassLoader());
	}
}
