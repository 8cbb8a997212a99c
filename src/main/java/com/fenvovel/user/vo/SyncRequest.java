package com.fenvovel.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the user service to sync one kind of the user's data with the server.
 */
public class SyncRequest extends BaseUserRequest {

    private SyncDataType syncDataType;

    public SyncRequest() {
    }

    protected SyncRequest(Parcel in) {
        super(in);
        String type = in.readString();
        this.syncDataType = type == null ? null : SyncDataType.valueOf(type);
    }

    public SyncDataType getSyncDataType() {
        return syncDataType;
    }

    public void setSyncDataType(SyncDataType syncDataType) {
        this.syncDataType = syncDataType;
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject json = super.toJsonPacket();
        if (syncDataType != null) {
            json.put("type", syncDataType.name());
        }
        return json;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.syncDataType == null ? null : this.syncDataType.name());
    }

    public static final Parcelable.Creator<SyncRequest> CREATOR = new Parcelable.Creator<SyncRequest>() {
        @Override
        public SyncRequest createFromParcel(Parcel source) {
            return new SyncRequest(source);
        }

        @Override
        public SyncRequest[] newArray(int size) {
            return new SyncRequest[size];
        }
    };
}
