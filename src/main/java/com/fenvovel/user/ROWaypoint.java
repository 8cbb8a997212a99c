/*
 * Waypoint with a position in its plan, a last modified time and a record status, converting to
 * and from JSON packets. fromJSonPacket sets neither waypoint id, trip plan id nor status, so
 * owners such as ROTripPlan fill them in, and toJsonPacket needs status set. The modified time is
 * read from modified_utc_timestamp but written as last_modified_time.
 */
package com.fenvovel.user;

import com.fenvovel.user.vo.Waypoint;

import org.json.JSONException;
import org.json.JSONObject;

public class ROWaypoint extends Waypoint {

	/**
	 * Position within the trip plan; SQLiteSyncDataHandler stores a plan's destination under index
	 * 1000.
	 */
	private Integer index;

	private Long lastModifiedTime;
	private RecordStatus status;

	public Integer getIndex() {
		return index;
	}

	public void setIndex(Integer index) {
		this.index = index;
	}

	public Long getLastModifiedTime() {
		return lastModifiedTime;
	}

	public void setLastModifiedTime(Long lastModifiedTime) {
		this.lastModifiedTime = lastModifiedTime;
	}

	public RecordStatus getStatus() {
		return status;
	}

	public void setStatus(RecordStatus status) {
		this.status = status;
	}

	@Override
	public void fromJSonPacket(JSONObject json) throws JSONException {

		setName(json.has("name") ? json.getString("name") : null);
		setIndex(json.has("index") ? json.getInt("index") : null);
		setCorrelationId(json.has("correlation_id") ? json.getString("correlation_id") : null);
		setRoutingType(json.has("routing_type") ? json.getString("routing_type") : null);
		// A missing key becomes null, while a present value that cannot be converted makes getInt
		// or getString throw JSONException.
		setDistanceTraveledInMeters(json.has("distance_traveled_in_meters") ? json.getInt("distance_traveled_in_meters")
				: null);

		setNote(json.has("note") ? json.getString("note") : null);
		setLastModifiedTime(json.has("modified_utc_timestamp") ? json.getLong("modified_utc_timestamp") : null);

	}

	@Override
	public JSONObject toJsonPacket() throws JSONException {
		JSONObject json = new JSONObject();

		json.put("waypoint_id", this.getWaypointId());
		json.put("trip_plan_id", this.getTripPlanId());
		json.put("index", this.getIndex());
		json.put("name", this.getName());
		json.put("correlation_id", this.getCorrelationId());
		json.put("routing_type", this.getRoutingType());
		json.put("distance_traveled_in_meters", this.getDistanceTraveledInMeters());

		json.put("note", this.getNote());
		json.put("last_modified_time", this.getLastModifiedTime());
		json.put("status", this.getStatus().value());

		return json;
	}
}
