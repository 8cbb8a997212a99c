/*
 * Captures the end of a navigation session: why it ended, distance covered and remaining,
 * duration, route and parent route ids, and a navigation id. Setters fill the fields, and
 * toJsonPacket writes all seven keys. fromJSonPacket restores them, using null for missing strings
 * and 0 for missing numbers.
 */
package com.fenvovel.scout.log.analytics;

import com.fenvovel.foundation.log.LogEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class NavEndLog extends LogEvent {
    public enum CausedByType {
        EXIT,
        ARRIVAL,
        STOP
    }

    /**
     * Stored as plain text; nothing in this class limits it to the CausedByType names.
     */
    private String causedBy;
    private double distance;
    private double distanceRemaining;
    private double duration;
    private String routeID;
    private String parentRouteID;

    public void setCausedBy(String causedBy) {
        this.causedBy = causedBy;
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

    public void setDistanceRemaining(double distanceRemaining) {
        this.distanceRemaining = distanceRemaining;
    }

    private String navId;

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject packet = new JSONObject();
        // Null strings are replaced with "" in the field itself, not just in the packet. The
        // object therefore keeps "" afterwards, and reading the packet back yields "" where the
        // field was never set.
        if(causedBy ==  null) {
            causedBy = "";
        }
        packet.put("caused_by", causedBy);
        // JSONObject.put with a double throws JSONException for NaN or infinite values, which
        // aborts the whole packet.
        packet.put("distance", distance);
        packet.put("distance_remaining", distanceRemaining);
        packet.put("duration", duration);
        if(routeID == null) {
            routeID = "";
        }
        packet.put("route_id", routeID);
        if(parentRouteID == null) {
            parentRouteID = "";
        }
        packet.put("parent_route_id", parentRouteID);
        packet.put("nav_id", navId);
        return packet;
    }

    @Override
    public void fromJSonPacket(JSONObject object) throws JSONException {
        causedBy = object.has("caused_by") ? object.getString("caused_by") : null;
        // Missing numeric keys become 0, the same value an unset double field holds, so a packet
        // without "distance" reads back as distance 0.
        distance = object.has("distance") ? object.getDouble("distance") : 0;
        distanceRemaining = object.has("distance_remaining") ? object.getDouble("distance_remaining") : 0;
        duration = object.has("duration") ? object.getDouble("duration") : 0;
        routeID = object.has("route_id") ? object.getString("route_id") : null;
        parentRouteID = object.has("parent_route_id") ? object.getString("parent_route_id") : null;
        navId = object.has("nav_id") ? object.getString("nav_id") : null;
    }

    public void setNavId(String navId) {
        this.navId = navId;
    }
}
