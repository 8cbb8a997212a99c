/*
 * Holds a line geometry as a type string ("LineString" by default) plus a list of coordinate
 * tuples. It converts in both directions between that form and a JSON object with "type" and
 * "coordinates" keys. It also writes itself to and from an Android Parcel. The Parcel constructor
 * and writeToParcel must handle the fields in the same order: type first, then the list.
 */
package com.fenvovel.map.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.JsonPacket;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GeoLine implements JsonPacket {
    private String type = "LineString";
    /**
     * Each inner list is one coordinate tuple, kept in the order read; the number of values per
     * tuple is not checked.
     */
    private ArrayList<ArrayList<Double>> geoNoteList = new ArrayList<>();

    public GeoLine() {
    }

    /**
     * Reads type and then the list, the same order writeToParcel writes them; swapping either side
     * would misread the Parcel.
     */
    protected GeoLine(Parcel in) {
        type = in.readString();
        in.readList(geoNoteList, ArrayList.class.getClassLoader());
    }

    public static final Parcelable.Creator<GeoLine> CREATOR = new Parcelable.Creator<GeoLine>() {
        @Override
        public GeoLine createFromParcel(Parcel in) {
            return new GeoLine(in);
        }

        @Override
        public GeoLine[] newArray(int size) {
            return new GeoLine[size];
        }
    };

    public String getType() {
        return type;
    }

    public ArrayList<ArrayList<Double>> getGeoNoteList() {
        return geoNoteList;
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject result = new JSONObject();

        if(getType()!= null) {
            result.put("type", getType());
        }

        // An empty list leaves the "coordinates" key out entirely, so the output then carries only
        // "type".
        if(!getGeoNoteList().isEmpty()) {
            JSONArray jsonArrayCoordinateList = new JSONArray();
            for (ArrayList<Double> item : getGeoNoteList()) {
                JSONArray jsonArrayCoordinate = new JSONArray();
                for(Double item2 : item) {
                    jsonArrayCoordinate.put(item2.doubleValue());
                }
                jsonArrayCoordinateList.put(jsonArrayCoordinate);
            }
            result.put("coordinates", jsonArrayCoordinateList);
        }

        return result;
    }

    /**
     * Appends to the current list without clearing it, so reading into a reused instance
     * duplicates tuples. A missing "type" leaves the current value unchanged. For example,
     * {"coordinates":[[1.0,2.0],[3.0,4.0]]} adds two tuples of two doubles each. A non-array entry
     * or a non-numeric value throws JSONException partway through, leaving the tuples added so
     * far.
     */
    public void fromJSonPacket(JSONObject jsonObject) throws JSONException{
        if(jsonObject.has("type")) {
            type = jsonObject.getString("type");
        }

        if(jsonObject.has("coordinates")) {
            JSONArray jsonArrayCoordinateList = jsonObject.getJSONArray("coordinates");

            for(int index = 0; index < jsonArrayCoordinateList.length(); index++) {
                JSONArray jsonArrayCoordinate = jsonArrayCoordinateList.getJSONArray(index);
                ArrayList<Double> coordinate = new ArrayList<>();
                for(int index2 = 0; index2 < jsonArrayCoordinate.length(); index2++) {
                    coordinate.add(jsonArrayCoordinate.getDouble(index2));
                }
                geoNoteList.add(coordinate);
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
        dest.writeList(geoNoteList);
    }
}
