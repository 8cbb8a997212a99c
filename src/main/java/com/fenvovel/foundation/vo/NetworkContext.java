/*
 * Holds a connection type plus carrier, bandwidth and ip strings, and moves them through JSON and
 * a Parcel. The enum is carried by its name() and restored with valueOf, so both paths need a
 * non-null connectionType and a stored name that exactly matches a constant. isPoorSignalStrength
 * is in neither format and reads false after either round trip.
 */
package com.fenvovel.foundation.vo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkContext implements JsonPacket {
	/**
	 * fromJSonPacket keeps the current value when the key is absent, so a fresh object stays
	 * Cellular.
	 */
	private InternetConnectionType connectionType = InternetConnectionType.Cellular;
    private  boolean isPoorSignalStrength = false;
    private String mobileCarrier ;
    private String bandWidth;
    private String ip;
    
    public NetworkContext(){
    }

	protected NetworkContext(Parcel in) {
        // valueOf is case-sensitive: "Wifi" works, but "WIFI" throws IllegalArgumentException. The
        // read order matches writeToParcel.
        connectionType = InternetConnectionType.valueOf(in.readString());
        mobileCarrier = in.readString();
        bandWidth = in.readString();
        ip = in.readString();
    }

    public InternetConnectionType getConnectionType() {
		return connectionType;
	}

	public void setConnectionType(InternetConnectionType connectionType) {
		this.connectionType = connectionType;
	}

	public String getMobileCarrier() {
		return mobileCarrier;
	}

	public void setMobileCarrier(String mobileCarrier) {
		this.mobileCarrier = mobileCarrier;
	}

    public boolean isPoorSignalStrength() {
        return isPoorSignalStrength;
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
		// A null connectionType throws NullPointerException here. toString does not catch it,
		// because it handles only JSONException.
		json.put("connectionType", this.connectionType.name());
		json.put("mobileCarrier", this.mobileCarrier);
        json.put("bandwidth", this.bandWidth);
        json.put("ip", this.ip);
		return json;
	}

    public void fromJSonPacket(JSONObject json) throws JSONException {
		if (json.has("connectionType")) {
			this.connectionType = InternetConnectionType.valueOf(json.getString("connectionType"));
		}
		// The three strings are reset to null when their keys are absent. The JSON key is
		// "bandwidth" while the field is bandWidth.
		this.mobileCarrier = json.has("mobileCarrier") ? json.getString("mobileCarrier"):null;
        this.bandWidth = json.has("bandwidth") ? json.getString("bandwidth"):null;
        this.ip = json.has("ip") ? json.getString("ip"):null;
    }

	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(connectionType.name());
        dest.writeString(mobileCarrier);
        dest.writeString(bandWidth);
        dest.writeString(ip);
	}

    public static final Parcelable.Creator<NetworkContext> CREATOR = new Parcelable.Creator<NetworkContext>() {
        public NetworkContext createFromParcel(Parcel source) {
            return new NetworkContext(source);
        }

        public NetworkContext[] newArray(int size) {
            return new NetworkContext[size];
        }
    };

}
