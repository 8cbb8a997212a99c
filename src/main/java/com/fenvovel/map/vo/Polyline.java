/*
 * Holds a line as a flat integer coordinate list plus two lists of TrafficObj entries, one per
 * side, and copies all three across a Parcel in a fixed order.
 */
package com.fenvovel.map.vo;

import android.os.Parcel;

import com.fenvovel.foundation.vo.JsonPacket;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Polyline implements JsonPacket {

    private ArrayList<Integer> latLonList = new ArrayList<>();
    private ArrayList<TrafficObj> tfcIdLeftList = new ArrayList<>();
    private ArrayList<TrafficObj> tfcIdRightList = new ArrayList<>();

    public Polyline() {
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
        // writeTypedList writes each element without its class name, so the reader must use
        // readTypedList with TrafficObj.CREATOR, and in the same left-then-right order, or the two
        // sides swap.
        dest.writeTypedList(tfcIdLeftList);
        dest.writeTypedList(tfcIdRightList);
    }

    protected Polyline(Parcel in) {
        in.readList(latLonList, Integer.class.getClassLoader());
        in.readTypedList(tfcIdLeftList, TrafficObj.CREATOR);
        in.readTypedList(tfcIdRightList, TrafficObj.CREATOR);
    }

    public static final Creator<Polyline> CREATOR = new Creator<Polyline>() {
        @Override
        public Polyline createFromParcel(Parcel in) {
            return new Polyline(in);
        }

        @Override
        public Polyline[] newArray(int size) {
            return new Polyline[size];
        }
    };
}
