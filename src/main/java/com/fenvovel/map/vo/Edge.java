/*
 * Represents one road edge of a route: road type, speed limit and travel speed, map edge ids,
 * length, shape points, traffic data, turn cost and an id. Values arrive from JSON through
 * fromJSonPacket, go back out through toJsonPacket, and travel between components as an Android
 * parcel. Whenever an encoded polyline is present, decodePolyline rebuilds the shape points from
 * it, on both the JSON and the parcel path. Only the polyline goes into the JSON, not the point
 * list.
 */
package com.fenvovel.map.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.JsonPacket;
import com.fenvovel.foundation.vo.LatLon;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Edge implements JsonPacket {

    private RoadType roadType;

    private double speedLimitInKPH;

    private double travelSpeedInMps;

    private ArrayList<String> mapEdgeIds;

    private double lengthInMeter;

    /**
     * Replaced by decoded points whenever encodedPolyline is set during JSON or parcel reading.
     */
    private ArrayList<LatLon> shapePoints;

    private String trafficId;

    private TrafficFlow flow;

    private ArrayList<TrafficIncident> trafficIncidents;

    private ArrayList<TrafficIncident> trafficEquipments;

    private int turnCostInSecond;

    private int id;

    /**
     * Null until a JSON packet or parcel supplies one; when set it is the source of shapePoints.
     */
    private String encodedPolyline;

    public static final Parcelable.Creator<Edge> CREATOR = new Parcelable.Creator<Edge>() {

        @Override
        public Edge createFromParcel(Parcel source) {
            return new Edge(source);
        }

        @Override
        public Edge[] newArray(int size) {
            return new Edge[size];
        }

    };

    /**
     * Starts every list empty so adders and getters never see null before any data is loaded.
     */
    public Edge(){
        mapEdgeIds = new ArrayList<String>();
        shapePoints = new ArrayList<LatLon>();
        trafficIncidents = new ArrayList<TrafficIncident>();
        trafficEquipments = new ArrayList<TrafficIncident>();
    }

    /**
     * Reads in the same order writeToParcel writes; the road type travels as its name and is
     * rebuilt with RoadType.valueOf.
     */
    protected Edge(Parcel source) {
        mapEdgeIds = new ArrayList<String>();
        trafficIncidents = new ArrayList<TrafficIncident>();
        trafficEquipments = new ArrayList<TrafficIncident>();
        shapePoints = new ArrayList<LatLon>();
        this.roadType = RoadType.valueOf(source.readString());
        this.speedLimitInKPH = source.readDouble();
        this.travelSpeedInMps = source.readDouble();
        source.readList(this.mapEdgeIds, Long.class.getClassLoader());
        this.lengthInMeter = source.readDouble();
        this.trafficId = source.readString();

        this.flow = source.readParcelable(TrafficFlow.class.getClassLoader());
        source.readTypedList(this.trafficIncidents, TrafficIncident.CREATOR);
        source.readTypedList(this.trafficEquipments, TrafficIncident.CREATOR);
        source.readTypedList(this.shapePoints, LatLon.CREATOR);
        this.turnCostInSecond = source.readInt();
        this.id = source.readInt();
        encodedPolyline = source.readString();
        // Keep the parcelled shape points when no encoded polyline was written
        if (encodedPolyline != null) {
            // The decoded polyline takes precedence over the typed list read a few lines above.
            shapePoints = decodePolyline(encodedPolyline);
        }
    }

    public void setRoadType(RoadType roadType) {
        this.roadType = roadType;
    }

    public double getSpeedLimitInKPH() {
        return speedLimitInKPH;
    }

    public void setSpeedLimitInKPH(double speedLimitInKPH) {
        this.speedLimitInKPH = speedLimitInKPH;
    }

    public double getTravelSpeedInMps() {
        return travelSpeedInMps;
    }

    public void setTravelSpeedInMps(double travelSpeedInMps) {
        this.travelSpeedInMps = travelSpeedInMps;
    }

    public double getLengthInMeter() {
        return lengthInMeter;
    }

    /**
     * Takes an int, which is widened to the double field.
     */
    public void setLengthInMeter(int lengthInMeter) {
        this.lengthInMeter = lengthInMeter;
    }

    public ArrayList<String> getMapEdgeIds() {
        return mapEdgeIds;
    }

    /**
     * Appends without checking for duplicates.
     */
    public void addMapEdgeId(String mapEdgeId) {
        this.mapEdgeIds.add(mapEdgeId);
    }

    public ArrayList<LatLon> getShapePoints() {
        return shapePoints;
    }

    /**
     * After a parcel round trip these points are replaced by the decoded polyline if
     * encodedPolyline is set.
     */
    public void setShapePoints(ArrayList<LatLon> shapePoints) {
        this.shapePoints = shapePoints;
    }

    public String getTrafficId() {
        return trafficId;
    }

    public void setTrafficId(String trafficId) {
        this.trafficId = trafficId;
    }

    public TrafficFlow getFlow() {
        return flow;
    }

    public void setFlow(TrafficFlow flow) {
        this.flow = flow;
    }

    public ArrayList<TrafficIncident> getTrafficIncidents() {
        return trafficIncidents;
    }

    public void setTrafficIncidents(ArrayList<TrafficIncident> trafficIncidents) {
        this.trafficIncidents = trafficIncidents;
    }

    public ArrayList<TrafficIncident> getTrafficEquipments() {
        return trafficEquipments;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTurnCostInSecond() {
        return turnCostInSecond;
    }

    public void setTurnCostInSecond(int turnCostInSecond) {
        this.turnCostInSecond = turnCostInSecond;
    }

    /**
     * Each missing key gets a default: road type RT_UNKNOWN, speeds 0, length 0, traffic id null.
     * Map edge ids are appended to the current list rather than replacing it, so reading twice
     * doubles them.
     */
    public void fromJSonPacket(JSONObject json) throws JSONException {
        String roadTypeStr = json.has("road_type") ? json.getString("road_type") : RoadType.RT_UNKNOWN.name();
        this.roadType = RoadType.valueOf(roadTypeStr);
        this.speedLimitInKPH = json.has("speed_limit_in_kph") ? json.getDouble("speed_limit_in_kph") : 0;
        this.travelSpeedInMps = json.has("travel_speed_in_mps") ? json.getDouble("travel_speed_in_mps") :  0;
        if(json.has("map_edge_id")) {
            JSONArray mapEdgeIdArray = json.getJSONArray("map_edge_id");
            for(int idx = 0; idx < mapEdgeIdArray.length(); ++idx) {
                String mapEdgeId = mapEdgeIdArray.getString(idx);
                this.mapEdgeIds.add(mapEdgeId);
            }
        }
        // Read with getInt, so a fractional value such as 12.7 is stored as 12.
        this.lengthInMeter = json.has("length_in_meter") ? json.getInt("length_in_meter") : 0;
        this.trafficId = json.has("traffic_id") ? json.getString("traffic_id") : null;

        // When the key is absent, both the polyline and the existing shape points are left
        // unchanged.
        if(json.has("encoded_polyline")) {
            encodedPolyline = json.getString("encoded_polyline");
            shapePoints = decodePolyline(encodedPolyline);
        }

        // Prefers turn_cost_in_second, falls back to turn_cost, and uses 0 when neither key
        // exists.
        if(json.has("turn_cost_in_second")) {
            this.turnCostInSecond = json.getInt("turn_cost_in_second");
        } else {
            this.turnCostInSecond = json.has("turn_cost") ? json.getInt("turn_cost"): 0;
        }

    }

    /**
     * Builds the keys that fromJSonPacket reads. map_edge_id is skipped when the list is empty.
     * org.json drops a key whose value is null, so a null trafficId or polyline is simply absent
     * and is read back as the default.
     */
    @Override
    public JSONObject toJsonPacket() throws JSONException{
        JSONObject jsonObj = new JSONObject();
        // roadType must be non-null here and in writeToParcel, since name() is called on it.
        jsonObj.put("road_type", this.roadType.name());
        jsonObj.put("speed_limit_in_kph", this.speedLimitInKPH);
        jsonObj.put("travel_speed_in_mps", this.travelSpeedInMps);

        if(!this.mapEdgeIds.isEmpty()) {
            JSONArray jsonMapArray = new JSONArray();
            for(String id : this.mapEdgeIds) {
                jsonMapArray.put(id);
            }
            jsonObj.put("map_edge_id", jsonMapArray);
        }
        jsonObj.put("length_in_meter", this.lengthInMeter);
        jsonObj.put("traffic_id", this.trafficId);
        jsonObj.put("encoded_polyline", encodedPolyline);
        jsonObj.put("turn_cost_in_second", this.turnCostInSecond);


        return jsonObj;
    }

    @Override
    public String toString(){
        try {
            return this.toJsonPacket().toString();
        } catch (JSONException e) {
            return super.toString();
        }
    }

    /**
     * The write order must stay in step with the parcel constructor. Both the point list and the
     * polyline are written; on reading, the polyline wins if it is non-null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.roadType.name());
        dest.writeDouble(this.speedLimitInKPH);
        dest.writeDouble(this.travelSpeedInMps);
        dest.writeList(this.mapEdgeIds);
        dest.writeDouble(this.lengthInMeter);
        dest.writeString(this.trafficId);
        dest.writeParcelable(this.flow, flags);
        dest.writeTypedList(this.trafficIncidents);
        dest.writeTypedList(this.trafficEquipments);
        dest.writeTypedList(this.shapePoints);
        dest.writeInt(this.turnCostInSecond);
        dest.writeInt(this.id);
        dest.writeString(encodedPolyline);
    }

    /**
     * Decodes the encoded polyline text format into points. Each coordinate is a delta from the
     * previous point, written as 5-bit chunks, lowest first, one per character offset by 63. An
     * empty string yields an empty list. The input must hold whole latitude and longitude pairs,
     * or charAt runs past the end and throws.
     */
    public static ArrayList<LatLon> decodePolyline(String encodedPolyline) {
        ArrayList<LatLon> latLons = new ArrayList<LatLon>();

        int index = 0, len = encodedPolyline.length();
        int lat = 0, lng = 0;
        while (index < len) {
            // shift and result restart for each value so chunks of the previous value do not leak
            // in.
            int b, shift = 0, result = 0;
            do {
                b = encodedPolyline.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            // The low bit carries the sign: '@' gives chunk 1, which becomes ~0 = -1, while 'A'
            // gives chunk 2, which becomes +1.
            int dlat = ((result & 1) > 0 ? ~(result >> 1) : (result >> 1));
            // Running sums turn the deltas into absolute values; "A@" decodes to one point at lat
            // 0.00001, lon -0.00001.
            lat += dlat;

            shift = 0;
            result = 0;
            do {
                b = encodedPolyline.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            int dlng = ((result & 1) > 0 ? ~(result >> 1) : (result >> 1));
            lng += dlng;

            LatLon latLon = new LatLon();
            // The integers are degrees times 100000, so 1e-5 restores degrees.
            latLon.setLat(lat * 1e-5);
            latLon.setLon(lng * 1e-5);
            latLons.add(latLon);
        }
        return latLons;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
