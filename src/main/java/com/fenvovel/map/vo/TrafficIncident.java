/*
 * Holds one traffic incident and converts it both ways between a JSON object and an Android
 * Parcel. fromJSonPacket fills the fields from server-style keys, and toJsonPacket writes them
 * back, leaving out every value still at its default. writeToParcel and the protected Parcel
 * constructor must handle the fields in exactly the same order. incidentId is the one field the
 * JSON methods never touch; it arrives only through setIncidentId or a Parcel.
 */
package com.fenvovel.map.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.JsonPacket;
import com.fenvovel.foundation.vo.LatLon;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class to hold traffic incident information
 */
public class TrafficIncident implements JsonPacket {
  /**
   * Both id lists start empty and are never reassigned, so parsing and unparcelling fill these
   * same list objects.
   */
  private ArrayList<String> trafficIds = new ArrayList<String>();
  private ArrayList<String> edgeIds = new ArrayList<String>();
  private String incidentType;
  /**
   * Starts at NONE, not null, so writeToParcel can call name() directly and toJsonPacket can leave
   * the key out.
   */
  private Severity incidentSeverity = Severity.NONE;
  private LatLon incidentLocation;
  private String description;
  private String streetName;
  private String firstCrossStreet;
  private String secondCrossStreet;
  private int eventCode;
  private long endTime;
  private int speed;
  private int incidentId;

  public TrafficIncident() {}
  
  /**
   * Returns the internal list itself, so anything a caller adds or removes changes this incident.
   */
  public ArrayList<String> getTrafficIds() {
    return trafficIds;
  }

  public ArrayList<String> getEdgeIds() {
    return edgeIds;
  }

  public String getIncidentType() {
    return incidentType;
  }

  public void setIncidentType(String incidentType) {
    this.incidentType = incidentType;
  }

  public Severity getIncidentSeverity() {
    return incidentSeverity;
  }

  public LatLon getIncidentLocation() {
    return incidentLocation;
  }
  
  public void setIncidentLocation(LatLon latlon) {
    this.incidentLocation = latlon;
  }

  public String getDescription() {
    return description;
  }
  
  public void setDescription(String description) {
    this.description = description;
  }
  
  public String getStreetName() {
    return streetName;
  }

  public void setStreetName(String streetName) {
    this.streetName = streetName;
  }

  public String getFirstCrossStreet() {
    return firstCrossStreet;
  }

  public String getSecondCrossStreet() {
    return secondCrossStreet;
  }

  public int getIncidentId() {
    return incidentId;
  }
  
  public void setIncidentId(int incidentId) {
    this.incidentId = incidentId;
  }

  @Override
  public void writeToParcel(Parcel dest, int flag) {
    // Fields go in the same sequence the Parcel constructor reads them; a field added in only one
    // place, or in a different position, shifts every later read.
    dest.writeStringList(trafficIds);
    dest.writeStringList(edgeIds);
    dest.writeString(incidentType);
    // Severity is sent as its constant name and rebuilt with Severity.valueOf, which throws
    // IllegalArgumentException for a name that matches no constant.
    dest.writeString(incidentSeverity.name());
    dest.writeParcelable(incidentLocation, flag);
    dest.writeString(description);
    dest.writeString(streetName);
    dest.writeString(firstCrossStreet);
    dest.writeString(secondCrossStreet);
    dest.writeInt(eventCode);
    dest.writeLong(endTime);
    dest.writeInt(speed);
    dest.writeInt(incidentId);
  }

  protected TrafficIncident(Parcel in) {
    // Reads into the empty lists created by the field initialisers rather than making new ones.
    in.readStringList(trafficIds);
    in.readStringList(edgeIds);
    incidentType = in.readString();
    incidentSeverity = Severity.valueOf(in.readString());
    incidentLocation = in.readParcelable(LatLon.class.getClassLoader());
    description = in.readString();
    streetName = in.readString();
    firstCrossStreet = in.readString();
    secondCrossStreet = in.readString();
    eventCode = in.readInt();
    endTime = in.readLong();
    speed = in.readInt();
    incidentId = in.readInt();
  }

  public static final Parcelable.Creator<TrafficIncident> CREATOR = new Parcelable.Creator<TrafficIncident>() {
    @Override
    public TrafficIncident createFromParcel(Parcel in) {
      return new TrafficIncident(in);
    }

    @Override
    public TrafficIncident[] newArray(int size) {
      return new TrafficIncident[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * The list keys add to any entries already present. Other missing keys reset their field to
   * null, 0 or NONE, except incidentLocation, which keeps its old value. Example:
   * {"traffic_id":["a","b"],"speed":30} adds "a" and "b", sets speed to 30, and sets description
   * to null and severity to NONE.
   */
  public void fromJSonPacket(JSONObject data) throws JSONException {
    if(data.has("traffic_id")) {
      JSONArray trafficIdArray = data.getJSONArray("traffic_id");
      for(int i = 0; i < trafficIdArray.length(); i++) {
        trafficIds.add(trafficIdArray.getString(i));
      }
    }
    if(data.has("edge_id")) {
      JSONArray edgeIdArray = data.getJSONArray("edge_id");
      for(int i = 0; i < edgeIdArray.length(); i++) {
        edgeIds.add(edgeIdArray.getString(i));
      }
    }
    incidentType = data.has("incident_type") ? data.getString("incident_type") : null;
    // The severity string must exactly match a Severity constant name, or valueOf throws
    // IllegalArgumentException.
    incidentSeverity = data.has("incident_severity") ? Severity.valueOf(data.getString("incident_severity")) : Severity.NONE;
    if(data.has("incident_location")) {
      incidentLocation = new LatLon();
      incidentLocation.fromJSonPacket(data.getJSONObject("incident_location"));
    }
    description = data.has("description") ? data.getString("description") : null;
    streetName = data.has("street_name") ? data.getString("street_name") : null;
    firstCrossStreet = data.has("first_cross_street") ? data.getString("first_cross_street") : null;
    secondCrossStreet = data.has("second_cross_street") ? data.getString("second_cross_street") : null;
    eventCode = data.has("event_code") ? data.getInt("event_code") : 0;
    endTime = data.has("end_time") ? data.getLong("end_time") : 0;
    speed = data.has("speed") ? data.getInt("speed") : 0;
  }

  /**
   * Writes a key only when its value differs from the default that fromJSonPacket would assign, so
   * defaults round-trip by being left out. incident_type is put unconditionally, but org.json
   * drops a key whose value is null.
   */
  @Override
  public JSONObject toJsonPacket() throws JSONException {
    JSONObject data = new JSONObject();
    if(trafficIds != null && !trafficIds.isEmpty()) {
      JSONArray trafficIdArray = new JSONArray();
      for(String trifficId : trafficIds) {
        trafficIdArray.put(trifficId);
      }
      data.put("traffic_id", trafficIdArray);
    }
    if(edgeIds != null && !edgeIds.isEmpty()) {
      JSONArray edgeIdArray = new JSONArray();
      for(String edgeId : edgeIds) {
        edgeIdArray.put(edgeId);
      }
      data.put("edge_id", edgeIdArray);
    }
    data.put("incident_type", incidentType);
    if(incidentSeverity != Severity.NONE) {
      data.put("incident_severity", incidentSeverity);
    }
    if(incidentLocation != null) {
      data.put("incident_location", incidentLocation.toJsonPacket());
    }
    if(description != null) {
      data.put("description", description);
    }
    if(streetName != null) {
      data.put("street_name", streetName);
    }
    if(firstCrossStreet != null) {
      data.put("first_cross_street", firstCrossStreet);
    }
    if(secondCrossStreet != null) {
      data.put("second_cross_street", secondCrossStreet);
    }
    if(eventCode != 0) {
      data.put("event_code", eventCode);
    }
    if(endTime != 0) {
      data.put("end_time", endTime);
    }
    if(speed != 0) {
      data.put("speed", speed);
    }
    return data;
  }

  @Override
  public String toString() {
    try {
      return toJsonPacket().toString();
    } catch (JSONException e) {
      return super.toString();
    }
  }

}
