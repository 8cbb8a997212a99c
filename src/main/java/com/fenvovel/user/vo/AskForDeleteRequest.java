/*
 * Asks for the deletion of a user, pairing the user id with notification details. The details are
 * nested as JSON under notify_info and stored as a parcelable after the base fields.
 */
package com.fenvovel.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request asking for the deletion of a user
 */
public class AskForDeleteRequest extends BaseUserRequest {

	public static final Parcelable.Creator<AskForDeleteRequest> CREATOR = new Parcelable.Creator<AskForDeleteRequest>() {
		public AskForDeleteRequest createFromParcel(Parcel in) {
			return new AskForDeleteRequest(in);
		}

		public AskForDeleteRequest[] newArray(int size) {
			return new AskForDeleteRequest[size];
		}
	};
	
	/**
	 * Unique Identifier of the user
	 */
	private String userId;
	
	/**
	 * Notification information
	 */
	private NotifyInfo notifyInfo;

	public AskForDeleteRequest() {
	}

	@Override
	public JSONObject toJsonPacket() throws JSONException {
		JSONObject json = super.toJsonPacket();
		json.put("user_id", userId);
		// notifyInfo must be non-null here because its toJsonPacket is called without a check; a
		// null userId just drops the user_id key.
		json.put("notify_info", notifyInfo.toJsonPacket());
		return json;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		super.writeToParcel(out, flags);
		out.writeString(userId);
		out.writeParcelable(notifyInfo, flags);
	}

	protected AskForDeleteRequest(Parcel in) {
		super(in);
		userId = in.readString();
		// Reads userId before notifyInfo, matching the write order in writeToParcel.
		notifyInfo = (NotifyInfo)in.readParcelable(NotifyInfo.class.getClassLoader());
	}
}
