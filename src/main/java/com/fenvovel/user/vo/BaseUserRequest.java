/*
 * Supplies the shared part of the request classes that extend it: a secure token plus an
 * application id and signature. Subclasses call super.toJsonPacket() to get an object already
 * holding these optional keys. They also call the parcel writer and constructor first, so the
 * three strings sit right after the base service fields. A static helper turns name-value pairs
 * into a JSON object.
 */
package com.fenvovel.user.vo;

import android.os.Parcel;

import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.foundation.vo.BaseServiceRequest;
import com.fenvovel.foundation.vo.NameValuePair;
import com.fenvovel.user.UserLogger;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * TN BaseUserRequest
 * 
 *
 */
public abstract class BaseUserRequest extends BaseServiceRequest {
	/**
	 * The secure token
	 */
	private String secureToken;
	private String applicationId;
	private String applicationSignature;

	public BaseUserRequest() {
	}

	public String getApplicationId() {
		return applicationId;
	}

	public void setApplicationId(String applicationId) {
		this.applicationId = applicationId;
	}

	public String getApplicationSignature() {
		return applicationSignature;
	}

	public void setApplicationSignature(String applicationSignature) {
		this.applicationSignature = applicationSignature;
	}

	/**
	 * Gets the secure token {@link #secureToken}.
	 * 
	 * @return The secure token {@link #secureToken}.
	 */
	public String getSecureToken() {
		return secureToken;
	}

	/**
	 * Sets the secure token {@link #secureToken}.
	 * 
	 * @param secureToken
	 *            The secure token to set.
	 */
	public void setSecureToken(String secureToken) {
		this.secureToken = secureToken;
	}

	@Override
	public JSONObject toJsonPacket() throws JSONException {
		// Starts a fresh object instead of calling the superclass, so this method is the root of
		// the JSON that each subclass adds to.
		JSONObject json = new JSONObject();
		if (applicationId != null) {
			json.put("application_id", applicationId);
		}
		if (applicationSignature != null) {
			json.put("application_signature", applicationSignature);
		}
		if (secureToken != null) {
			json.put("secure_token", secureToken);
		}
		return json;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		super.writeToParcel(out, flags);
		// The order secureToken, applicationId, applicationSignature must match the reads in the
		// parcel constructor.
		out.writeString(secureToken);
		out.writeString(applicationId);
		out.writeString(applicationSignature);
	}

	protected BaseUserRequest(Parcel in) {
		super(in);
		secureToken = in.readString();
		applicationId = in.readString();
		applicationSignature = in.readString();
	}

	public static JSONObject jsonFromNameValuePairs(List<NameValuePair> pairs) {
		JSONObject jsonObject = new JSONObject();
		try {
			// A repeated name overwrites the earlier value, and a null value removes the key. If
			// put throws, the error is logged and the pairs added so far are returned.
			for (NameValuePair pair : pairs) {
				jsonObject.put(pair.getName(), pair.getValue());
			}
		} catch (JSONException e) {
			UserLogger.log(BaseUserRequest.class, LogEnum.LogPriority.error, "jsonFromNameValuePairs failed.", e);
		}
		return jsonObject;
	}
}
