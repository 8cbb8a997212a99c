/*
 * Builds a user request that carries device information. The device info is written into JSON
 * under "device_info" after the base request fields, and it crosses a Parcel as a nested
 * Parcelable placed after the base fields.
 */
package com.fenvovel.user.vo;

import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;

public class GetAvailableOffersRequest extends BaseUserRequest {

    private DeviceInfo deviceInfo;

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject jsonObject = super.toJsonPacket();
        // The device info is nested as its own JSON object, built by DeviceInfo.toJsonPacket.
        jsonObject.put("device_info", deviceInfo.toJsonPacket());
        return jsonObject;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after the base fields, and the Parcel constructor reads it back at that same
        // point.
        dest.writeParcelable(deviceInfo, flags);
    }

    protected GetAvailableOffersRequest(Parcel in) {
        super(in);
        // DeviceInfo's class loader lets the nested Parcelable be resolved when it is unparcelled.
        // The call must stay after super(in) to match the write order.
        this.deviceInfo = in.readParcelable(DeviceInfo.class.getClassLoader());
    }

    public static final Creator<GetAvailableOffersRequest> CREATOR = new Creator<GetAvailableOffersRequest>() {
        @Override
        public GetAvailableOffersRequest createFromParcel(Parcel source) {
            return new GetAvailableOffersRequest(source);
        }

        @Override
        public GetAvailableOffersRequest[] newArray(int size) {
            return new GetAvailableOffersRequest[size];
        }
    };

    public GetAvailableOffersRequest() {

    }
}
