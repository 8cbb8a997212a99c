/*
 * Describes one guidance turn: the road types before and after it, a radius, a target number, and
 * the nth turn with its distances. It converts both ways between JSON and an Android Parcel. The
 * two directions of each format mirror each other, with road types sent as names in JSON and as
 * integer codes behind presence flags in the Parcel.
 */
package com.fenvovel.map.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.JsonPacket;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TurnInfo implements JsonPacket {
    private GuidanceRoadType fromRoadtype;
    private GuidanceRoadType toRoadtype;
    private int radiusInMeter;
    private int targetNumber;
    private int nthTurn;
    private List<Double> nthTurnDistances;

    public void setRadiusInMeter(int radiusInMeter) {
        this.radiusInMeter = radiusInMeter;
    }

    public int getNthTurn() {
        return nthTurn;
    }


    public void setNthTurn(int nthTurn) {
        this.nthTurn = nthTurn;
    }

    public List<Double> getNthTurnDistances() {
        return nthTurnDistances;
    }

    public void setNthTurnDistances(List<Double> nthTurnDistances) {
        this.nthTurnDistances = nthTurnDistances;
    }

    public TurnInfo() {
    }

    public GuidanceRoadType getFromRoadtype() {
        return fromRoadtype;
    }

    public void setFromRoadtype(GuidanceRoadType fromRoadtype) {
        this.fromRoadtype = fromRoadtype;
    }

    public GuidanceRoadType getToRoadtype() {
        return toRoadtype;
    }

    public void setToRoadtype(GuidanceRoadType toRoadtype) {
        this.toRoadtype = toRoadtype;
    }

    public void setTargetNumber(int targetNumber) {
        this.targetNumber = targetNumber;
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject packet = new JSONObject();
        if (this.fromRoadtype != null) {
            packet.put("from_roadtype", this.fromRoadtype.name());
        }
        if (this.toRoadtype != null) {
            packet.put("to_roadtype", this.toRoadtype.name());
        }
        // These three ints are always written, even when they are zero. The road types and
        // distances are written only when they are set.
        packet.put("radius_in_meter", this.radiusInMeter);
        packet.put("target_number", this.targetNumber);
        packet.put("nth_turn", this.nthTurn);
        if (nthTurnDistances != null && !nthTurnDistances.isEmpty()) {
            JSONArray arrays = new JSONArray();
            for (double distance : nthTurnDistances) {
                arrays.put(distance);
            }
            packet.put("nth_turn_distances",arrays);
        }
        return packet;
    }

    /**
     * A missing key leaves its field unchanged rather than resetting it. When distances are
     * present, a new list replaces the old one instead of being added to.
     */
    public void fromJSonPacket(JSONObject data) throws JSONException {
        if (data.has("from_roadtype")) {
            // valueOf(String) throws IllegalArgumentException for a name that matches no
            // GuidanceRoadType constant.
            this.fromRoadtype = GuidanceRoadType.valueOf(data.getString("from_roadtype"));
        }
        if (data.has("to_roadtype")) {
            this.toRoadtype = GuidanceRoadType.valueOf(data.getString("to_roadtype"));
        }
        if (data.has("radius_in_meter")) {
            this.radiusInMeter = data.getInt("radius_in_meter");
        }
        if (data.has("target_number")) {
            this.targetNumber = data.getInt("target_number");
        }
        if (data.has("nth_turn")) {
            this.nthTurn = data.getInt("nth_turn");
        }
        if (data.has("nth_turn_distances")) {
            JSONArray arrays = data.getJSONArray("nth_turn_distances");
            nthTurnDistances = new ArrayList<Double>();
            for (int i = 0; i < arrays.length(); i++) {
                nthTurnDistances.add(arrays.getDouble(i));
            }
        }
    }

    @Override
    public String toString() {
        try {
            return toJsonPacket().toString();
        } catch (JSONException e) {
            // ignore
        }
        return super.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A 0/1 flag comes before each road type, and the code follows only when the flag is 1.
        // For example, a null fromRoadtype writes a single 0, and the reader then skips straight
        // to toRoadtype.
        dest.writeInt(this.fromRoadtype == null ? 0 : 1);
        if (this.fromRoadtype != null) {
            dest.writeInt(this.fromRoadtype.value());
        }
        dest.writeInt(this.toRoadtype == null ? 0 : 1);
        if (this.toRoadtype != null) {
            dest.writeInt(this.toRoadtype.value());
        }
        dest.writeInt(this.radiusInMeter);
        dest.writeInt(this.targetNumber);
        dest.writeInt(this.nthTurn);
        // Boxed Doubles go through Parcel's generic list format, and the constructor reads them
        // back with readArrayList.
        dest.writeList(this.nthTurnDistances);
    }

    protected TurnInfo(Parcel in) {
        // Reads the flag first and reads a second int only when the flag is nonzero, mirroring
        // writeToParcel.
        this.fromRoadtype = in.readInt() != 0 ? GuidanceRoadType.valueOf(in.readInt()) : null;
        this.toRoadtype = in.readInt() != 0 ? GuidanceRoadType.valueOf(in.readInt()) : null;
        this.radiusInMeter = in.readInt();
        this.targetNumber = in.readInt();
        this.nthTurn = in.readInt();
        this.nthTurnDistances = in.readArrayList(Double.class.getClassLoader());
    }

    public static final Parcelable.Creator<TurnInfo> CREATOR = new Parcelable.Creator<TurnInfo>() {
        public TurnInfo createFromParcel(Parcel in) {
            return new TurnInfo(in);
        }

        public TurnInfo[] newArray(int size) {
            return new TurnInfo[size];
        }
    };
}
