/*
 * Holds the result of adding credentials: an optional token set plus three identifier strings.
 * fromJSonPacket fills these from a server packet, and toJsonPacket writes them back under the
 * same keys. The parcel methods keep one fixed order: token set, csrId, legacyUserId, then userId.
 */
package com.fenvovel.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.BaseServiceResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class AddCredentialsResponse extends BaseServiceResponse {
	public static final Parcelable.Creator<AddCredentialsResponse> CREATOR = new Parcelable.Creator<AddCredentialsResponse>() {
		public AddCredentialsResponse createFromParcel(Parcel in) {
			return new AddCredentialsResponse(in);
		}

		public AddCredentialsResponse[] newArray(int size) {
			return new AddCredentialsResponse[size];
		}
	};
	private TokenSet tokenSet;
	/**
	 * Id of customer service representative
	 */
	private String csrId;
	/**
	 * legacy user id
	 */
	private String legacyUserId;
	/**
	 * user id
	 */
	private String userId;

	public AddCredentialsResponse() {
	}

	@Override
	public void fromJSonPacket(JSONObject json) throws JSONException {
		super.fromJSonPacket(json);
		if (json.has("token_set")) {
			// A new TokenSet is created on each parse, so no values from an earlier packet carry
			// over.
			tokenSet = new TokenSet();
			tokenSet.fromJSonPacket(json.getJSONObject("token_set"));
		}
		// optString returns a default instead of throwing when a key is absent, so a missing
		// csr_id, legacy_user_id or user_id does not abort the parse.
		csrId = json.optString("csr_id");
		legacyUserId = json.optString("legacy_user_id");
		userId = json.optString("user_id");
	}

	@Override
	public JSONObject toJsonPacket() throws JSONException {
		JSONObject json = super.toJsonPacket();
		if (tokenSet != null) {
			json.put("token_set", tokenSet.toJsonPacket());
		}
		json.put("csr_id", csrId);
		json.put("legacy_user_id", legacyUserId);
		json.put("user_id", userId);
		return json;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		super.writeToParcel(out, flags);
		out.writeParcelable(tokenSet, flags);
		out.writeString(csrId);
		out.writeString(legacyUserId);
		out.writeString(userId);
	}

	protected AddCredentialsResponse(Parcel in) {
		super(in);
		tokenSet = in.readParcelable(TokenSet.class.getClassLoader());
		csrId = in.readString();
		legacyUserId = in.readString();
		userId = in.readString();
	}
}
