/*
 * Holds one traffic flow report: an id, the current and free-flow speeds in metres per second, a
 * level and a report time. It converts to and from JSON and an Android Parcel, and toString
 * returns the JSON text.
 */
package com.fenvovel.map.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.JsonPacket;

import org.json.JSONException;
import org.json.JSONObject;

public class TrafficFlow implements JsonPacket {

    private String trafficId;

    private double speedInMps;

    private int trafficLevel;

    private long reportTime;

    private double freeFlowSpeedInMps;

    public TrafficFlow() {
        super();
    }

    public String getTrafficId() {
        return trafficId;
    }

    public double getSpeedInMps() {
        return speedInMps;
    }

    public int getTrafficLevel() {
        return trafficLevel;
    }

    /**
     * A missing key falls back to null for the id and 0 for the numbers, so a report with no
     * report_time reads as time 0. A key that is present but can't be converted throws
     * JSONException, and fields set before it keep their new values.
     */
    public void fromJSonPacket(JSONObject jsonObj) throws JSONException {
        this.trafficId = jsonObj.has("traffic_id") ? jsonObj.getString("traffic_id") : null;
        this.speedInMps = jsonObj.has("speed_in_mps") ? jsonObj.getDouble("speed_in_mps") : 0;
        this.trafficLevel = jsonObj.has("traffic_level") ? jsonObj.getInt("traffic_level") : 0;
        this.reportTime = jsonObj.has("report_time") ? jsonObj.getLong("report_time") : 0;
        this.freeFlowSpeedInMps = jsonObj.has("free_flow_speed_in_mps") ? jsonObj.getDouble("free_flow_speed_in_mps") : 0;

    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject jsonObj = new JSONObject();

        // A null traffic id drops the traffic_id key instead of writing null. A NaN or infinite
        // speed makes put throw JSONException.
        jsonObj.put("traffic_id", this.trafficId);
        jsonObj.put("speed_in_mps", this.speedInMps);
        jsonObj.put("traffic_level", this.trafficLevel);
        jsonObj.put("report_time", this.reportTime);
        jsonObj.put("free_flow_speed_in_mps", this.freeFlowSpeedInMps);

        return jsonObj;
    }

    public static final Parcelable.Creator<TrafficFlow> CREATOR = new Parcelable.Creator<TrafficFlow>() {

        public TrafficFlow createFromParcel(Parcel source) {
            return new TrafficFlow(source);
        }

        public TrafficFlow[] newArray(int size) {
            return new TrafficFlow[size];
        }
    };

    /**
     * Reads the fields in the order writeToParcel writes them: id, speed, level, report time, then
     * free-flow speed.
     */
    protected TrafficFlow(Parcel source) {
        this.trafficId = source.readString();
        this.speedInMps = source.readDouble();
        this.trafficLevel = source.readInt();
        this.reportTime = source.readLong();
        this.freeFlowSpeedInMps = source.readDouble();
    }

    /**
     * Falls back to the default Object string if building the JSON throws, for example on a
     * non-finite speed.
     */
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
        dest.writeString(this.trafficId);
        dest.writeDouble(this.speedInMps);
        dest.writeInt(this.trafficLevel);
        dest.writeLong(this.reportTime);
        dest.writeDouble(this.freeFlowSpeedInMps);
    }

}
