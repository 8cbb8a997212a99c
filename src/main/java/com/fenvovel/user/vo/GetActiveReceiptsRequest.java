/*
 * Request for the user's active receipts. It extends BaseUserRequest with a nested DeviceInfo,
 * which goes under device_info in the JSON and after the base fields in the parcel.
 */
package com.fenvovel.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class GetActiveReceiptsRequest extends BaseUserRequest {

    private DeviceInfo deviceInfo;

    public GetActiveReceiptsRequest() {

    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject json = super.toJsonPacket();
        // deviceInfo must be set before calling this, because its toJsonPacket is called without a
        // null check. The device fields appear as a nested object, for example
        // "device_info":{"model":"X"}.
        json.put("device_info", deviceInfo.toJsonPacket());
        return json;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        super.writeToParcel(dest, i);
        // Written after the base fields, matching the constructor, where super(in) reads first.
        // writeParcelable also accepts a null device.
        dest.writeParcelable(this.deviceInfo, i);
    }

    protected GetActiveReceiptsRequest(Parcel in) {
        super(in);
        // DeviceInfo's class loader resolves the class name that writeParcelable recorded.
        this.deviceInfo = in.readParcelable(DeviceInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<GetActiveReceiptsRequest> CREATOR = new Parcelable.Creator<GetActiveReceiptsRequest>() {
        @Override
        public GetActiveReceiptsRequest createFromParcel(Parcel source) { return new GetActiveReceiptsRequest(source); }

        @Override
        public GetActiveReceiptsRequest[] newArray(int size) { return new GetActiveReceiptsRequest[size]; }
    };
}
