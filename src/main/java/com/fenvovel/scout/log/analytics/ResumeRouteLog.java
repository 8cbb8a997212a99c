/*
 * Logs the user's answer to a resume-route offer, CLICK or CANCEL, together with the route id, for
 * the RESUME_ROUTE event. Both values pass through handleString before being put.
 */
package com.fenvovel.scout.log.analytics;

import com.fenvovel.scout.log.LogshedConstants;
import com.fenvovel.scout.log.UserLogEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class ResumeRouteLog extends UserLogEvent {
    public enum ResumeRouteAction{
        CLICK,
        CANCEL
    }
    private ResumeRouteAction action;
    private String routeId;

    @Override
    public JSONObject toJsonPacket() {
        JSONObject packet = new JSONObject();
        try {
            // toString is called on action directly, so action must be set before serializing.
            // Both keys are written on every call that completes.
            packet.put("action", handleString(action.toString()));
            packet.put("route_id",  handleString(routeId));
        } catch (JSONException e) {
            // A JSONException is printed, and the method still returns the packet with whatever
            // keys were put before it.
            e.printStackTrace();
        }
        return packet;
    }

    @Override
    public void fromJSonPacket(JSONObject object) throws JSONException {
        // A missing "action" key sets action to null. Any text other than "CLICK" or "CANCEL"
        // makes valueOf throw IllegalArgumentException.
        action = object.has("action") ? ResumeRouteAction.valueOf(object.getString("action")) : null;
        routeId = object.has("route_id") ? object.getString("route_id") : null;
    }

    @Override
    public String getEventName() {
        return LogshedConstants.EventName.RESUME_ROUTE.name();
    }

    @Override
    public String getSchemaName() {
        return LogshedConstants.SchemaDefinition.ResumeRoute.name();
    }

    public void setAction(ResumeRouteAction action) {
        this.action = action;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }
}
