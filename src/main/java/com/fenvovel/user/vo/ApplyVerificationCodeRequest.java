/*
 * Builds a request for a verification code tied to one credential. It carries the credential key
 * and type, an optional expiry time, an optional code length and a product name. JSON keys come
 * from the static constants, and the parcel layout follows the field order that the parcel
 * constructor reads.
 */
package com.fenvovel.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request for a verification code for the given credential.
 *
 */
public class ApplyVerificationCodeRequest extends BaseUserRequest {

	/**
	 * Key names that toJsonPacket uses for each field of the packet.
	 */
	private static String KEY_CREDENTIAL_KEY = "credential_key";
	private static String KEY_CREDENTIAL_TYPE = "credential_type";
	private static String KEY_EXPIRY_UTC_TIMESTAMP = "expiry_utc_timestamp";
	private static String KEY_VERIFICATION_CODE_LENGTH = "verification_code_length";
	private static String KEY_PRODUCT_NAME = "product_name";

	public static final Parcelable.Creator<ApplyVerificationCodeRequest> CREATOR = new Parcelable.Creator<ApplyVerificationCodeRequest>() {
		public ApplyVerificationCodeRequest createFromParcel(Parcel in) {
			return new ApplyVerificationCodeRequest(in);
		}

		public ApplyVerificationCodeRequest[] newArray(int size) {
			return new ApplyVerificationCodeRequest[size];
		}
	};

	private String credentialKey;
	/**
	 * Starts as ANONYMOUS, so writeToParcel, which calls name() on it, has a value even when no
	 * type was chosen.
	 */
	private CredentialType credentialType = CredentialType.ANONYMOUS;
	/**
	 * These are boxed Longs. writeToParcel writes them as values, so they may be null when
	 * parceled.
	 */
	private Long expiryUtcTimestamp;
	private Long verificationCodeLength;
	private String productName;

	public ApplyVerificationCodeRequest() {
	}

	protected ApplyVerificationCodeRequest(Parcel in) {
		super(in);
		credentialKey = in.readString();
		// The stored name is turned back into its enum constant, since writeToParcel writes a
		// constant's name in this slot.
		credentialType = CredentialType.valueOf(in.readString());
		expiryUtcTimestamp = (Long) in.readValue(Long.class.getClassLoader());
		verificationCodeLength = (Long) in.readValue(Long.class.getClassLoader());
		productName = in.readString();
	}

	@Override
	public JSONObject toJsonPacket() throws JSONException {
		JSONObject json = super.toJsonPacket();
		json.put(KEY_CREDENTIAL_KEY, credentialKey);
		json.put(KEY_CREDENTIAL_TYPE, credentialType);
		// A null Long removes the key instead of writing null, so an unset expiry or code length
		// is simply absent from the packet.
		json.put(KEY_EXPIRY_UTC_TIMESTAMP, expiryUtcTimestamp);
		json.put(KEY_VERIFICATION_CODE_LENGTH, verificationCodeLength);
		json.put(KEY_PRODUCT_NAME, productName);
		return json;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		super.writeToParcel(out, flags);
		out.writeString(credentialKey);
		out.writeString(credentialType.name());
		out.writeValue(expiryUtcTimestamp);
		out.writeValue(verificationCodeLength);
		out.writeString(productName);
	}
}
