/*
 * Holds the attributes of one route event as fields and converts them to a flat JSON object with
 * snake_case keys, and back. Callers fill the fields through the setters and then call
 * toJsonPacket. fromJSonPacket overwrites every field from a payload, so a parsed instance can be
 * serialized again. The event and schema names come from LogshedConstants and are the same for
 * every instance. Keys fall into three groups: some are always written (coordinates, distance, eta
 * and the other numbers), some are written as JSON null when empty (trigger, share_eta, dest_type,
 * parent_route_id), and the rest are left out when empty.
 */
package com.fenvovel.scout.log.analytics;

import android.text.TextUtils;

import com.fenvovel.map.vo.RouteStyle;
import com.fenvovel.scout.log.LogshedConstants;
import com.fenvovel.scout.log.UserLogEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class RouteLog extends UserLogEvent {
    private String merchantID;

    private String trigger;
    private String trafficFlowVendor;
    private String trafficIncidentVendor;
    /**
     * Coordinates, distance, eta, routePosition, numberOfIncidents and responseTime are primitives
     * that default to 0, so an unset value is still written as 0 rather than left out.
     */
    private double originLat;
    private double originLon;
    private double destLat;
    private double destLon;
    private String entityID;
    private String iid;
    private double distance;
    private double eta;

    private String shareETA;
    private int numberOfIncidents;
    private double routePosition;
    private String destType;
    private String searchID;
    private String couponDetailID;
    private String parentSearchID;
    private String parentRouteID;
    private String edgeID;
    private String causedBy;
    private String routeId;
    private String source;
    private long responseTime;
    /**
     * The route style is serialized by its enum constant name under the key "type".
     */
    private RouteStyle routeStyle;
    private String navId;

    @Override
    public String getEventName() {
        return LogshedConstants.EventName.ROUTE.name();
    }

    @Override
    public String getSchemaName() {
        return LogshedConstants.SchemaDefinition.Route.name();
    }

    public void setTrigger(String trigger) {
        this.trigger = trigger;
    }

    public void setTrafficFlowVendor(String trafficFlowVendor) {
        this.trafficFlowVendor = trafficFlowVendor;
    }

    public void setTrafficIncidentVendor(String trafficIncidentVendor) {
        this.trafficIncidentVendor = trafficIncidentVendor;
    }

    public void setOriginLat(double originLat) {
        this.originLat = originLat;
    }

    public void setOriginLon(double originLon) {
        this.originLon = originLon;
    }

    public void setDestLat(double destLat) {
        this.destLat = destLat;
    }

    public void setDestLon(double destLon) {
        this.destLon = destLon;
    }

    public void setEntityID(String entityID) {
        this.entityID = entityID;
    }

    public void setIid(String iid) {
        this.iid = iid;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setEta(double eta) {
        this.eta = eta;
    }

    public void setShareETA(String shareETA) {
        this.shareETA = shareETA;
    }

    public void setNumberOfIncidents(int numberOfIncidents) {
        this.numberOfIncidents = numberOfIncidents;
    }

    public void setRoutePosition(double routePosition) {
        this.routePosition = routePosition;
    }

    public void setDestType(String destType) {
        this.destType = destType;
    }

    public void setSearchID(String searchID) {
        this.searchID = searchID;
    }

    public void setParentSearchID(String parentSearchID) {
        this.parentSearchID = parentSearchID;
    }

    public void setParentRouteID(String parentRouteID) {
        this.parentRouteID = parentRouteID;
    }

    public void setCausedBy(String causedBy) {
        this.causedBy = causedBy;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    public void setRouteStyle(RouteStyle routeStyle) {
        this.routeStyle = routeStyle;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setResponseTime(long time) { responseTime = time; }

    public void setNavId(String navId) { this.navId = navId; }

    /**
     * Builds a new JSONObject on each call. Apart from entityID, which it rewrites, the fields are
     * only read. The TextUtils.isEmpty checks treat a null field and an empty string alike.
     */
    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // trigger is always present in the output. An unset or empty value becomes JSON null,
        // which fromJSonPacket maps back to a null field through isNull.
        if (!TextUtils.isEmpty(trigger)) {
            jsonObject.put("trigger", trigger);
        } else {
            jsonObject.put("trigger", JSONObject.NULL);
        }

        // This is the same test as TextUtils.isEmpty. An empty vendor leaves the key out, and
        // fromJSonPacket then sets the field to null.
        if (trafficFlowVendor != null && trafficFlowVendor.length() > 0) {
            jsonObject.put("traffic_flow_vendor", trafficFlowVendor);
        }

        if (trafficIncidentVendor != null && trafficIncidentVendor.length() > 0) {
            jsonObject.put("traffic_incident_vendor", trafficIncidentVendor);
        }

        jsonObject.put("origin_lat", originLat);

        jsonObject.put("origin_lon", originLon);

        jsonObject.put("dest_lat", destLat);

        jsonObject.put("dest_lon", destLon);

       // Line feeds are stripped and the stripped id is stored back in entityID, so the field
       // itself changes on the first serialization. For example, "ab\ncd" is written and kept as
       // "abcd". Carriage returns and other whitespace are left as they are.
       if (!TextUtils.isEmpty(entityID)) {
            if (entityID.contains("\n")){
                entityID = entityID.replace("\n", "");
            }
            jsonObject.put("entity_id", entityID);
       }

       if (!TextUtils.isEmpty(iid)) {
           jsonObject.put("iid", iid);
       }

        if (!TextUtils.isEmpty(merchantID)) {
            jsonObject.put("merchant_id", merchantID);
        }

        // distance and eta are written even when they are 0, so a reader cannot tell an unset
        // value from a real zero.
        jsonObject.put("distance", distance);

        jsonObject.put("eta", eta);

        if (!TextUtils.isEmpty(shareETA)) {
            jsonObject.put("share_eta", shareETA);
        } else {
            jsonObject.put("share_eta", JSONObject.NULL);
        }

        jsonObject.put("number_of_incidents", numberOfIncidents);

        jsonObject.put("route_position", routePosition);

        if (!TextUtils.isEmpty(destType)) {
            jsonObject.put("dest_type", destType);
        } else {
            jsonObject.put("dest_type", JSONObject.NULL);
        }

        if (!TextUtils.isEmpty(searchID)) {
            jsonObject.put("search_id", searchID);
        }

        if (!TextUtils.isEmpty(couponDetailID)) {
            jsonObject.put("coupon_detail_id", couponDetailID);
        }

        // parent_search_id falls back to searchID when no parent is set. For example, searchID
        // "s1" with no parent writes both keys as "s1", and parsing that packet sets
        // parentSearchID to "s1".
        if (!TextUtils.isEmpty(parentSearchID)) {
            jsonObject.put("parent_search_id", parentSearchID);
        } else if (!TextUtils.isEmpty(searchID)) {
            jsonObject.put("parent_search_id", searchID);
        }

        if (!TextUtils.isEmpty(parentRouteID)) {
            jsonObject.put("parent_route_id", parentRouteID);
        } else {
            jsonObject.put("parent_route_id", JSONObject.NULL);
        }

        if (!TextUtils.isEmpty(edgeID)) {
            jsonObject.put("edge_id", edgeID);
        }

        if (!TextUtils.isEmpty(causedBy)) {
            jsonObject.put("caused_by", causedBy);
        }

        if (!TextUtils.isEmpty(routeId)) {
            jsonObject.put("route_id", routeId);
        }

        if (!TextUtils.isEmpty(source)) {
            jsonObject.put("source", source);
        }

        // responseTime is always written, and is 0 when never set.
        jsonObject.put("response_time", responseTime);

        // The enum constant name written here is turned back into a RouteStyle by fromJSonPacket
        // through RouteStyle.valueOf.
        if (routeStyle != null) {
            jsonObject.put("type",routeStyle.name());
        }

        // Unlike the other string fields, navId is only checked for null, so an empty string is
        // written as an empty value.
        if (navId != null) {
            jsonObject.put("nav_id", navId);
        }

        return jsonObject;
    }

    @Override
    public void fromJSonPacket(JSONObject payload) throws JSONException {
        // Every field is overwritten. Keys written as JSON null are read with isNull, which is
        // true for both a missing key and an explicit null. The other keys use has and default to
        // null or 0 when absent. A value of the wrong type makes the getter throw JSONException,
        // and the fields assigned before it stay updated.
        trigger = !payload.isNull("trigger") ? payload.getString("trigger") : null;
        trafficFlowVendor = payload.has("traffic_flow_vendor") ? payload.getString("traffic_flow_vendor") : null;
        trafficIncidentVendor = payload.has("traffic_incident_vendor") ? payload.getString("traffic_incident_vendor") : null;
        originLat = payload.has("origin_lat") ? payload.getDouble("origin_lat") : 0;
        originLon = payload.has("origin_lon") ? payload.getDouble("origin_lon") : 0;
        destLat = payload.has("dest_lat") ? payload.getDouble("dest_lat") : 0;
        destLon = payload.has("dest_lon") ? payload.getDouble("dest_lon") : 0;
        entityID = payload.has("entity_id") ? payload.getString("entity_id") : null;
        iid = payload.has("iid") ? payload.getString("iid") : null;
        merchantID = payload.has("merchant_id") ? payload.getString("merchant_id") : null;
        distance = payload.has("distance") ? payload.getDouble("distance") : 0;
        eta = payload.has("eta") ? payload.getDouble("eta") : 0;
        shareETA = !payload.isNull("share_eta") ? payload.getString("share_eta") : null;
        numberOfIncidents = payload.has("number_of_incidents") ? payload.getInt("number_of_incidents") : 0;
        routePosition = payload.has("route_position") ? payload.getDouble("route_position") : 0;
        destType = !payload.isNull("dest_type") ? payload.getString("dest_type") : null;
        searchID = payload.has("search_id") ? payload.getString("search_id") : null;
        couponDetailID = payload.has("coupon_detail_id") ? payload.getString("coupon_detail_id") : null;
        parentSearchID = payload.has("parent_search_id") ? payload.getString("parent_search_id") : null;
        parentRouteID = !payload.isNull("parent_route_id") ? payload.getString("parent_route_id") : null;
        edgeID = payload.has("edge_id") ? payload.getString("edge_id") : null;
        causedBy = payload.has("caused_by") ? payload.getString("caused_by") : null;
        routeId = payload.has("route_id") ? payload.getString("route_id") : null;
        source = payload.has("source") ? payload.getString("source") : null;
        responseTime = payload.has("response_time") ? payload.getLong("response_time") : 0;
        // RouteStyle.valueOf throws IllegalArgumentException if the stored name matches no
        // constant.
        routeStyle = payload.has("type") ? RouteStyle.valueOf(payload.getString("type")) : null;
        navId = payload.has("nav_id") ? payload.getString("nav_id") : null;
    }
}
