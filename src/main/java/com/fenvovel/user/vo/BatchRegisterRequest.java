/*
 * Groups several registration entries into one user request. They are sent as a JSON array under
 * registration_entries and parceled as a typed list after the base fields.
 */
package com.fenvovel.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BatchRegisterRequest extends BaseUserRequest {
	public static final Parcelable.Creator<BatchRegisterRequest> CREATOR = new Parcelable.Creator<BatchRegisterRequest>() {
		public BatchRegisterRequest createFromParcel(Parcel in) {
			return new BatchRegisterRequest(in);
		}

		public BatchRegisterRequest[] newArray(int size) {
			return new BatchRegisterRequest[size];
		}
	};

	private List<RegistrationEntry> registrationEntries = new ArrayList<RegistrationEntry>();

	public BatchRegisterRequest() {
	}

	protected BatchRegisterRequest(Parcel in) {
		super(in);
		// The list field is already initialized when this runs, and RegistrationEntry.CREATOR
		// rebuilds each element in the order written.
		in.readTypedList(registrationEntries, RegistrationEntry.CREATOR);
	}

	@Override
	public JSONObject toJsonPacket() throws JSONException {
		JSONObject json = super.toJsonPacket();
		// An empty list omits the key; three entries would give a three-element array of their
		// packets in list order.
		if (registrationEntries != null && !registrationEntries.isEmpty()) {
			JSONArray registrationEntriesArray = new JSONArray();
			for (RegistrationEntry entry : registrationEntries) {
				registrationEntriesArray.put(entry.toJsonPacket());
			}
			json.put("registration_entries", registrationEntriesArray);
		}
		return json;
	}

	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeTypedList(registrationEntries);
	}
}
