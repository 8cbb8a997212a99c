package com.fenvovel.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Saves one profile key/value. A value flagged as the default is stored without being marked for
 * upload on the next sync.
 */
public class SaveProfileRequest extends BaseUserRequest {

    private String key;
    private String value;
    private boolean defaultValue;

    public SaveProfileRequest() {
    }

    protected SaveProfileRequest(Parcel in) {
        super(in);
        this.key = in.readString();
        this.value = in.readString();
        this.defaultValue = in.readInt() != 0;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isDefaultValue() {
        return defaultValue;
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject json = super.toJsonPacket();
        json.put("key", key);
        json.put("value", value);
        return json;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.key);
        dest.writeString(this.value);
        dest.writeInt(this.defaultValue ? 1 : 0);
    }

    public static final Parcelable.Creator<SaveProfileRequest> CREATOR = new Parcelable.Creator<SaveProfileRequest>() {
        @Override
        public SaveProfileRequest createFromParcel(Parcel source) {
            return new SaveProfileRequest(source);
        }

        @Override
        public SaveProfileRequest[] newArray(int size) {
            return new SaveProfileRequest[size];
        }
    };
}
