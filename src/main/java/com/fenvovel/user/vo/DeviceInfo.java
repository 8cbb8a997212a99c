/*
 * Holds six string fields describing a device and converts them to and from a JSON object and an
 * Android Parcel. Each field maps to one snake_case JSON key (the instance identifier uses
 * "instance_id"), and fromJSonPacket reads those same keys back, so a JSON round trip restores
 * every field. The Parcel constructor and writeToParcel must keep the same field order, because a
 * Parcel stores values by position, not by name.
 */
package com.fenvovel.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.JsonPacket;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Basic information about a user's device.
 */
public class DeviceInfo implements JsonPacket {

    private String osName;
    private String osVersion;
    private String deviceUid;
    private String macAddress;
    private String uniqueInstanceIdentifier;
    private String model;

    public DeviceInfo() {

    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getOsName() {
        return osName;
    }

    public void setOsName(String osName) {
        this.osName = osName;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getDeviceUid() {
        return deviceUid;
    }

    public void setDeviceUid(String deviceUid) {
        this.deviceUid = deviceUid;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getUniqueInstanceIdentifier() {
        return uniqueInstanceIdentifier;
    }

    public void setUniqueInstanceIdentifier(String uniqueInstanceIdentifier) {
        this.uniqueInstanceIdentifier = uniqueInstanceIdentifier;
    }

    /**
     * Every key is optional, and a missing key sets its field to null instead of keeping the old
     * value, so parsing {"model":"X"} into a filled object clears the other five fields. getString
     * turns present non-string values, such as numbers, into text.
     */
    public void fromJSonPacket(JSONObject json) throws JSONException {
        osName = json.has("os_name") ? json.getString("os_name") : null;
        osVersion = json.has("os_version") ? json.getString("os_version") : null;
        deviceUid = json.has("device_uid") ? json.getString("device_uid") : null;
        macAddress = json.has("mac_address") ? json.getString("mac_address") : null;
        uniqueInstanceIdentifier = json.has("instance_id") ? json.getString("instance_id") : null;
        model = json.has("model") ? json.getString("model") : null;
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        // In org.json, put with a null value removes the key, so unset fields are left out of the
        // output rather than written as JSON null.
        JSONObject json = new JSONObject();
        json.put("os_name", osName);
        json.put("os_version", osVersion);
        json.put("device_uid", deviceUid);
        json.put("mac_address", macAddress);
        json.put("instance_id", uniqueInstanceIdentifier);
        json.put("model", model);
        return json;
    }

    @Override
    public String toString() {
        // Falls back to the default Object string when serialization throws, so a JSONException
        // never leaves toString.
        try {
            return toJsonPacket().toString();
        } catch (JSONException e) {
            return super.toString();
        }
    }

    @Override
    public int describeContents() {
        // 0 means no special objects such as file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        // The order must match the Parcel constructor below: OS name, OS version, uid, MAC,
        // instance id, model. writeString accepts null, and readString returns it as null.
        dest.writeString(this.osName);
        dest.writeString(this.osVersion);
        dest.writeString(this.deviceUid);
        dest.writeString(this.macAddress);
        dest.writeString(this.uniqueInstanceIdentifier);
        dest.writeString(this.model);
    }

    protected DeviceInfo(Parcel in) {
        this.osName = in.readString();
        this.osVersion = in.readString();
        this.deviceUid = in.readString();
        this.macAddress = in.readString();
        this.uniqueInstanceIdentifier = in.readString();
        this.model = in.readString();
    }

    /**
     * Android uses this to rebuild instances from a Parcel, and it hands the work to the protected
     * Parcel constructor.
     */
    public static final Parcelable.Creator<DeviceInfo> CREATOR = new Parcelable.Creator<DeviceInfo>() {
        @Override
        public DeviceInfo createFromParcel(Parcel source) { return new DeviceInfo(source); }

        @Override
        public DeviceInfo[] newArray(int size) { return new DeviceInfo[size]; }
    };
}
