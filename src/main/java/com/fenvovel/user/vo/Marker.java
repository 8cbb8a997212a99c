package com.fenvovel.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.JsonPacket;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A marker (label) that items are filed under: a system marker such as HOME or FAVORITE, or a
 * list the user made. Parcel order is id, type, label, modified time, deleted flag.
 */
public class Marker implements JsonPacket {

    private String markerId;

    private MarkerType markerType;

    private String label;

    private long modifiedUtcTimestamp;

    private boolean deleted;

    public Marker() {
    }

    public String getMarkerId() {
        return markerId;
    }

    public void setMarkerId(String markerId) {
        this.markerId = markerId;
    }

    public MarkerType getMarkerType() {
        return markerType;
    }

    public void setMarkerType(MarkerType markerType) {
        this.markerType = markerType;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public long getModifiedUtcTimestamp() {
        return modifiedUtcTimestamp;
    }

    public void setModifiedUtcTimestamp(long modifiedUtcTimestamp) {
        this.modifiedUtcTimestamp = modifiedUtcTimestamp;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("marker_id", markerId);
        json.put("type", markerType == null ? "" : markerType.name());
        json.put("label", label);
        json.put("modified_utc_timestamp", modifiedUtcTimestamp);
        json.put("is_deleted", deleted);
        return json;
    }

    /**
     * Absent keys reset their fields; an absent or empty type leaves the type null.
     */
    @Override
    public void fromJSonPacket(JSONObject json) throws JSONException {
        markerId = json.has("marker_id") ? json.getString("marker_id") : null;
        String type = json.optString("type");
        markerType = type.isEmpty() ? null : MarkerType.valueOf(type);
        label = json.has("label") ? json.getString("label") : null;
        modifiedUtcTimestamp = json.optLong("modified_utc_timestamp", 0);
        deleted = json.optBoolean("is_deleted", false);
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
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(markerId);
        dest.writeString(markerType == null ? "" : markerType.name());
        dest.writeString(label);
        dest.writeLong(modifiedUtcTimestamp);
        dest.writeInt(deleted ? 1 : 0);
    }

    protected Marker(Parcel in) {
        markerId = in.readString();
        String type = in.readString();
        markerType = type.isEmpty() ? null : MarkerType.valueOf(type);
        label = in.readString();
        modifiedUtcTimestamp = in.readLong();
        deleted = in.readInt() != 0;
    }

    public static final Parcelable.Creator<Marker> CREATOR = new Parcelable.Creator<Marker>() {
        @Override
        public Marker createFromParcel(Parcel source) {
            return new Marker(source);
        }

        @Override
        public Marker[] newArray(int size) {
            return new Marker[size];
        }
    };
}
