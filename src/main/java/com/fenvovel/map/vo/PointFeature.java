/*
 * Holds the data of one point feature, a coordinate list, point and font types, text fields, a
 * spline and related ids, and copies it across a Parcel. The Parcel constructor reads every value
 * in the same order writeToParcel writes it, so the two must change together.
 */
package com.fenvovel.map.vo;

import android.os.Parcel;

import com.fenvovel.foundation.vo.JsonPacket;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PointFeature implements JsonPacket {
    private ArrayList<Integer> latLonList = new ArrayList<>();
    private PointType mainType;
    private String subType;
    private String name;
    private int fontSize;

    private String country;
    private ArrayList<Integer> rdNameOriList = new ArrayList<>();

    private FontStyle fontStyle;

    private Polyline spline;

    private ArrayList<Long> pFeatureIDList = new ArrayList<>();

    private long featureID;

    private String landmarkIcon;

    public PointFeature() {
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
        dest.writeList(latLonList);
        // Enum fields travel as their constant name, with an empty string standing for null; the
        // reader turns an empty or null string back into null and otherwise looks the constant up
        // by name with the enum's built-in valueOf(String), which throws IllegalArgumentException
        // for a name no constant has.
        dest.writeString(mainType == null ? "" : mainType.name());
        dest.writeString(subType);
        dest.writeString(name);
        dest.writeInt(fontSize);
        dest.writeString(country);
        dest.writeList(rdNameOriList);
        dest.writeString(fontStyle != null ? fontStyle.name() : "");
        // writeParcelable records the object's class name, so the reader needs a class loader that
        // can find Polyline.
        dest.writeParcelable(spline, flags);
        dest.writeList(pFeatureIDList);
        dest.writeLong(featureID);
        dest.writeString(landmarkIcon);
    }

    protected PointFeature(Parcel in) {
        // readList fills the existing empty list; the class loader lets it recreate the boxed
        // values that writeList tagged with their types.
        in.readList(latLonList, Integer.class.getClassLoader());
        String mainTypeString = in.readString();
        if (mainTypeString != null && !mainTypeString.isEmpty()) {
            mainType = PointType.valueOf(mainTypeString);
        }
        subType = in.readString();
        name = in.readString();
        fontSize = in.readInt();
        country = in.readString();
        in.readList(rdNameOriList, Integer.class.getClassLoader());
        String fontStyleString = in.readString();
        if (fontStyleString != null && !fontStyleString.isEmpty()) {
            fontStyle = FontStyle.valueOf(fontStyleString);
        }
        spline = in.readParcelable(Polyline.class.getClassLoader());
        in.readList(pFeatureIDList, Long.class.getClassLoader());
        featureID = in.readLong();
        landmarkIcon = in.readString();
    }

    public static final Creator<PointFeature> CREATOR = new Creator<PointFeature>() {
        @Override
        public PointFeature createFromParcel(Parcel in) {
            return new PointFeature(in);
        }

        @Override
        public PointFeature[] newArray(int size) {
            return new PointFeature[size];
        }
    };
}
