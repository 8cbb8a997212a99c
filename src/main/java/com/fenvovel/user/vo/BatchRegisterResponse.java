/*
 * Collects one RegisterResponse per entry of a batch registration. fromJSonPacket rebuilds the
 * list from the responses array, and toJsonPacket writes it back in the same order. The parcel
 * methods store it as a typed list after the base fields.
 */
package com.fenvovel.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.BaseServiceResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BatchRegisterResponse extends BaseServiceResponse {
	public static final Parcelable.Creator<BatchRegisterResponse> CREATOR = new Parcelable.Creator<BatchRegisterResponse>() {
		public BatchRegisterResponse createFromParcel(Parcel in) {
			return new BatchRegisterResponse(in);
		}

		public BatchRegisterResponse[] newArray(int size) {
			return new BatchRegisterResponse[size];
		}
	};

	private ArrayList<RegisterResponse> responses;

	public BatchRegisterResponse() {
		responses = new ArrayList<RegisterResponse>();
	}

	protected BatchRegisterResponse(Parcel in) {
		super(in);
		// The list is created before reading because readTypedList fills an existing list.
		responses = new ArrayList<RegisterResponse>();
		in.readTypedList(responses, RegisterResponse.CREATOR);
	}

	@Override
	public void fromJSonPacket(JSONObject json) throws JSONException {
		super.fromJSonPacket(json);
		if (json.has("responses")) {
			// Clearing first makes a repeated parse replace the list, not append to it: a packet
			// with two entries leaves exactly two responses. Without a responses key, the current
			// list is kept.
			if (responses == null) {
				responses = new ArrayList<RegisterResponse>();
			} else {
				responses.clear();
			}
			JSONArray responseArray = json.getJSONArray("responses");
			for (int i = 0; i < responseArray.length(); i++) {
				RegisterResponse response = new RegisterResponse();
				response.fromJSonPacket(responseArray.getJSONObject(i));
				responses.add(response);
			}
		}
	}

	@Override
	public JSONObject toJsonPacket() throws JSONException {
		JSONObject json = super.toJsonPacket();
		// An empty list omits the responses key.
		if (responses != null && !responses.isEmpty()) {
			JSONArray responseArray = new JSONArray();
			for (RegisterResponse response : responses) {
				responseArray.put(response.toJsonPacket());
			}
			json.put("responses", responseArray);
		}

		return json;
	}

	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeTypedList(responses);
	}
}
