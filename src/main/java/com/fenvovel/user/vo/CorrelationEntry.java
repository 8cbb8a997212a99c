/*
 * Holds a correlation id with a removed flag and converts it to and from JSON and an Android
 * Parcel, with the id written and read before the flag.
 */
package com.fenvovel.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.JsonPacket;

import org.json.JSONException;
import org.json.JSONObject;

public class CorrelationEntry implements JsonPacket, Parcelable {
	
	private static String KEY_CORRELATION_ID ="correlation_id";
	private static String KEY_IS_REMOVED = "is_removed";
	
	private String correlationId;
	/**
	 * Boxed, but the JSON and Parcel readers always set it to true or false, so only an entry made
	 * by the no-argument constructor holds null.
	 */
	private Boolean isRemoved;
	
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(correlationId);
		// A null flag is written as 0 and reads back as false.
		dest.writeByte(isRemoved == Boolean.TRUE ? (byte) 1 : (byte) 0);
	}

	@Override
	public void fromJSonPacket(JSONObject packet) throws JSONException {
		correlationId = packet.has(KEY_CORRELATION_ID) ? packet.getString(KEY_CORRELATION_ID) : null;
		isRemoved = packet.has(KEY_IS_REMOVED) ? packet.getBoolean(KEY_IS_REMOVED) : false;
	}

	@Override
	public JSONObject toJsonPacket() throws JSONException {
		JSONObject packet = new JSONObject();
		packet.put(KEY_CORRELATION_ID, correlationId);
		// A null flag passed to put leaves "is_removed" out of the packet.
		packet.put(KEY_IS_REMOVED, isRemoved);
		return packet;
	}
	
	public CorrelationEntry(Parcel in) {
		correlationId = in.readString();
		isRemoved = in.readByte() != 0;
	}
	
	public CorrelationEntry(){
	}

	public static final Creator<CorrelationEntry> CREATOR = new Creator<CorrelationEntry>() {
		@Override
	     public CorrelationEntry createFromParcel(Parcel source) {
	          return new CorrelationEntry(source);
	     }

	     @Override
	     public CorrelationEntry[] newArray(int size) {
	          return new CorrelationEntry[size];
	     }
	};
}
