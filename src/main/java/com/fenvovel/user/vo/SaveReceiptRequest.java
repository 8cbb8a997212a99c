package com.fenvovel.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads a purchase receipt for the device (or whatever the service target names). Parcel order
 * is receipt, device info, service target.
 */
public class SaveReceiptRequest extends BaseUserRequest {

    private FenvovelReceipt receipt;
    private DeviceInfo deviceInfo;
    private ServiceTarget serviceTarget;

    public SaveReceiptRequest() {
    }

    protected SaveReceiptRequest(Parcel in) {
        super(in);
        this.receipt = in.readParcelable(FenvovelReceipt.class.getClassLoader());
        this.deviceInfo = in.readParcelable(DeviceInfo.class.getClassLoader());
        String target = in.readString();
        this.serviceTarget = target == null ? null : ServiceTarget.valueOf(target);
    }

    public FenvovelReceipt getReceipt() {
        return receipt;
    }

    public void setReceipt(FenvovelReceipt receipt) {
        this.receipt = receipt;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public ServiceTarget getServiceTarget() {
        return serviceTarget;
    }

    public void setServiceTarget(ServiceTarget serviceTarget) {
        this.serviceTarget = serviceTarget;
    }

    /**
     * Each part is left out when null.
     */
    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject json = super.toJsonPacket();
        if (receipt != null) {
            json.put("receipt", receipt.toJsonPacket());
        }
        if (deviceInfo != null) {
            json.put("device_info", deviceInfo.toJsonPacket());
        }
        if (serviceTarget != null) {
            json.put("service_target", serviceTarget.name());
        }
        return json;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.receipt, flags);
        dest.writeParcelable(this.deviceInfo, flags);
        dest.writeString(this.serviceTarget == null ? null : this.serviceTarget.name());
    }

    public static final Parcelable.Creator<SaveReceiptRequest> CREATOR = new Parcelable.Creator<SaveReceiptRequest>() {
        @Override
        public SaveReceiptRequest createFromParcel(Parcel source) {
            return new SaveReceiptRequest(source);
        }

        @Override
        public SaveReceiptRequest[] newArray(int size) {
            return new SaveReceiptRequest[size];
        }
    };
}
