/*
 * Carries a subscription-save request: user id, offer code, service target, device info and offer
 * start time. toJsonPacket and writeToParcel each start from the BaseUserRequest output and then
 * add this class's fields. The Parcel constructor reads the fields back in the same order that
 * writeToParcel writes them, because Parcel values carry no keys.
 */
package com.fenvovel.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class SaveSubscriptionRequest extends BaseUserRequest {
    private String userId;
    private String offerCode;
    private ServiceTarget serviceTarget;
    private DeviceInfo deviceInfo;
    private long offerStartUtcTimestamp;

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject jsonObject = super.toJsonPacket();
        jsonObject.put("user_id", this.userId);
        jsonObject.put("offer_code", this.offerCode);
        jsonObject.put("service_target", this.serviceTarget);
        // deviceInfo must be non-null here; its own toJsonPacket result is nested as an object
        // under "device_info".
        jsonObject.put("device_info", this.deviceInfo.toJsonPacket());
        jsonObject.put("offer_start_utc_timestamp", this.offerStartUtcTimestamp);
        return jsonObject;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeString(this.userId);
        out.writeString(this.offerCode);
        // The enum is written by its name() and rebuilt with valueOf in the Parcel constructor, so
        // serviceTarget must be set before parceling or name() throws NullPointerException.
        out.writeString(this.serviceTarget.name());
        out.writeParcelable(this.deviceInfo, flags);
        out.writeLong(this.offerStartUtcTimestamp);
    }

    protected SaveSubscriptionRequest(Parcel in) {
        super(in);
        this.userId = in.readString();
        this.offerCode = in.readString();
        // valueOf throws IllegalArgumentException if the stored string matches no ServiceTarget
        // constant.
        this.serviceTarget = ServiceTarget.valueOf(in.readString());
        this.deviceInfo = (DeviceInfo) in.readParcelable(DeviceInfo.class.getClassLoader());
        this.offerStartUtcTimestamp = in.readLong();
    }

    public static final Parcelable.Creator<SaveSubscriptionRequest> CREATOR = new Parcelable.Creator<SaveSubscriptionRequest>() {
        @Override
        public SaveSubscriptionRequest createFromParcel(Parcel source) {
            return new SaveSubscriptionRequest(source);
        }

        @Override
        public SaveSubscriptionRequest[] newArray(int size) {
            return new SaveSubscriptionRequest[size];
        }
    };

    public SaveSubscriptionRequest() {}
}
