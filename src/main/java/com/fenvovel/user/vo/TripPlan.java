package com.fenvovel.user.vo;

import android.os.Parcel;

import com.fenvovel.foundation.vo.JsonPacket;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represent a trip plan.
 */
public class TripPlan implements JsonPacket {

	private String tripPlanId;
	private String name;
	/**
	 * Boxed Long, so an unset start time stays null and is left out of JSON instead of being sent
	 * as zero.
	 */
	private Long plannedStartTimestamp; // UTC
	private String note;
	private String checksum;

	private Waypoint destination;
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
	}

	public void fromJSonPacket(JSONObject jsonObject) throws JSONException {
		
	}

	/**
	 * Only id, name, start time and note go into JSON, and checksum and destination are not
	 * written. JSONObject.put drops a key whose value is null, so unset fields are omitted.
	 */
	@Override
	public JSONObject toJsonPacket() throws JSONException {
		JSONObject json = new JSONObject();

		json.put("trip_plan_id", getTripPlanId());
		json.put("name", getName());
		json.put("planned_start_utc_timestamp", getPlannedStartTimestamp());
		json.put("note", getNote());

		return json;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * @return the tripPlanId
	 */
	public String getTripPlanId() {
		return tripPlanId;
	}

	/**
	 * @param tripPlanId the tripPlanId to set
	 */
	public void setTripPlanId(String tripPlanId) {
		this.tripPlanId = tripPlanId;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the plannedStartTimestamp
	 */
	public Long getPlannedStartTimestamp() {
		return plannedStartTimestamp;
	}

	/**
	 * @param plannedStartTimestamp the plannedStartTimestamp to set
	 */
	public void setPlannedStartTimestamp(Long plannedStartTimestamp) {
		this.plannedStartTimestamp = plannedStartTimestamp;
	}

	/**
	 * @return the note
	 */
	public String getNote() {
		return note;
	}

	/**
	 * @param note the note to set
	 */
	public void setNote(String note) {
		this.note = note;
	}

	/**
	 * @return the checksum
	 */
	public String getChecksum() {
		return checksum;
	}

	/**
	 * @param checksum the checksum to set
	 */
	public void setChecksum(String checksum) {
		this.checksum = checksum;
	}

	/**
	 * @return the destination
	 */
	public Waypoint getDestination() {
		return destination;
	}

	/**
	 * @param destination the destination to set
	 */
	public void setDestination(Waypoint destination) {
		this.destination = destination;
	}
	
	
}
