package com.fenvovel.scout.service.scoutme.vo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One update of a shared drive: the share session (the last part of its tiny link), the route,
 * where the driver is, how fast, and the time left, all as the text the page shows.
 */
public class ScoutMeShareETARequest {

    private String session;
    private String routeId;
    private String lat;
    private String lon;
    private String speed;
    private String accuracy;
    private String eta;
    private String userName;
    private String status;

    public void setSession(String session) {
        this.session = session;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public void setAccuracy(String accuracy) {
        this.accuracy = accuracy;
    }

    public void setEta(String eta) {
        this.eta = eta;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public JSONObject toJsonPacket() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("session", session);
        json.put("route_id", routeId);
        json.put("lat", lat);
        json.put("lon", lon);
        json.put("speed", speed);
        json.put("accuracy", accuracy);
        json.put("eta", eta);
        json.put("user_name", userName);
        json.put("status", status);
        return json;
    }
}
