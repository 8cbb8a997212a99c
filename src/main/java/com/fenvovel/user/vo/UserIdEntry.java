/*
 * Pairs a user id with an optional last-update timestamp and writes it out as JSON or into an
 * Android Parcel, with a Parcel constructor and CREATOR to read it back. The timestamp is a boxed
 * Long so that "not set" can be told apart from zero in both formats.
 */
package com.fenvovel.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.JsonPacket;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entity for user id entry.
 */

public class UserIdEntry implements JsonPacket {

    private static String KEY_USER_ID = "user_id";

    private static String KEY_LAST_UPDATE_TIMESTAMP = "last_update_timestamp";

    private String userId;

    private Long lastUpdateTimestamp;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        // writeValue tags the value's type, so a null timestamp survives the trip; the constructor
        // reads it back with readValue in the same order, after the user id.
        dest.writeValue(this.lastUpdateTimestamp);
    }

    @Override
    public String toString() {
        try {
            return toJsonPacket().toString();
        } catch (JSONException e) {
            return super.toString();
        }
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject jsonPacket = new JSONObject();
        jsonPacket.put(KEY_USER_ID, userId);
        // Omits the timestamp key when it is unset; for example, user id "u1" with no timestamp
        // gives {"user_id":"u1"}.
        if (lastUpdateTimestamp != null)
            jsonPacket.put(KEY_LAST_UPDATE_TIMESTAMP, lastUpdateTimestamp);
        return jsonPacket;
    }

    public UserIdEntry() {
    }

    public UserIdEntry(Parcel in) {
        this.userId = in.readString();
        // The cast is needed because readValue returns Object; a null that was written comes back
        // as null.
        this.lastUpdateTimestamp = (Long) in.readValue(Long.class.getClassLoader());
    }

    public static final Creator<UserIdEntry> CREATOR = new Parcelable.Creator<UserIdEntry>() {
        public UserIdEntry createFromParcel(Parcel in) {
            return new UserIdEntry(in);
        }

        public UserIdEntry[] newArray(int size) {
            return new UserIdEntry[size];
        }
    };
}
