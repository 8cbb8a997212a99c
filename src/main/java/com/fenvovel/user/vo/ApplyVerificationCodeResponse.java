/*
 * Response carrying the UTC expiry time of a requested verification code. The value is read from
 * and written to expiry_utc_timestamp, and it is parceled as a nullable Long after the base
 * fields.
 */
package com.fenvovel.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.BaseServiceResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyVerificationCodeResponse extends BaseServiceResponse {
	public static final Parcelable.Creator<ApplyVerificationCodeResponse> CREATOR = new Parcelable.Creator<ApplyVerificationCodeResponse>() {
		public ApplyVerificationCodeResponse createFromParcel(Parcel in) {
			return new ApplyVerificationCodeResponse(in);
		}

		public ApplyVerificationCodeResponse[] newArray(int size) {
			return new ApplyVerificationCodeResponse[size];
		}
	};
	/**
	 * UTC time stamp at which the verification code expires.
	 */
	private Long expiryUtcTimestamp;

	public ApplyVerificationCodeResponse() {
	}

	@Override
	public JSONObject toJsonPacket() throws JSONException {
		JSONObject json = super.toJsonPacket();
		// A null expiry leaves the key out of the packet.
		json.put("expiry_utc_timestamp", expiryUtcTimestamp);
		return json;
	}

	@Override
	public void fromJSonPacket(JSONObject json) throws JSONException {
		super.fromJSonPacket(json);
		// Only a present key updates the field, so a packet without it keeps the previous value,
		// which is null on a new object. getLong throws JSONException if the value cannot be read
		// as a long.
		if (json.has("expiry_utc_timestamp")) {
			expiryUtcTimestamp = json.getLong("expiry_utc_timestamp");
		}
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		super.writeToParcel(out, flags);
		// Written as a nullable value, so expiryUtcTimestamp may be null. The constructor
		// reads it back the same way.
		out.writeValue(expiryUtcTimestamp);
	}

	protected ApplyVerificationCodeResponse(Parcel in) {
		super(in);
		expiryUtcTimestamp = (Long) in.readValue(Long.class.getClassLoader());
	}
}
