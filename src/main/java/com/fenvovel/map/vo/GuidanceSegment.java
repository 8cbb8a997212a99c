/*
 * Holds one guidance segment and moves it between JSON and an Android Parcel: its turn type, turn
 * details, road name, sign post, lanes, warnings, route edges and per-edge names. fromJSonPacket
 * builds the nested objects from their own JSON. It takes turnType directly from its name, or,
 * when the packet is flagged isV4, derives it through generateTurnType from a directions protocol
 * turn type plus the from and to road types. toJsonPacket writes the reverse, always naming
 * turnType by this package's own enum, so its output is read back through the non-V4 path. The
 * Parcel constructor must read fields in exactly the order writeToParcel writes them; turn info
 * and edge names cross the Parcel as JSON strings.
 */
package com.fenvovel.map.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.JsonPacket;
import com.fenvovel.map.proto.v4.DirectionsProtoc;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * it represent the subsegments of simple guidance, it will care the TBT information;
 */
public class GuidanceSegment implements JsonPacket{
    /**
     * Stays L2L_CONTINUE until a JSON or Parcel read replaces it.
     */
    private TurnType turnType = TurnType.L2L_CONTINUE;
    private TurnInfo turnInfo;
    private SegementRoadName segementRoadName;
    private SignPost signPost;
    private String language;
    private ArrayList<LaneInfo> laneInfos = new ArrayList<LaneInfo>();
    private ArrayList<Warning> warnings = new ArrayList<Warning>();
    private boolean isLeftSideDrive;
    private double lengthInMeter;
    private String country;
    /**
     * Edges parsed from JSON get ids derived from id; see fromJSonPacket.
     */
    private ArrayList<Edge> edges = new ArrayList<Edge>();
    private int id;
    /**
     * Ranges of edge indexes that carry their own road name and sign post, searched in insertion
     * order by getNamesForEdge.
     */
    private ArrayList<EdgeRoadNames> m_edgeRoadNames = new ArrayList<EdgeRoadNames>();
   
    /**
     * Labels the edges from edgeIndex up to but not including edgeIndex + edgeCount with one road
     * name and one sign post, either of which may be null.
     */
    public static class EdgeRoadNames{
    	public int edgeIndex;
    	public int edgeCount;
    	public SegementRoadName roadName;
    	public SignPost signPost;
    	/**
    	 * Leaves out road_name and sign_post when they are null, matching the optional reads in
    	 * fromJsonPacket.
    	 */
    	public JSONObject toJsonPacket() throws JSONException {
    		JSONObject json=new JSONObject();
    		json.put("edge_index", edgeIndex);
    		json.put("edge_count", edgeCount);
    		if(roadName!=null){
    			json.put("road_name", roadName.toJsonPacket());
    		}
    		if(signPost!=null){
    			json.put("sign_post", signPost.toJsonPacket());
    		}
    		return json;
    		
    	}
    	/**
    	 * A missing edge_index or edge_count becomes 0 through optInt, and a count of 0 covers no
    	 * edge in getNamesForEdge.
    	 */
    	public void fromJsonPacket(JSONObject json) throws JSONException{
    		edgeIndex = json.optInt("edge_index");
    		edgeCount = json.optInt("edge_count");
    		JSONObject js = json.optJSONObject("road_name");
    		if(js!=null){
    			roadName = new SegementRoadName();
    			roadName.fromJSonPacket(js);
    		}
    		js = json.optJSONObject("sign_post");
    		if(js!=null){
    			signPost = new SignPost();
    			signPost.fromJSonPacket(js);
    		}
    	}
    }
    
    /**
     * Lets Android rebuild segments from a Parcel through the protected constructor.
     */
    public static final Parcelable.Creator<GuidanceSegment> CREATOR = new Parcelable.Creator<GuidanceSegment>() {
        public GuidanceSegment createFromParcel(Parcel source) {
            return new GuidanceSegment(source);
        }

        public GuidanceSegment[] newArray(int size) {
            return new GuidanceSegment[size];
        }
    };

    public GuidanceSegment() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a change to one side must be
     * mirrored in the other, or every later field is misread.
     */
    protected GuidanceSegment(Parcel in) {
        // TurnType.valueOf throws IllegalArgumentException if the written name no longer matches a
        // constant.
        turnType = TurnType.valueOf(in.readString());
        segementRoadName = in.readParcelable(SegementRoadName.class.getClassLoader());
        signPost = in.readParcelable(SignPost.class.getClassLoader());
        language = in.readString();
        country = in.readString();
        isLeftSideDrive = in.readInt() > 0 ? true : false;
        in.readTypedList(laneInfos, LaneInfo.CREATOR);
        lengthInMeter = in.readDouble();

        // Warnings arrive as a count followed by an int array of Warning ordinals, so both sides
        // need the same constant order; ordinal 2, for example, becomes the third Warning
        // constant.
        int warningSize = in.readInt();
        int[] warningIds = new int[warningSize];
        in.readIntArray(warningIds);
        for (int i = 0; i < warningSize; ++i) {
        	int warningId = warningIds[i];
            warnings.add(Warning.values()[warningId]);
        }
        
        in.readTypedList(edges, Edge.CREATOR);
        id=in.readInt();
        
        // warningSize is reused here as the number of edge-name entries, each of which was written
        // as one JSON string.
        warningSize =in.readInt();
        for(int i=0;i<warningSize;i++){
			String str=in.readString();
			try {
				EdgeRoadNames names = new EdgeRoadNames();
				names.fromJsonPacket(new JSONObject(str));
				m_edgeRoadNames.add(names);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

        // A null string means no turn info was written and leaves turnInfo null; a parse failure
        // also leaves it null.
        String turnInfoStr = in.readString();
        if (turnInfoStr != null) {
            try {
                TurnInfo info = new TurnInfo();
                info.fromJSonPacket(new JSONObject(turnInfoStr));
                turnInfo = info;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public TurnType getTurnType() {
        return turnType;
    }

    public void setTurnType(TurnType turnType) {
        this.turnType = turnType;
    }

    public TurnInfo getTurnInfo() {
        return turnInfo;
    }

    public void setTurnInfo(TurnInfo turnInfo) {
        this.turnInfo = turnInfo;
    }

    public SegementRoadName getSegementRoadName() {
        return segementRoadName;
    }

    public void setSegementRoadName(SegementRoadName segementRoadName) {
        this.segementRoadName = segementRoadName;
    }

    public SignPost getSignPost() {
        return signPost;
    }

    public void setSignPost(SignPost signPost) {
        this.signPost = signPost;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getCountry() {
        return country;
    }
    
    public boolean isLeftSideDrive() {
        return isLeftSideDrive;
    }

    public void setLeftSideDrive(boolean leftSideDrive) {
        isLeftSideDrive = leftSideDrive;
    }

    public void addLaneInfo(LaneInfo laneInfo) {
        this.laneInfos.add(laneInfo);
    }

    public double getLengthInMeter() {
        return lengthInMeter;
    }

    public void setLengthInMeter(double lengthInMeter) {
        this.lengthInMeter = lengthInMeter;
    }

    public void addWarning(Warning warning) {
        this.warnings.add(warning);
    }
    
    public ArrayList<Edge> getEdges() {
        return edges;
    }

    public void addEdge(Edge e) {
        this.edges.add(e);
    }
    
    public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Returns the first entry whose range covers edgeIndex, or null if none does. Example: an
	 * entry with edgeIndex 4 and edgeCount 3 covers 4, 5 and 6, so a query for 7 falls through to
	 * later entries. Where ranges overlap, the earlier entry wins.
	 */
	public EdgeRoadNames getNamesForEdge(int edgeIndex){
    	int count = m_edgeRoadNames.size();
    	for(int i=0; i<count; i++){
    		EdgeRoadNames keyEdge = m_edgeRoadNames.get(i);
    		int startIndex = keyEdge.edgeIndex;
    		int endIndex = keyEdge.edgeCount + startIndex;
    		if(startIndex <= edgeIndex && edgeIndex < endIndex){
    			return keyEdge;
    		}
    	}
    	return null;
    }

    /**
     * The lists are appended to, not cleared, so reading into the same object twice duplicates
     * lanes, warnings, edges and edge names. turn_type is required: getString throws JSONException
     * when it is missing.
     */
    public void fromJSonPacket(JSONObject json) throws JSONException {
        if (json.has("turn_info")) {
            turnInfo = new TurnInfo();
            turnInfo.fromJSonPacket(json.getJSONObject("turn_info"));

        }

        if (json.has("road_name")) {
            segementRoadName = new SegementRoadName();
            segementRoadName.fromJSonPacket(json.getJSONObject("road_name"));
        }

        if (json.has("sign_post")) {
            signPost = new SignPost();
            signPost.fromJSonPacket(json.getJSONObject("sign_post"));
        }

        // An absent language or country becomes null; an absent driving-side flag becomes false.
        language = json.has("language") ? json.getString("language") : null;
        country = json.has("country") ? json.getString("country") : null;
        isLeftSideDrive = json.has("is_left_side_drive") && json.getBoolean("is_left_side_drive");

        if (json.has("lane_info")) {
            JSONArray lanes = json.getJSONArray("lane_info");
            for (int i = 0; i < lanes.length(); ++i) {
                LaneInfo li = new LaneInfo();
                li.fromJSonPacket(lanes.getJSONObject(i));
                laneInfos.add(li);
            }
        }

        // A missing length reads as 0.
        lengthInMeter = json.has("length_in_meter") ? json.getDouble("length_in_meter") : 0;


        if (json.has("warning")) {
            JSONArray infos = json.getJSONArray("warning");

            for (int i = 0; i < infos.length(); ++i) {
                // Warnings are stored by constant name; an unknown name makes Warning.valueOf
                // throw.
                warnings.add(Warning.valueOf(infos.getString(i)));
            }
        }

        if (json.has("edge")) {
            JSONArray edgeArray = json.getJSONArray("edge");
            for (int i = 0; i < edgeArray.length(); ++i) {
                Edge e = new Edge();
                // id is not read from JSON, so it must be set with setId before this call.
                // Example: id 3 gives the sixth edge the id 3 * 10000 + 5 = 30005; with id left at
                // 0 the edges get 0, 1, 2 and so on.
                e.setId(id * 10000 + i);
                e.fromJSonPacket(edgeArray.getJSONObject(i));
                edges.add(e);
            }
        }
        
        // The V4 branch reads the road types from turnInfo, so it relies on turn_info having been
        // parsed at the top of this method.
        if(json.has("isV4") && json.getBoolean("isV4")){
        	turnType = generateTurnType(DirectionsProtoc.TurnType.valueOf(json.getString("turn_type")),turnInfo.getFromRoadtype(),turnInfo.getToRoadtype());
        }else{
        	turnType = TurnType.valueOf(json.getString("turn_type"));
        }
        
        if(json.has("edge_road_names")){
        	JSONArray edgeNames = json.getJSONArray("edge_road_names");
        	for(int i=0, len=edgeNames.length(); i<len; i++){
        		JSONObject pkt = edgeNames.getJSONObject(i);
        		EdgeRoadNames kk = new EdgeRoadNames();
        		kk.fromJsonPacket(pkt);
        		m_edgeRoadNames.add(kk);
        	}
        }
    }
    
    /**
     * Maps a protocol turn type to this package's TurnType, consulting the road types only where
     * the protocol value alone is not enough. Any case whose road-type condition is not met keeps
     * the L2L_CONTINUE default; for example, EXIT_LEFT from a non-highway road and ENTER_AHEAD
     * onto a plain road both yield L2L_CONTINUE.
     */
    public TurnType generateTurnType(DirectionsProtoc. TurnType turnType,GuidanceRoadType fromRoadType, GuidanceRoadType toRoadType){
    	TurnType resultTurnType = TurnType.L2L_CONTINUE;
    	switch (turnType) {
		case CONTINUE:
			resultTurnType = TurnType.L2L_CONTINUE;
			break;
		case TURN_SLIGHT_LEFT:
			resultTurnType = TurnType.L2L_TURN_SLIGHT_LEFT;
			break;
		case TURN_LEFT:
			resultTurnType = TurnType.L2L_TURN_LEFT;
			break;
		case TURN_HARD_LEFT:
			resultTurnType = TurnType.L2L_TURN_HARD_LEFT;
			break;
		// Left and right U-turns both collapse to L2L_U_TURN.
		case LEFT_U_TURN:
			resultTurnType = TurnType.L2L_U_TURN;
			break;
		case TURN_SLIGHT_RIGHT:
			resultTurnType = TurnType.L2L_TURN_SLIGHT_RIGHT;
			break;
		case TURN_RIGHT:
			resultTurnType = TurnType.L2L_TURN_RIGHT;
			break;
		case TURN_HARD_RIGHT:
			resultTurnType = TurnType.L2L_TURN_HARD_RIGHT;
			break;
		case RIGHT_U_TURN:
			resultTurnType = TurnType.L2L_U_TURN;
			break;
		// The entry cases test only toRoadType; fromRoadType plays no part in them.
		case ENTER_LEFT:
			if (toRoadType == GuidanceRoadType.GRT_HIGHWAY) {
				resultTurnType = TurnType.R2H_ENTER_LEFT;
			}
			break;
		case ENTER_AHEAD:
			if (toRoadType == GuidanceRoadType.GRT_ROUNDABOUT) {
				resultTurnType = TurnType.ROUNDABOUT_ENTER;
			} else if (toRoadType == GuidanceRoadType.GRT_HIGHWAY) {
				resultTurnType = TurnType.L2H_ENTER;
			} else if (toRoadType == GuidanceRoadType.GRT_FERRY) {
				resultTurnType = TurnType.ENTER_FERRY;
			}
			break;
		case ENTER_RIGHT:
			if (toRoadType == GuidanceRoadType.GRT_HIGHWAY) {
				resultTurnType = TurnType.R2H_ENTER_RIGHT;
			}
			break;
		// When leaving a highway, the destination decides between H2H (another highway) and H2R
		// (any other road type).
		case EXIT_LEFT:
			if (fromRoadType == GuidanceRoadType.GRT_HIGHWAY) {
				if (toRoadType == GuidanceRoadType.GRT_HIGHWAY) {
					resultTurnType = TurnType.H2H_EXIT_LEFT;
				} else {
					resultTurnType = TurnType.H2R_EXIT_LEFT;
				}
			}
			break;
		case EXIT_RIGHT:
			if (fromRoadType == GuidanceRoadType.GRT_HIGHWAY) {
				if (toRoadType == GuidanceRoadType.GRT_HIGHWAY) {
					resultTurnType = TurnType.H2H_EXIT_RIGHT;
				} else {
					resultTurnType = TurnType.H2R_EXIT_RIGHT;
				}
			}
			break;
		case EXIT_AHEAD:
			if (fromRoadType == GuidanceRoadType.GRT_HIGHWAY) {
				resultTurnType = TurnType.H2R_EXIT_MIDDLE;
			} else if (fromRoadType == GuidanceRoadType.GRT_ROUNDABOUT) {
				resultTurnType = TurnType.ROUNDABOUT_EXIT;
			} else if (fromRoadType == GuidanceRoadType.GRT_FERRY) {
				resultTurnType = TurnType.EXIT_FERRY;
			}
			break;
		// Merges map only when both roads are highways.
		case MERGE_LEFT:
			if (fromRoadType == GuidanceRoadType.GRT_HIGHWAY
					&& toRoadType == GuidanceRoadType.GRT_HIGHWAY) {
				resultTurnType = TurnType.H2H_MERGE_LEFT;
			}
			break;
		case MERGE_AHEAD:
			if (fromRoadType == GuidanceRoadType.GRT_HIGHWAY
					&& toRoadType == GuidanceRoadType.GRT_HIGHWAY) {
				resultTurnType = TurnType.H2H_MERGE_AHEAD;
			}
			break;
		case MERGE_RIGHT:
			if (fromRoadType == GuidanceRoadType.GRT_HIGHWAY
					&& toRoadType == GuidanceRoadType.GRT_HIGHWAY) {
				resultTurnType = TurnType.H2H_MERGE_RIGHT;
			}
			break;
		case LOCATION_LEFT:
			resultTurnType = TurnType.DESTINATION_LEFT;
			break;
		case LOCATION_RIGHT:
			resultTurnType = TurnType.DESTINATION_RIGHT;
			break;
		case LOCATION_AHEAD:
			resultTurnType = TurnType.DESTINATION_AHEAD;
			break;
		case STAY_LEFT:
			resultTurnType = TurnType.STAY_LEFT;
			break;
		case STAY_RIGHT:
			resultTurnType = TurnType.STAY_RIGHT;
			break;
		case STAY_MIDDLE:
			resultTurnType = TurnType.STAY_MIDDLE;
			break;
		default:
			break;
		}
    	return resultTurnType;
    }

    /**
     * Writes turn_type as this package's enum name and never sets isV4, so fromJSonPacket reads it
     * back through the direct-name branch. Empty lists are left out, which fromJSonPacket treats
     * the same as empty ones.
     */
    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject js = new JSONObject();

        js.put("turn_type", turnType.name());

        if (null != turnInfo) {
            js.put("turn_info", turnInfo.toJsonPacket());
        }

        if (null != segementRoadName) {
            js.put("road_name", segementRoadName.toJsonPacket());
        }

        if (null != signPost) {
            js.put("sign_post", signPost.toJsonPacket());
        }

        js.put("language", language);
        js.put("country", country);
        js.put("is_left_side_drive", isLeftSideDrive);

        if (!laneInfos.isEmpty()) {
            JSONArray lanes = new JSONArray();
            for (LaneInfo laneInfo : laneInfos) {
                lanes.put(laneInfo.toJsonPacket());
            }
            js.put("lane_info", lanes);
        }

        js.put("length_in_meter", lengthInMeter);

        if (!warnings.isEmpty()) {
            JSONArray warningArray = new JSONArray();
          
            for (Warning w : warnings) {
            	 warningArray.put(w.name());
            }
            js.put("warning", warningArray);
        }

        if (!edges.isEmpty()) {
            JSONArray edgeArray = new JSONArray();
            for (Edge e : edges) {
                edgeArray.put(e.toJsonPacket());
            }
            js.put("edge", edgeArray);
        }
        if(!m_edgeRoadNames.isEmpty()){
        	JSONArray edgeNames = new JSONArray();
        	int len = m_edgeRoadNames.size();
        	for(int iterator = 0; iterator<len; iterator++){
        		EdgeRoadNames keyEdge = m_edgeRoadNames.get(iterator);
        		edgeNames.put(keyEdge.toJsonPacket());
        	}
        	js.put("edge_road_names", edgeNames);
        }

        return js;
    }
    /**
     * Falls back to the default Object string if the JSON form cannot be built.
     */
    @Override
    public String toString() {
		try{
			return toJsonPacket().toString();
		}catch(JSONException ex){
			return super.toString();
		}
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the read order of the Parcel constructor; keep the two in step.
     */
    @Override
    public void writeToParcel(Parcel parcel, int resolvedFlag) {
        parcel.writeString(turnType.name());
        parcel.writeParcelable(segementRoadName, resolvedFlag);
        parcel.writeParcelable(signPost, resolvedFlag);
        parcel.writeString(language);
        parcel.writeString(country);
        parcel.writeInt(isLeftSideDrive ? 1 : 0);
        parcel.writeTypedList(laneInfos);
        parcel.writeDouble(lengthInMeter);

        // Warnings are reduced to ordinals, and the count is written before the array.
        int warningSize = warnings.size();
        int[] warningIds = new int[warningSize];
        for (int i = 0; i < warningSize; ++i) {
            warningIds[i] = warnings.get(i).ordinal();
        }

        parcel.writeInt(warningSize);
        parcel.writeIntArray(warningIds);
        parcel.writeTypedList(edges);
        parcel.writeInt(id);
        
        warningSize=m_edgeRoadNames.size();
        parcel.writeInt(warningSize);
        for(int i=0; i<warningSize; i++){
        	// If an entry cannot be turned into JSON, a null string is written in its place, so
        	// the count still equals the number of strings.
        	String str=null;
        	try {
				str=m_edgeRoadNames.get(i).toJsonPacket().toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
        	parcel.writeString(str);
        }

        // Turn info goes last, as a JSON string, or as null when it is absent or cannot be
        // serialised.
        String turnInfoStr = null;
        if (turnInfo != null) {
            try {
                turnInfoStr = turnInfo.toJsonPacket().toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        parcel.writeString(turnInfoStr);
    }
}
