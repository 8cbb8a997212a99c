/*
 * Holds a request's id, name, timestamp and time zone, and moves them through JSON with camelCase
 * keys and through a Parcel. toJsonPacket leaves out null strings, and fromJSonPacket restores
 * absent keys as null or 0, so null fields survive a JSON round trip unchanged. The Parcel path
 * writes the four values in declaration order, and the Parcel constructor reads them back in that
 * order.
 */
package com.fenvovel.foundation.vo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestContext implements JsonPacket {
	private String requestId;
	private String requestName;
	/**
	 * A value of 0 here means no timestamp was set or read, since both the field default and the
	 * fromJSonPacket fallback are 0.
	 */
	private long requestTimestamp;
	private String requestTimeZone;

	public RequestContext(){}
	
	public String getRequestId() {
		return requestId;
	}

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	public String getRequestName() {
		return requestName;
	}

	public void setRequestName(String requestName) {
		this.requestName = requestName;
	}

	public String getRequestTimeZone() {
		return requestTimeZone;
	}

	public void setRequestTimeZone(String requestTimeZone) {
		this.requestTimeZone = requestTimeZone;
	}

	public long getRequestTimestamp() {
		return requestTimestamp;
	}

	public void setRequestTimestamp(long requestTimestamp) {
		this.requestTimestamp = requestTimestamp;
	}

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
		JSONObject json = new JSONObject();
		json.put("requestId", this.requestId);
		json.put("requestName", this.requestName);
		json.put("requestTimestamp", this.requestTimestamp);
		json.put("requestTimeZone", this.requestTimeZone);
		return json;
	}

    public void fromJSonPacket(JSONObject json) throws JSONException {
		// Every field is overwritten on each call, so a previous value is not kept when its key is
		// missing.
		this.requestId = json.has("requestId") ? json.getString("requestId"):null;
		this.requestName = json.has("requestName") ? json.getString("requestName"):null;
		this.requestTimestamp = json.has("requestTimestamp") ? json.getLong("requestTimestamp"):0;
		this.requestTimeZone = json.has("requestTimeZone") ? json.getString("requestTimeZone"):null;
    }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(requestId);
		dest.writeString(requestName);
		// The long sits between two strings. Writing or reading it out of place would shift every
		// read that follows.
		dest.writeLong(requestTimestamp);
		dest.writeString(requestTimeZone);
	}

	public static final Parcelable.Creator<RequestContext> CREATOR = new Parcelable.Creator<RequestContext>() {
        public RequestContext createFromParcel(Parcel in) {
            return new RequestContext(in);
        }

        public RequestContext[] newArray(int size) {
            return new RequestContext[size];
        }
    };
    
    protected RequestContext(Parcel p) {
		this.requestId =  p.readString();
		this.requestName =  p.readString();
		this.requestTimestamp =  p.readLong();
		this.requestTimeZone =  p.readString();
    }

}
