/*
 * Holds a traffic service reply: flows, incidents, an optional tile id and a map from traffic
 * level id to level label. It extends the base response, so JSON parsing and Parcel writing always
 * run the superclass step first and then add these fields. Each parsed incident gets a number from
 * a static counter before its own JSON is read. Parcel writes and reads follow the same field
 * order.
 */
package com.fenvovel.map.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.BaseServiceResponse;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class to hold traffic information
 */
public class TrafficResponse extends BaseServiceResponse {
  private ArrayList<TrafficFlow> flows = new ArrayList<TrafficFlow>();
  private ArrayList<TrafficIncident> incidents = new ArrayList<TrafficIncident>();
  /**
   * Static, so one counter is shared by every instance in the process. Because it is
   * pre-incremented, the first incident ever parsed gets 1001, and numbers keep rising across
   * responses. The counter itself is never parcelled or written to JSON.
   */
  private static int trafficId = 1000;
  /**
   * A later putTrafficLevel with the same id replaces the earlier label.
   */
  private HashMap<Integer, String> trafficLevel = new HashMap<Integer, String>();
  
  private TileId tileId;

  public TrafficResponse() {}

  public ArrayList<TrafficIncident> getIncidents() {
    return incidents;
  }

  public ArrayList<TrafficFlow> getFlows() {
    return flows;
  }

  public void putTrafficLevel(int levelId, String levelStr) {
    trafficLevel.put(levelId, levelStr);
  }

  @Override
  public void writeToParcel(Parcel dest, int flag) {
    // The superclass fields go first, matching super(in) in the Parcel constructor; the four
    // fields below follow in their read order.
    super.writeToParcel(dest, flag);
    dest.writeTypedList(flows);
    dest.writeTypedList(incidents);
    dest.writeMap(trafficLevel);
    dest.writeParcelable(tileId, flag);
  }

  protected TrafficResponse(Parcel in) {
    super(in);
    in.readTypedList(flows, TrafficFlow.CREATOR);
    in.readTypedList(incidents, TrafficIncident.CREATOR);
    trafficLevel = in.readHashMap(String.class.getClassLoader());
    tileId = in.readParcelable(TileId.class.getClassLoader());
  }

  public static final Parcelable.Creator<TrafficResponse> CREATOR = new Parcelable.Creator<TrafficResponse>() {
    @Override
    public TrafficResponse createFromParcel(Parcel in) {
      return new TrafficResponse(in);
    }

    @Override
    public TrafficResponse[] newArray(int size) {
      return new TrafficResponse[size];
    }
  };

  @Override
  public void fromJSonPacket(JSONObject data) throws JSONException {
    // Flows and incidents are added to the existing lists, so parsing twice into one instance
    // collects both sets.
    super.fromJSonPacket(data);
    if(data.has("traffic_flow")) {
      JSONArray trafficFlowArray = data.getJSONArray("traffic_flow");
      for(int i = 0; i < trafficFlowArray.length(); i++) {
        TrafficFlow flow = new TrafficFlow();
        flow.fromJSonPacket(trafficFlowArray.getJSONObject(i));
        flows.add(flow);
      }
    }
    if(data.has("traffic_incident")) {
      JSONArray trafficIncidentArray = data.getJSONArray("traffic_incident");
      for(int j = 0; j < trafficIncidentArray.length(); j++) {
        TrafficIncident incident = new TrafficIncident();
        // The id is set before the incident parses its JSON; this is safe because
        // TrafficIncident.fromJSonPacket never touches incidentId.
        incident.setIncidentId(++trafficId);
        incident.fromJSonPacket(trafficIncidentArray.getJSONObject(j));
        incidents.add(incident);
      }
    }
    if(data.has("tile_id")) {
      JSONObject tileIDObject = data.getJSONObject("tile_id");
      tileId = new TileId();
      tileId.fromJSonPacket(tileIDObject);
    }
    if(data.has("dictionary")) {
      JSONObject dictionaryObject = data.getJSONObject("dictionary");
      // Once "dictionary" is present, "level_pairs" and the id and label in each pair are
      // required; a missing one makes getJSONArray, getInt or getString throw JSONException.
      JSONArray levelArray = dictionaryObject.getJSONArray("level_pairs");
      for(int k = 0; k < levelArray.length(); k++) {
        JSONObject pair = levelArray.getJSONObject(k);
        int id = pair.getInt("traffic_level_id");
        String level = pair.getString("traffic_level_str");
        putTrafficLevel(id, level);
      }
    }
  }

  @Override
  public JSONObject toJsonPacket() throws JSONException {
    JSONObject data = super.toJsonPacket();
    if(!flows.isEmpty()) {
      JSONArray flowArray = new JSONArray();
      for(TrafficFlow flow : flows) {
        flowArray.put(flow.toJsonPacket());
      }
      data.put("traffic_flow", flowArray);
    }
    if(!incidents.isEmpty()) {
      JSONArray incidentArray = new JSONArray();
      for(TrafficIncident incident : incidents) {
        incidentArray.put(incident.toJsonPacket());
      }
      data.put("traffic_incident", incidentArray);
    }
    if(tileId != null) {
      data.put("tile_id", tileId.toJsonPacket());
    }
    // Pairs come out in HashMap iteration order, which need not match the order they were parsed
    // in.
    if(!trafficLevel.isEmpty()) {
      JSONArray levelArray = new JSONArray();
      for(int id : trafficLevel.keySet()) {
        String levelString = trafficLevel.get(id);
        JSONObject pair = new JSONObject();
        pair.put("traffic_level_id", id);
        pair.put("traffic_level_str", levelString);
        levelArray.put(pair);
      }
      JSONObject dictionaryObject = new JSONObject();
      dictionaryObject.put("level_pairs", levelArray);
      data.put("dictionary", dictionaryObject);
    }
    return data;
  }
}
