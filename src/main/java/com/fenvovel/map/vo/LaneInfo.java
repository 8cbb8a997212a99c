/*
 * Describes one lane: its arrow pattern, which of its directions is highlighted, and whether it is
 * the preferred lane. It converts to and from JSON, storing the enums by constant name. It also
 * converts to and from an Android Parcel, where the protected constructor reads the three values
 * in the order writeToParcel writes them.
 */
package com.fenvovel.map.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.JsonPacket;

import org.json.JSONException;
import org.json.JSONObject;

public class LaneInfo implements JsonPacket {
    private LanePattern lanePattern = LanePattern.LP_NONE;
    private HighlightedLane highlightedLane = HighlightedLane.HIGHLIGHT_NONE;
    private boolean preferredHighlightedLane;

    public static final Parcelable.Creator<LaneInfo> CREATOR = new Parcelable.Creator<LaneInfo>() {
        @Override
        public LaneInfo createFromParcel(Parcel source) {
            return new LaneInfo(source);
        }

        @Override
        public LaneInfo[] newArray(int size) {
            return new LaneInfo[size];
        }
    };

    public LaneInfo() {
    }

    /**
     * Uses the name-based valueOf, so an unknown name throws IllegalArgumentException; the stored
     * int of 1 or 0 becomes the preferred flag.
     */
    protected LaneInfo(Parcel in) {
        this.lanePattern = LanePattern.valueOf(in.readString());
        this.highlightedLane = HighlightedLane.valueOf(in.readString());
        this.preferredHighlightedLane = in.readInt() > 0 ? true : false;
    }

    public void setLanePattern(LanePattern lanePattern) {
        this.lanePattern = lanePattern;
    }

    public void setHighlightedLane(HighlightedLane highlightedLane) {
        this.highlightedLane = highlightedLane;
    }

    public void setPreferredHighlightedLane(boolean preferredHighlightedLane) {
        this.preferredHighlightedLane = preferredHighlightedLane;
    }

    /**
     * Each missing key falls back to its default (LP_NONE, HIGHLIGHT_NONE or false), replacing any
     * earlier value.
     */
    public void fromJSonPacket(JSONObject json) throws JSONException {
        lanePattern = json.has("pattern") ? LanePattern.valueOf(json.getString("pattern")) : LanePattern.LP_NONE;
        highlightedLane = json.has("highlight") ? HighlightedLane.valueOf(json.getString("highlight")) : HighlightedLane.HIGHLIGHT_NONE;
        preferredHighlightedLane = json.has("preferred") && json.getBoolean("preferred");
    }

    /**
     * Always writes all three keys, so the output reads back without needing the defaults.
     */
    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject js = new JSONObject();
        js.put("pattern", lanePattern.name());
        js.put("highlight", highlightedLane.name());
        js.put("preferred", preferredHighlightedLane);

        return js;
    }
    @Override
    public String toString() {
		try{
			return toJsonPacket().toString();
		}catch(JSONException ex){
			return super.toString();
		}
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(lanePattern.name());
        dest.writeString(highlightedLane.name());
        dest.writeInt(preferredHighlightedLane ? 1 : 0);
    }
}
