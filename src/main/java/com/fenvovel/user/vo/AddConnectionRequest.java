/*
 * Describes a request that connects one user to a list of other users, with an optional connection
 * type and metadata. It serializes to JSON and to a parcel, and the parcel constructor reads the
 * fields back in the same order they are written.
 */
package com.fenvovel.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request to connect a user with other users
 */
public class AddConnectionRequest extends BaseUserRequest {
	
	public static final Parcelable.Creator<AddConnectionRequest> CREATOR = new Parcelable.Creator<AddConnectionRequest>() {
		public AddConnectionRequest createFromParcel(Parcel in) {
			return new AddConnectionRequest(in);
		}

		public AddConnectionRequest[] newArray(int size) {
			return new AddConnectionRequest[size];
		}
	};
	
	/**
	 * Unique Identifier of the user
	 */
	private String userId;
	
	/**
	 * connection metadata
	 */
	private String metadata;
	
	/**
	 * connection type
	 */
	private ConnectionType connectionType;
	
	/**
	 * user ids to connect
	 */
	private List<String> connectedUserIds = new ArrayList<String>();

	public AddConnectionRequest() {
	}

	/**
	 * Reads must follow the exact order writeToParcel uses: base fields, userId, metadata, type
	 * name, then the id list.
	 */
	protected AddConnectionRequest(Parcel in) {
		super(in);
		userId = in.readString();
		metadata = in.readString();
		String connectionTypeStr = in.readString();
		// writeToParcel writes an empty string when connectionType is null, so a blank value here
		// leaves the field null instead of reaching valueOf.
		if (connectionTypeStr != null && !connectionTypeStr.trim().equals("")) {
			connectionType = ConnectionType.valueOf(connectionTypeStr);
		}
		// connectedUserIds already holds an empty list here, because field initializers run after
		// super(in) returns, so readStringList has a list to fill.
		in.readStringList(connectedUserIds);
	}

	@Override
	public JSONObject toJsonPacket() throws JSONException {
		JSONObject json = super.toJsonPacket();
		json.put("metadata", metadata);
		json.put("user_id", userId);
		if (connectionType != null) {
			json.put("connection_type", connectionType.name());
		}
		// An empty id list leaves user_ids_to_connect out; a list of two ids gives a two-element
		// array in list order.
		if (connectedUserIds != null && !connectedUserIds.isEmpty()) {
			JSONArray userIds = new JSONArray();
			for (String userId:connectedUserIds) {
				userIds.put(userId);
			}
			json.put("user_ids_to_connect", userIds);
		}
		return json;
	}

	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(userId);
		dest.writeString(metadata);
		dest.writeString((connectionType == null ? "" : connectionType.name()));
		dest.writeStringList(connectedUserIds);
	}
}
