/*
 * Models a road exit sign as an exit number plus any number of road names. It serializes them to
 * JSON under "exit_number" and the array "exit_road_name", and to a Parcel as a string followed by
 * a string list. fromJSonPacket passes each name through addExitRoadName, so names read from JSON
 * accumulate in the same list that callers fill by hand.
 */
package com.fenvovel.entity.vo.DrivingSearch;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.JsonPacket;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExitSign implements JsonPacket {

    private String exitNumber;
    private ArrayList<String> exitRoadNames = new ArrayList<String>();

    public ExitSign() {

    }

    public void addExitRoadName(String exitRoadName) {
        this.exitRoadNames.add(exitRoadName);
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("exit_number", exitNumber);
        if (exitRoadNames != null) {
            JSONArray array = new JSONArray();
            for (String exitRoadName : exitRoadNames) {
                array.put(exitRoadName);
            }
            json.put("exit_road_name", array);
        }
        return json;
    }

    /**
     * The number is overwritten, and set to null when absent, while road names are appended. A
     * sign that already has two names and reads one more ends with three.
     */
    public void fromJSonPacket(JSONObject json) throws JSONException {
        this.exitNumber = json.has("exit_number") ? json.getString("exit_number") : null;
        if (json.has("exit_road_name")) {
            JSONArray array = json.getJSONArray("exit_road_name");
            for (int i = 0; i < array.length(); i++) {
                addExitRoadName(array.getString(i));
            }
        }
    }

    @Override
    public String toString() {
        try {
            return toJsonPacket().toString();
        } catch (JSONException e) {
            return super.toString();
        }
    }

    /**
     * Reads in the order writeToParcel writes: the number first, then the list.
     */
    protected ExitSign(Parcel in) {
        exitNumber = in.readString();
        in.readStringList(exitRoadNames);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(exitNumber);
        dest.writeStringList(exitRoadNames);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ExitSign> CREATOR = new Parcelable.Creator<ExitSign>() {
        @Override
        public ExitSign createFromParcel(Parcel in) {
            return new ExitSign(in);
        }

        @Override
        public ExitSign[] newArray(int size) {
            return new ExitSign[size];
        }
    };
}
