package com.fenvovel.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes one marker off a saved item. Parcel order is item id, marker id, marker type.
 */
public class UnmarkRequest extends BaseUserRequest {

    private String itemId;
    private String markerId;
    private MarkerType markerType;

    public UnmarkRequest() {
    }

    protected UnmarkRequest(Parcel in) {
        super(in);
        this.itemId = in.readString();
        this.markerId = in.readString();
        String type = in.readString();
        this.markerType = type == null ? null : MarkerType.valueOf(type);
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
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

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject json = super.toJsonPacket();
        json.put("item_id", itemId);
        json.put("marker_id", markerId);
        if (markerType != null) {
            json.put("marker_type", markerType.name());
        }
        return json;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.itemId);
        dest.writeString(this.markerId);
        dest.writeString(this.markerType == null ? null : this.markerType.name());
    }

    public static final Parcelable.Creator<UnmarkRequest> CREATOR = new Parcelable.Creator<UnmarkRequest>() {
        @Override
        public UnmarkRequest createFromParcel(Parcel source) {
            return new UnmarkRequest(source);
        }

        @Override
        public UnmarkRequest[] newArray(int size) {
            return new UnmarkRequest[size];
        }
    };
}
