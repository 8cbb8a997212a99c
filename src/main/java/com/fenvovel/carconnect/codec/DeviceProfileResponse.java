/*
 * Bundles a status with an optional zoom level and optional scout information, and converts them
 * to and from a JSON object. Each of its three keys holds the nested object produced by that
 * part's own serializeToJSONObject or read by its deserializeFromJSONObject. The string-level
 * serialize and deserialize wrap those methods and return null when a JSONException occurs.
 */
package com.fenvovel.carconnect.codec;

import com.fenvovel.json.JSONException;
import com.fenvovel.json.JSONObject;

public class DeviceProfileResponse {
    private ServiceStatus status;
    private ZoomLevel zoom_level;
    private ScoutInfo scout;

    public DeviceProfileResponse(ServiceStatus status) {
        this.status = status;
    }

    public void setStatus(ServiceStatus status) {
        this.status = status;
    }

    public ServiceStatus getStatus() {
        return status;
    }

    public void setScout(ScoutInfo scout) {
        this.scout = scout;
    }

    public ScoutInfo getScout() {
        return scout;
    }

    public void setZoom_level(ZoomLevel zoom_level) {
        this.zoom_level = zoom_level;
    }

    public ZoomLevel getZoom_level() {
        return zoom_level;
    }

    /* serialize */
    // serialize to json object
    JSONObject serializeToJSONObject() {
        // put values to json object
        JSONObject jsonObj = new JSONObject();
        try {
            // Written without a null check, so status must be set before serializing; a null
            // status throws NullPointerException here, and the JSONException handler does not
            // catch it.
            jsonObj.put("status", status.serializeToJSONObject());
            // An absent optional part leaves its key out, and deserializeFromJSONObject then
            // leaves that field null.
            if (zoom_level != null) {
                jsonObj.put("zoom_level", zoom_level.serializeToJSONObject());
            }
            if (scout != null) {
                jsonObj.put("scout", scout.serializeToJSONObject());
            }
            return jsonObj;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    // serialize to json string
    public String serialize() {
        JSONObject jsonObj = serializeToJSONObject();
        if (null != jsonObj) {
            return jsonObj.toString();
        }

        return null;
    }

    /* deserialize */
    // deserialize from json object
    static DeviceProfileResponse deserializeFromJSONObject(JSONObject jsonObj) {
        if (null == jsonObj) {
            return null;
        }

        // read values from json object
        try {
            // Read without the has() check used for zoom_level and scout, so status is treated as
            // required; a JSONException during these reads makes the method return null.
            JSONObject status = jsonObj.getJSONObject("status");
            DeviceProfileResponse obj = new DeviceProfileResponse(
                    ServiceStatus.deserializeFromJSONObject(status));
            if (jsonObj.has("zoom_level")) {
                obj.setZoom_level(ZoomLevel.deserializeFromJSONObject(jsonObj
                        .getJSONObject("zoom_level")));
            }
            if (jsonObj.has("scout")) {
                obj.setScout(ScoutInfo.deserializeFromJSONObject(jsonObj
                        .getJSONObject("scout")));
            }
            return obj;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    // deserialize from json string
    public static DeviceProfileResponse deserialize(String json) {
        DeviceProfileResponse obj = null;

        try {
            JSONObject jsonObj = new JSONObject(json);
            obj = DeviceProfileResponse.deserializeFromJSONObject(jsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj;
    }
}
