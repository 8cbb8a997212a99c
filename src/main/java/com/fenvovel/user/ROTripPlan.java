/*
 * Trip plan record with sync metadata (last modified time, sync id, record status, deleted flag)
 * and ROWaypoint destination and waypoints, convertible to and from JSON packets. fromJSonPacket
 * fills the fields and builds each child through ROWaypoint.fromJSonPacket, stamping it with the
 * plan's id. toJsonPacket writes the same fields back with status and is_deleted, and delegates
 * each child to ROWaypoint.toJsonPacket. fromJSonPacket never sets status, so setStatus must be
 * called before toJsonPacket.
 */
package com.fenvovel.user;

import com.fenvovel.user.vo.TripPlan;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ROTripPlan extends TripPlan {
	
	private Long lastModifiedTime;
	private String syncId;
	private RecordStatus status;
    private Collection<ROWaypoint> waypoints;
    /**
     * Written out only as is_deleted, where 1 becomes true and any other value, including the
     * default 0, becomes false.
     */
    private int isDeleted;

    public Long getLastModifiedTime() {
        return lastModifiedTime;
    }

    public void setLastModifiedTime(Long lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }

    public String getSyncId() {
        return syncId;
    }

    public void setSyncId(String syncId) {
        this.syncId = syncId;
    }

    public RecordStatus getStatus() {
        return status;
    }

    public void setStatus(RecordStatus status) {
        this.status = status;
    }

    public Collection<ROWaypoint> getWaypoints() {
        return waypoints;
    }

    public void setWaypoints(Collection<ROWaypoint> waypoints) {
        this.waypoints = waypoints;
    }

    @Override
    public void fromJSonPacket(JSONObject json) throws JSONException {
        // An absent optional key leaves its field null instead of throwing; the trip plan id is
        // set first because the destination and waypoints below copy it.
        this.setTripPlanId(json.has("trip_plan_id")? json.getString("trip_plan_id") : null);
        this.setName(json.has("name") ? json.getString("name") : null);
        this.setPlannedStartTimestamp(json.has("planned_start_utc_timestamp")? json.getLong("planned_start_utc_timestamp") : null);
        this.setNote(json.has("note")? json.getString("note") : null);
        this.setLastModifiedTime(json.has("modified_utc_timestamp")? json.getLong("modified_utc_timestamp") : null);
        this.setSyncId(json.has("sync_id")? json.getString("sync_id") :  null);
        this.setChecksum(json.has("checksum")? json.getString("checksum") :  null);

        // Unlike the other keys, destination is required: getJSONObject throws JSONException when
        // the packet lacks it.
        JSONObject jsonDest = json.getJSONObject("destination");
        ROWaypoint destination = new ROWaypoint();
        destination.fromJSonPacket(jsonDest);
        // ROWaypoint.fromJSonPacket reads no trip plan id, so the owning plan's id is copied onto
        // each child here and in the waypoint loop.
        destination.setTripPlanId(getTripPlanId());
        this.setDestination(destination);

        // Without a waypoints key the field keeps whatever it held, null for a fresh object, and
        // toJsonPacket cannot then iterate it.
        if (json.has("waypoints")) {
            JSONArray jsonWaypoints = json.getJSONArray("waypoints");

            List<ROWaypoint> waypoints = new ArrayList<ROWaypoint>();
            for (int i = 0; i < jsonWaypoints.length(); i++) {

                JSONObject jsonWaypoint = jsonWaypoints.getJSONObject(i);
                ROWaypoint o = new ROWaypoint();
                o.fromJSonPacket(jsonWaypoint);
                o.setTripPlanId(this.getTripPlanId());
                waypoints.add(o);
            }
            this.setWaypoints(waypoints);
       }
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("trip_plan_id", this.getTripPlanId());
        json.put("name", this.getName());
        json.put("planned_start_utc_timestamp", this.getPlannedStartTimestamp());
        json.put("note", this.getNote());
        json.put("modified_utc_timestamp", this.getLastModifiedTime());
        json.put("sync_id", this.getSyncId());
        json.put("checksum", this.getChecksum());
        // Throws NullPointerException when no status has been set.
        json.put("status", this.getStatus().value());
        
        json.put("is_deleted", isDeleted == 1 ? true : false);

        json.put("destination", this.getDestination().toJsonPacket());
        
        JSONArray jsonWaypoints = new JSONArray();
        // getSyncTripPlans keeps the destination out of this list, so it appears only under
        // destination; an empty list yields an empty JSON array.
        for (ROWaypoint point : this.getWaypoints()) {
            jsonWaypoints.put(point.toJsonPacket());
        }
        json.put("waypoints", jsonWaypoints);
        

        return json;

    }

}
