/*
 * Keeps a polygon ring as a flat list of integers and an orientation, and copies both across a
 * Parcel, list first.
 */
package com.fenvovel.map.vo;

import android.os.Parcel;

import com.fenvovel.foundation.vo.JsonPacket;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Polygon implements JsonPacket {

    /**
     * Stored as boxed Integers, so the reader supplies the Integer class loader to rebuild them.
     */
    private ArrayList<Integer> latlonList = new ArrayList<>();
    private RingOrientation orient;

    public Polygon() {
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
        dest.writeList(latlonList);
        // A null orientation is written as an empty string, and the Parcel constructor maps an
        // empty or null string back to null instead of passing it to valueOf, which would throw on
        // it.
        dest.writeString(orient == null ? "" : orient.name());
    }

    protected Polygon(Parcel in) {
        in.readList(latlonList, Integer.class.getClassLoader());
        String orientString = in.readString();
        if (orientString != null && !orientString.isEmpty()) {
            orient = RingOrientation.valueOf(orientString);
        }
    }

    public static final Creator<Polygon> CREATOR = new Creator<Polygon>() {
        @Override
        public Polygon createFromParcel(Parcel in) {
            return new Polygon(in);
        }

        @Override
        public Polygon[] newArray(int size) {
            return new Polygon[size];
        }
    };
}
