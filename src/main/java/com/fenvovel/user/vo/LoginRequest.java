/*
 * Login request bundling user credentials, device info and optional session attributes, serialized
 * to JSON and to a Parcel after the base fields. toJsonPacket always dereferences credentials and
 * deviceInfo, so both must be set before the request is converted. Session attributes are sent
 * only when the list is non-empty. The Parcel constructor reads credentials, device info and then
 * attributes, matching the order writeToParcel writes them.
 */
package com.fenvovel.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.NameValuePair;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginRequest extends BaseUserRequest {

    private UserCredentials credentials;
    private DeviceInfo deviceInfo;
    /**
     * Starts as an empty list so that isEmpty in toJsonPacket and readTypedList in the Parcel
     * constructor both have a list to work with.
     */
    private ArrayList<NameValuePair> sessionAttributes = new ArrayList<>();

    public LoginRequest() {
    }

    protected LoginRequest(Parcel in) {
        super(in);
        // Each nested object is read with its own class's loader so that readParcelable can
        // resolve the concrete type written by writeParcelable; a null written there comes back as
        // null.
        this.credentials = in.readParcelable(UserCredentials.class.getClassLoader());
        this.deviceInfo = in.readParcelable(DeviceInfo.class.getClassLoader());
        in.readTypedList(this.sessionAttributes, NameValuePair.CREATOR);
    }

    public UserCredentials getCredentials() {
        return credentials;
    }

    public void setCredentials(UserCredentials credentials) {
        this.credentials = credentials;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    /**
     * Keeps the caller's list itself, so later changes the caller makes to it show up when the
     * request is serialized; passing null makes toJsonPacket throw.
     */
    public void setSessionAttributes(ArrayList<NameValuePair> sessionAttributes) {
        this.sessionAttributes = sessionAttributes;
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject jsonPacket = super.toJsonPacket();
        // A NullPointerException is thrown here if credentials or deviceInfo was never set.
        jsonPacket.put("credentials", credentials.toJsonPacket());
        jsonPacket.put("device_info", deviceInfo.toJsonPacket());
        if (!sessionAttributes.isEmpty())
            jsonPacket.put("session_attributes", jsonFromNameValuePairs(sessionAttributes));
        return jsonPacket;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.credentials, flags);
        dest.writeParcelable(this.deviceInfo, flags);
        dest.writeTypedList(sessionAttributes);
    }

    public static final Parcelable.Creator<LoginRequest> CREATOR = new Parcelable.Creator<LoginRequest>() {
        @Override
        public LoginRequest createFromParcel(Parcel source) {
            return new LoginRequest(source);
        }

        @Override
        public LoginRequest[] newArray(int size) {
            return new LoginRequest[size];
        }
    };
}
