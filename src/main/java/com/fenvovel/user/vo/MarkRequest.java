/*
 * Request to mark an item with a marker id and a marker type, serialized to JSON and to a Parcel
 * after the base fields. In JSON, any null field is sent as an empty string, so "item" carries
 * either a nested object or "". In the Parcel, the marker type is stored as its name, or "" when
 * it is unset, and the constructor turns "" back into a null type.
 */
package com.fenvovel.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class MarkRequest extends BaseUserRequest {

    private Item item;
    private String markerId;
    private MarkerType markerType;

    public MarkRequest() {
    }

    public Item getItem() {
        return item;
    }

    public void setItem(Item item) {
        this.item = item;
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
        JSONObject jsonPacket = super.toJsonPacket();
        // All three keys are always present, and a missing value shows up as "" instead of the key
        // being left out.
        jsonPacket.put("item", this.item == null ? "" : this.item.toJsonPacket());
        jsonPacket.put("marker_id", this.markerId == null ? "" : this.markerId);
        jsonPacket.put("marker_type", this.markerType != null ? this.markerType.name() : "");
        return jsonPacket;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.item, flags);
        dest.writeString(this.markerId);
        // An empty string stands for no type, which lets the reader tell unset apart from a real
        // constant name.
        dest.writeString(this.markerType == null ? "" : this.markerType.name());
    }

    protected MarkRequest(Parcel in) {
        super(in);
        this.item = in.readParcelable(Item.class.getClassLoader());
        this.markerId = in.readString();
        String stringMarkerType = in.readString();
        // A non-null string can be assumed here because the writer always writes a name or ""; a
        // name that is not a MarkerType constant makes valueOf throw IllegalArgumentException.
        if (!stringMarkerType.isEmpty()) {
            this.markerType = MarkerType.valueOf(stringMarkerType);
        }
    }

    public static final Parcelable.Creator<MarkRequest> CREATOR = new Parcelable.Creator<MarkRequest>() {
        @Override
        public MarkRequest createFromParcel(Parcel source) {
            return new MarkRequest(source);
        }

        @Override
        public MarkRequest[] newArray(int size) {
            return new MarkRequest[size];
        }
    };

}
