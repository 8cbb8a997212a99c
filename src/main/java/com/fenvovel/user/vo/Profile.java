package com.fenvovel.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.JsonPacket;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One key/value profile setting of the user, with the time it was last changed.
 */
public class Profile implements JsonPacket {

    private String key;

    private String value;

    private long modifiedUtcTimestamp;

    public Profile() {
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

    public long getModifiedUtcTimestamp() {
        return modifiedUtcTimestamp;
    }

    public void setModifiedUtcTimestamp(long modifiedUtcTimestamp) {
        this.modifiedUtcTimestamp = modifiedUtcTimestamp;
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("key", key);
        json.put("value", value);
        json.put("modified_utc_timestamp", modifiedUtcTimestamp);
        return json;
    }

    @Override
    public void fromJSonPacket(JSONObject json) throws JSONException {
        key = json.has("key") ? json.getString("key") : null;
        value = json.has("value") ? json.getString("value") : null;
        modifiedUtcTimestamp = json.optLong("modified_utc_timestamp", 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(value);
        dest.writeLong(modifiedUtcTimestamp);
    }

    protected Profile(Parcel in) {
        key = in.readString();
        value = in.readString();
        modifiedUtcTimestamp = in.readLong();
    }

    public static final Parcelable.Creator<Profile> CREATOR = new Parcelable.Creator<Profile>() {
        @Override
        public Profile createFromParcel(Parcel source) {
            return new Profile(source);
        }

        @Override
        public Profile[] newArray(int size) {
            return new Profile[size];
        }
    };
}
