/*
 * Holds a user's secure token, user id, instance id and geo source, and converts them to and from
 * JSON with camel-case keys and through an Android Parcel.
 */
package com.fenvovel.foundation.vo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class UserContext implements JsonPacket, Parcelable {
	
	private String secureToken;
	private String userId;
	private String instanceId;
	private String geoSource;

	public UserContext() {

	}

	public String getSecureToken() {
		return secureToken;
	}

	public void setSecureToken(String secureToken) {
		this.secureToken = secureToken;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getInstanceId() {
		return instanceId;
	}

	public void setInstanceId(String instanceId) {
		this.instanceId = instanceId;
	}

	public void setGeoSource(String geoSource) {
		this.geoSource = geoSource;
	}

	public String getGeoSource() {
		return this.geoSource;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		try {
			return toJsonPacket().toString();
		} catch (JSONException e) {
			return super.toString();
		}
	}



	@Override
	public JSONObject toJsonPacket() throws JSONException {

		JSONObject daObj = new JSONObject();
		// org.json's put removes a key whose value is null, so only the set fields appear and an
		// empty UserContext becomes {}.
		daObj.put("secureToken", secureToken);
		daObj.put("userId", userId);
		daObj.put("instanceId", instanceId);
		daObj.put("geoSource", geoSource);
		return daObj;
	}

	/**
	 * Every field is overwritten: a key missing from daObj sets that field to null. This differs
	 * from ServiceContext.fromJSonPacket, which keeps fields for absent keys.
	 */
	public void fromJSonPacket(JSONObject daObj) throws JSONException {
		
		this.secureToken = daObj.has("secureToken") ? daObj
				.getString("secureToken") : null;
		this.userId = daObj.has("userId") ? daObj.getString("userId") : null;
		this.instanceId = daObj.has("instanceId") ? daObj
				.getString("instanceId") : null;
		this.geoSource = daObj.has("geoSource") ? daObj
				.getString("geoSource") : null;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The four strings are written in the same order that UserContext(Parcel) reads them.
		// writeString and readString carry null through unchanged.
		dest.writeString(this.secureToken);
		dest.writeString(this.userId);
		dest.writeString(this.instanceId);
		dest.writeString(this.geoSource);
	}
	
	protected UserContext(Parcel in) {
		this.secureToken = in.readString();
		this.userId = in.readString();
		this.instanceId = in.readString();
		this.geoSource = in.readString();
	}

	/**
	 * Android finds this public static CREATOR by name when rebuilding a UserContext from a
	 * Parcel, including when ServiceContext reads its user context.
	 */
	public static final Creator<UserContext> CREATOR = new Creator<UserContext>() {
		public UserContext createFromParcel(Parcel source) {
			return new UserContext(source);
		}

		public UserContext[] newArray(int size) {
			return new UserContext[size];
		}
	};

}
