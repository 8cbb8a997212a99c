/*
 * Holds four device-identifying strings and moves them through JSON and Android Parcels. JSON
 * output skips null fields, while fromJSonPacket turns any absent key into an empty string, so a
 * null field comes back as "" after a JSON round trip. The Parcel path writes instanceId before
 * deviceUid, unlike the field and JSON order, and the Parcel constructor mirrors that order.
 */
package com.fenvovel.foundation.vo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceContext implements JsonPacket {
	private String deviceUid;
	private String instanceId;
	private String ptn;
	private String mobileOs;

	public DeviceContext() {
	}
	
	/**
	 * ptn has a setter but no getter, so its value leaves the object only through toJsonPacket and
	 * the Parcel.
	 */
	public void setPtn(String ptn) {
		this.ptn = ptn;
	}

	public String getDeviceUid() {
		return deviceUid;
	}

	public void setDeviceUid(String deviceUid) {
		this.deviceUid = deviceUid;
	}

	public String getInstanceId() {
		return instanceId;
	}

	public void setInstanceId(String instanceId) {
		this.instanceId = instanceId;
	}

	public String getMobileOs() {
		return mobileOs;
	}

	public void setMobileOs(String mobileOs) {
		this.mobileOs = mobileOs;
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
		json.put("deviceUid", this.deviceUid);
		json.put("instanceId", this.instanceId);
		json.put("ptn", this.ptn);
		json.put("mobileOs", this.mobileOs);
		return json;
	}

    /**
     * Every field is overwritten here. A missing key gives "" rather than keeping the previous
     * value.
     */
    public void fromJSonPacket(JSONObject json) throws JSONException {
		this.deviceUid = json.has("deviceUid") ? json.getString("deviceUid"):"";
		this.instanceId = json.has("instanceId") ? json.getString("instanceId"):"";
		this.ptn = json.has("ptn") ? json.getString("ptn"):"";
		this.mobileOs =  json.has("mobileOs") ? json.getString("mobileOs"):"";
    }
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// instanceId goes first. Reading deviceUid first in the constructor would swap the two
		// identifiers.
		dest.writeString(instanceId);
		dest.writeString(deviceUid);
		dest.writeString(ptn);
		dest.writeString(mobileOs);
	}


	 public static final Parcelable.Creator<DeviceContext> CREATOR = new Parcelable.Creator<DeviceContext>() {
        public DeviceContext createFromParcel(Parcel in) {
            return new DeviceContext(in);
        }

        public DeviceContext[] newArray(int size) {
            return new DeviceContext[size];
        }
    };
    
    protected DeviceContext(Parcel p) {
		this.instanceId  = p.readString();
		this.deviceUid = p.readString();
		this.ptn = p.readString();
		this.mobileOs = p.readString();
    }

}
