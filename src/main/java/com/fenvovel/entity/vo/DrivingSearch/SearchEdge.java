/*
 * Describes one searched road edge: its ids, type, shape, travel speed, length and optional exit
 * sign. toJsonPacket and fromJSonPacket map these to snake_case keys, packing the shape points
 * into one string with PolylineCodec and nesting the exit sign through its own JSON methods.
 * writeToParcel and the Parcel constructor move the same six fields in one fixed order, with the
 * shape as a typed list of LatLon and the sign as a nested Parcelable.
 */
package com.fenvovel.entity.vo.DrivingSearch;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.entity.Utils.PolylineCodec;
import com.fenvovel.foundation.vo.JsonPacket;
import com.fenvovel.foundation.vo.LatLon;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchEdge implements JsonPacket {

    /**
     * ids of this edge
     */
    private ArrayList<String> edgeIds = new ArrayList<String>();
    /**
     * like roadway or ferry or unpaved road
     */
    private String edgeType;
    /**
     * constructed shape point for edge
     */
    private ArrayList<LatLon> shapePoints = new ArrayList<LatLon>();

    /**
     * travel speed in meter per second
     */
    private double travelSpeedInMps;

    /**
     * Length of this road
     */
    private int lengthInMeter;

    /**
     * Exit sign object of road
     */
    private ExitSign exitSign;

    public SearchEdge() {
    }

    public void addEdgeId(String edgeId) {
        edgeIds.add(edgeId);
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject json = new JSONObject();

        if (edgeIds != null) {
            JSONArray array = new JSONArray();
            for (String edgeId : edgeIds) {
                array.put(edgeId);
            }
            json.put("edge_id", array);
        }
        json.put("edge_type", edgeType);
        // The shape goes out as a single encoded string, not a JSON array, so readers must decode
        // it with PolylineCodec as fromJSonPacket does.
        json.put("shape_points", PolylineCodec.encode(shapePoints));
        // Android's JSONObject rejects NaN and infinite doubles with a JSONException, and toString
        // then returns the default Object string instead.
        json.put("travel_speed_in_mps", travelSpeedInMps);
        json.put("length_in_meter", lengthInMeter);
        if (exitSign != null) {
            json.put("exit_sign", exitSign.toJsonPacket());
        }
        return json;
    }

    /**
     * Fields missing from the JSON keep their current values, except edge_type, which becomes
     * null. Ids are appended to the list, while a present shape_points string replaces the whole
     * shape list.
     */
    public void fromJSonPacket(JSONObject json) throws JSONException {
        if (json.has("edge_id")) {
            JSONArray edgeIdArray = json.getJSONArray("edge_id");
            for (int i = 0; i < edgeIdArray.length(); i++) {
                addEdgeId(edgeIdArray.getString(i));
            }
        }
        this.edgeType = json.has("edge_type") ? json.getString("edge_type") : null;
        if (json.has("shape_points")) {
            shapePoints = PolylineCodec.decode(json.getString("shape_points"));
        }
        if (json.has("travel_speed_in_mps")) {
            this.travelSpeedInMps = json.getDouble("travel_speed_in_mps");
        }
        if (json.has("length_in_meter")) {
            this.lengthInMeter = json.getInt("length_in_meter");
        }

        if (json.has("exit_sign")) {
            this.exitSign = new ExitSign();
            this.exitSign.fromJSonPacket(json.getJSONObject("exit_sign"));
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeStringList(edgeIds);
        dest.writeString(edgeType);
        dest.writeTypedList(shapePoints);
        dest.writeDouble(travelSpeedInMps);
        dest.writeInt(lengthInMeter);
        // A null exit sign is written as a null Parcelable and read back as null, so the no-sign
        // case survives the round trip.
        dest.writeParcelable(exitSign, flags);
    }

    /**
     * Each read must match the write order above; swapping any two would misread every later
     * field.
     */
    protected SearchEdge(Parcel in) {
        in.readStringList(edgeIds);
        edgeType = in.readString();
        in.readTypedList(shapePoints, LatLon.CREATOR);
        travelSpeedInMps = in.readDouble();
        lengthInMeter = in.readInt();
        exitSign = in.readParcelable(ExitSign.class.getClassLoader());
    }

    public static final Parcelable.Creator<SearchEdge> CREATOR = new Parcelable.Creator<SearchEdge>() {
        @Override
        public SearchEdge createFromParcel(Parcel in) {
            return new SearchEdge(in);
        }

        @Override
        public SearchEdge[] newArray(int size) {
            return new SearchEdge[size];
        }
    };
}
