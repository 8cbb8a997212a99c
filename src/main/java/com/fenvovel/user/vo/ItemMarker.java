/*
 * Holds a marker id, a modification time and a removal flag, and converts them to and from JSON
 * and a Parcel. Item.addMarker matches markers by this id and copies the other two fields onto the
 * match.
 */
package com.fenvovel.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.JsonPacket;

import org.json.JSONException;
import org.json.JSONObject;

public class ItemMarker implements JsonPacket {

    private String markerId;

    private long modifiedUtcTimestamp;

    private boolean isRemoved;

    public String getMarkerId() {
        return markerId;
    }

    public void setMarkerId(String markerId) {
        this.markerId = markerId;
    }

    public long getModifiedUtcTimestamp() {
        return modifiedUtcTimestamp;
    }

    public void setModifiedUtcTimestamp(long modifiedUtcTimestamp) {
        this.modifiedUtcTimestamp = modifiedUtcTimestamp;
    }

    public boolean isRemoved() {
        return isRemoved;
    }

    public void setRemoved(boolean removed) {
        isRemoved = removed;
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject json = new JSONObject();
        // A null id is sent as "" in JSON, but the Parcel keeps it null, so the two paths differ
        // for a marker without an id.
        json.put("marker_id", markerId == null ? "" : markerId);
        // The time is stored under "marked_utc_timestamp", and fromJSonPacket reads the same key.
        json.put("marked_utc_timestamp", modifiedUtcTimestamp);
        json.put("is_removed", isRemoved);
        return json;
    }

    public void fromJSonPacket(JSONObject json) throws JSONException {
        // Each missing key resets its field to null, 0 or false rather than keeping the previous
        // value.
        markerId = json.has("marker_id") ? json.getString("marker_id") : null;
        modifiedUtcTimestamp = json.has("marked_utc_timestamp") ? json.getLong("marked_utc_timestamp") : 0;
        isRemoved = json.has("is_removed") ? json.getBoolean("is_removed") : false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.markerId);
        dest.writeLong(this.modifiedUtcTimestamp);
        // The flag travels as an int, 1 for removed and 0 otherwise; the constructor treats any
        // positive value as removed.
        dest.writeInt(this.isRemoved ? 1 : 0);
    }

    public ItemMarker() {
    }

    protected ItemMarker(Parcel in) {
        this.markerId = in.readString();
        this.modifiedUtcTimestamp = in.readLong();
        this.isRemoved = in.readInt() > 0 ? true : false;
    }

    public static final Parcelable.Creator<ItemMarker> CREATOR = new Parcelable.Creator<ItemMarker>() {
        @Override
        public ItemMarker createFromParcel(Parcel source) {
            return new ItemMarker(source);
        }

        @Override
        public ItemMarker[] newArray(int size) {
            return new ItemMarker[size];
        }
    };
}
