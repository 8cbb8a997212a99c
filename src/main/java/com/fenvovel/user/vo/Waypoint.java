/*
 * Holds one waypoint of a trip plan, with a numeric id, the owning plan id, a name, a correlation
 * id, a routing type, a distance in meters and a note, all filled through setters. toJsonPacket
 * copies each field through its getter into a JSON object under snake_case keys.
 */
package com.fenvovel.user.vo;

import android.os.Parcel;

import com.fenvovel.foundation.vo.JsonPacket;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The waypoint entity for trip plan
 */

public class Waypoint implements JsonPacket {
    /**
     * Boxed, so an unset id stays null rather than 0.
     */
    private Integer waypointId;
    private String tripPlanId;
    private String name;
    private String correlationId;
    private String routingType;
    /**
     * Integer meters, so distances above Integer.MAX_VALUE (2,147,483,647 m, about 2.1 million km)
     * cannot be held.
     */
    private Integer distanceTraveledInMeters;
    private String note;


    @Override
    public JSONObject toJsonPacket() throws JSONException {
        // Reading through the getters means a subclass that overrides one of them changes what is
        // exported.
        JSONObject jsonPacket = new JSONObject();
        // put drops null values, so a waypoint with only the name "A" set becomes {"name":"A"}.
        jsonPacket.put("waypoint_id", getWaypointId());
        jsonPacket.put("trip_plan_id", getTripPlanId());
        jsonPacket.put("name", getName());
        jsonPacket.put("correlation_id", getCorrelationId());
        jsonPacket.put("routing_type", getRoutingType());
        jsonPacket.put("distance_traveled_in_meters", getDistanceTraveledInMeters());
        jsonPacket.put("note", getNote());
        return jsonPacket;
    }

    public void fromJSonPacket(JSONObject jsonPacket) throws JSONException {
    }


    public String getTripPlanId() {
        return tripPlanId;
    }

    public void setTripPlanId(String tripPlanId) {
        this.tripPlanId = tripPlanId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCorrelationId() {
        return correlationId;
    }

    public void setCorrelationId(String correlationId) {
        this.correlationId = correlationId;
    }

    public String getRoutingType() {
        return routingType;
    }

    public void setRoutingType(String routingType) {
        this.routingType = routingType;
    }

    public Integer getDistanceTraveledInMeters() {
        return distanceTraveledInMeters;
    }

    public void setDistanceTraveledInMeters(Integer distanceTraveledInMeters) {
        this.distanceTraveledInMeters = distanceTraveledInMeters;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public Integer getWaypointId() {
        return waypointId;
    }

    public void setWaypointId(Integer waypointId) {
        this.waypointId = waypointId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
