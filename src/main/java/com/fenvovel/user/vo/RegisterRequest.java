package com.fenvovel.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Register request: credentials, device info and the user's first and last name. The parcel
 * order is credentials, device info, first name, last name.
 */
public class RegisterRequest extends BaseUserRequest {

    private UserCredentials credentials;
    private DeviceInfo deviceInfo;
    private String firstName;
    private String lastName;

    public RegisterRequest() {
    }

    protected RegisterRequest(Parcel in) {
        super(in);
        this.credentials = in.readParcelable(UserCredentials.class.getClassLoader());
        this.deviceInfo = in.readParcelable(DeviceInfo.class.getClassLoader());
        this.firstName = in.readString();
        this.lastName = in.readString();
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

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * Credentials must be set. Device info and names are left out when null.
     */
    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject jsonPacket = super.toJsonPacket();
        jsonPacket.put("credentials", credentials.toJsonPacket());
        if (deviceInfo != null) {
            jsonPacket.put("device_info", deviceInfo.toJsonPacket());
        }
        jsonPacket.put("first_name", firstName);
        jsonPacket.put("last_name", lastName);
        return jsonPacket;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.credentials, flags);
        dest.writeParcelable(this.deviceInfo, flags);
        dest.writeString(this.firstName);
        dest.writeString(this.lastName);
    }

    public static final Parcelable.Creator<RegisterRequest> CREATOR = new Parcelable.Creator<RegisterRequest>() {
        @Override
        public RegisterRequest createFromParcel(Parcel source) {
            return new RegisterRequest(source);
        }

        @Override
        public RegisterRequest[] newArray(int size) {
            return new RegisterRequest[size];
        }
    };
}
