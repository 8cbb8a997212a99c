/*
 * Carries a transaction's id, name and numeric timestamp, converting it to and from JSON with
 * camel-case keys and through an Android Parcel.
 */
package com.fenvovel.foundation.vo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class TransactionContext implements JsonPacket, Parcelable {

	private String transactionId;
	private String transactionName;
	/**
	 * Stays 0 until set, and fromJSonPacket also falls back to 0 when transactionTimestamp is
	 * absent, so a missing value and an explicit 0 read back the same.
	 */
	private long transactionTimestamp;

	public TransactionContext() {

	}

	public String getTransactionId() {
		return transactionId;
	}

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}

	public String getTransactionName() {
		return transactionName;
	}

	public void setTransactionName(String transactionName) {
		this.transactionName = transactionName;
	}

	public long getTransactionTimestamp() {
		return transactionTimestamp;
	}

	public void setTransactionTimestamp(long transactionTimestamp) {
		this.transactionTimestamp = transactionTimestamp;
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
		// A null id or name is dropped by org.json's put. The timestamp, being a primitive long,
		// is always written, even when it is 0.
		daObj.put("transactionId", transactionId);
		daObj.put("transactionName", transactionName);
		daObj.put("transactionTimestamp", transactionTimestamp);
		return daObj;
	}

	public void fromJSonPacket(JSONObject daObj) throws JSONException {

		// Each key is read only if present, so a packet with none of them resets id and name to
		// null and the timestamp to 0.
		this.transactionId = daObj.has("transactionId") ? daObj
				.getString("transactionId") : null;
		this.transactionName = daObj.has("transactionName") ? daObj
				.getString("transactionName") : null;
		this.transactionTimestamp = daObj.has("transactionTimestamp") ? daObj
				.getLong("transactionTimestamp") : 0;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The Parcel order of id, name, then timestamp must match the reads in
		// TransactionContext(Parcel).
		dest.writeString(this.transactionId);
		dest.writeString(this.transactionName);
		dest.writeLong(this.transactionTimestamp);
	}
	
	protected TransactionContext(Parcel in) {
		this.transactionId = in.readString();
		this.transactionName = in.readString();
		this.transactionTimestamp = in.readLong();
	}
	
	public static final Creator<TransactionContext> CREATOR = new Creator<TransactionContext>() {
		public TransactionContext createFromParcel(Parcel source) {
			return new TransactionContext(source);
		}

		public TransactionContext[] newArray(int size) {
			return new TransactionContext[size];
		}
	};
}
