/*
 * Captures the start of a navigation session: origin and destination coordinates, planned distance
 * and duration, and route and parent route ids. toJsonPacket writes every key, using "" for an
 * unset route id and JSON null for a null or empty parent route id. fromJSonPacket reverses this
 * and turns missing numbers into 0.
 */
package com.fenvovel.scout.log.analytics;

import android.text.TextUtils;

import com.fenvovel.foundation.log.LogEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class NavStartLog extends LogEvent {
    private double destLat;
    private double destLon;
    private double distance;
    private double duration;
    private String routeID;
    private String parentRouteID;
    private double originLat;
    private double originLon;

    public void setDestLat(double destLat) {
        this.destLat = destLat;
    }

    public void setDestLon(double destLon) {
        this.destLon = destLon;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public void setRouteID(String routeID) {
        this.routeID = routeID;
    }

    public void setParentRouteID(String parentRouteID) {
        this.parentRouteID = parentRouteID;
    }

    public void setOriginLat(double originLat) {
        this.originLat = originLat;
    }

    public void setOriginLon(double originLon) {
        this.originLon = originLon;
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject packet = new JSONObject();
        // Unset coordinate fields go out as 0.0, and put throws JSONException for NaN or infinite
        // doubles.
        packet.put("dest_lat", destLat);
        packet.put("dest_lon", destLon);
        packet.put("distance", distance);
        packet.put("duration", duration);
        // The empty default is assigned to the field, so the change persists in this object, not
        // only in the packet.
        if(routeID == null) {
            routeID = "";
        }
        packet.put("route_id", routeID);
        // TextUtils.isEmpty is true for both null and "", so either case writes JSONObject.NULL.
        // That keeps the key present with an explicit JSON null.
        if(!TextUtils.isEmpty(parentRouteID)) {
            packet.put("parent_route_id", parentRouteID);
        } else {
            packet.put("parent_route_id", JSONObject.NULL);
        }
        packet.put("origin_lat", originLat);
        packet.put("origin_lon", originLon);
        return packet;
    }

    @Override
    public void fromJSonPacket(JSONObject object) throws JSONException {
        destLat = object.has("dest_lat") ? object.getDouble("dest_lat") : 0;
        destLon = object.has("dest_lon") ? object.getDouble("dest_lon") : 0;
        distance = object.has("distance") ? object.getDouble("distance") : 0;
        duration = object.has("duration") ? object.getDouble("duration") : 0;
        routeID = object.has("route_id") ? object.getString("route_id") : null;
        // isNull is true both when the key is absent and when it holds JSON null, so no has()
        // guard is needed. A parent id of "" is written as NULL and comes back as null, not "".
        parentRouteID = !object.isNull("parent_route_id") ? object.getString("parent_route_id") : null;
        originLat = object.has("origin_lat") ? object.getDouble("origin_lat") : 0;
        originLon = object.has("origin_lon") ? object.getDouble("origin_lon") : 0;
    }
}
