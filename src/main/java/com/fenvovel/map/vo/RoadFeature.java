/*
 * Holds one road feature, its polylines, type, subtype, name, alias, id, direction and a list of
 * feature names, and copies it across a Parcel. The Parcel constructor reads each value in the
 * order writeToParcel writes it, so a field added to one must go in at the same position in the
 * other.
 */
package com.fenvovel.map.vo;

import android.os.Parcel;

import com.fenvovel.foundation.vo.JsonPacket;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RoadFeature implements JsonPacket {

    private ArrayList<Polyline> linesList = new ArrayList<>();
    private RoadType roadType;
    private RoadSubType roadSubType;
    private String roadName;
    private String roadAlias;
    private long featureID;
    private RoadDirection roadDirection;
    private ArrayList<FeatureName> roadNamesList = new ArrayList<>();

    public RoadFeature() {
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Both typed lists are written without per-element class names, so the reader must rebuild
        // them with Polyline.CREATOR and FeatureName.CREATOR respectively.
        dest.writeTypedList(linesList);
        // Each enum goes in as its constant name, or an empty string for null; on reading, an
        // empty or null string leaves the field null, and any other string is looked up with the
        // enum's built-in valueOf(String), not the numeric valueOf(int) overload.
        dest.writeString(roadType == null ? "" : roadType.name());
        dest.writeString(roadSubType == null ? "" : roadSubType.name());
        dest.writeString(roadName);
        dest.writeString(roadAlias);
        dest.writeLong(featureID);
        dest.writeString(roadDirection != null ? roadDirection.name() : "");
        dest.writeTypedList(roadNamesList);
    }

    protected RoadFeature(Parcel in) {
        in.readTypedList(linesList, Polyline.CREATOR);
        String roadTypeString = in.readString();
        if (roadTypeString != null && !roadTypeString.isEmpty()) {
            roadType = RoadType.valueOf(roadTypeString);
        }
        String roadSubTypeString = in.readString();
        if (roadSubTypeString != null && !roadSubTypeString.isEmpty()) {
            roadSubType = RoadSubType.valueOf(roadSubTypeString);
        }
        roadName = in.readString();
        roadAlias = in.readString();
        featureID = in.readLong();
        String roadDirectionString = in.readString();
        if (roadDirectionString != null && !roadDirectionString.isEmpty()) {
            roadDirection = RoadDirection.valueOf(roadDirectionString);
        }
        in.readTypedList(roadNamesList, FeatureName.CREATOR);
    }

    public static final Creator<RoadFeature> CREATOR = new Creator<RoadFeature>() {
        @Override
        public RoadFeature createFromParcel(Parcel in) {
            return new RoadFeature(in);
        }

        @Override
        public RoadFeature[] newArray(int size) {
            return new RoadFeature[size];
        }
    };
}
