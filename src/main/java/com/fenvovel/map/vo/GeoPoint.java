/*
 * Holds a single point geometry as a type string ("Point" by default) plus a list of doubles. It
 * converts to and from a JSON object with "type" and "coordinates" keys, and to and from an
 * Android Parcel. The Parcel constructor and writeToParcel both handle type first, then the list.
 */
package com.fenvovel.map.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.JsonPacket;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GeoPoint implements JsonPacket {
    private String type = "Point";
    /**
     * Values keep insertion order; how many there are and what each position means is not checked
     * here.
     */
    private ArrayList<Double> coordinates = new ArrayList<>();

    public GeoPoint() {
    }

    protected GeoPoint(Parcel in) {
        type = in.readString();
        in.readList(coordinates, Double.class.getClassLoader());
    }

    public static final Parcelable.Creator<GeoPoint> CREATOR = new Parcelable.Creator<GeoPoint>() {
        @Override
        public GeoPoint createFromParcel(Parcel in) {
            return new GeoPoint(in);
        }

        @Override
        public GeoPoint[] newArray(int size) {
            return new GeoPoint[size];
        }
    };

    public String getType() {
        return type;
    }


    public ArrayList<Double> getCoordinates() {
        return coordinates;
    }

    /**
     * Appends one value; it never replaces existing ones.
     */
    public void addCoordinates(Double value) {
        coordinates.add(value);
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject result = new JSONObject();

        if(getType()!= null) {
            result.put("type", getType());
        }

        // An empty list omits "coordinates", so a fresh point serializes as {"type":"Point"}.
        if(!getCoordinates().isEmpty()) {
            JSONArray jsonArray = new JSONArray();
            for (Double item : getCoordinates()) {
                jsonArray.put(item.doubleValue());
            }
            result.put("coordinates", jsonArray);
        }

        return result;
    }

    /**
     * Appends through addCoordinates without clearing, so reading into a reused instance extends
     * the old list. For example, {"coordinates":[10.5,20.25]} read twice gives four values. A
     * missing "type" keeps the current one.
     */
    public void fromJSonPacket(JSONObject jsonObject) throws JSONException {
        if(jsonObject.has("type")) {
            type = jsonObject.getString("type");
        }

        if(jsonObject.has("coordinates")) {
            JSONArray jsonArray = jsonObject.getJSONArray("coordinates");
            for(int index = 0; index < jsonArray.length(); index++) {
                addCoordinates(jsonArray.getDouble(index));
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeList(coordinates);
    }
}
