/*
 * Records one edge hit: an edge id, the entity it leads to, and the drive and detour distances.
 * fromJSonPacket and toJsonPacket use the same four snake_case keys, and toString prints the JSON
 * form.
 */
package com.fenvovel.entity.vo.DrivingSearch;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.JsonPacket;

import org.json.JSONException;
import org.json.JSONObject;

public class EdgeEntity implements JsonPacket {
    private String edgeId;
    private String entityId;
    private double driveDistance;
    private double detourDistance;


    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject JSON = new JSONObject();
        JSON.put("edge_id", edgeId);
        JSON.put("entity_id", entityId);
        JSON.put("drive_distance", driveDistance);
        JSON.put("detour_distance", detourDistance);
        return JSON;
    }


    public void fromJSonPacket(JSONObject JSON) throws JSONException {
        // Missing ids become null, while missing distances keep their current values, which are
        // 0.0 on a new instance.
        edgeId = JSON.has("edge_id") ? JSON.getString("edge_id") : null;
        entityId = JSON.has("entity_id") ? JSON.getString("entity_id") : null;
        if (JSON.has("drive_distance")) {
            driveDistance = JSON.getDouble("drive_distance");
        }
        if (JSON.has("detour_distance")) {
            detourDistance = JSON.getDouble("detour_distance");
        }
    }

    @Override
    public String toString() {
        try {
            return this.toJsonPacket().toString();
        } catch (JSONException e) {
            return super.toString();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.edgeId);
        dest.writeString(this.entityId);
        dest.writeDouble(this.driveDistance);
        dest.writeDouble(this.detourDistance);
    }

    public EdgeEntity() {
    }

    /**
     * Reads in the order writeToParcel wrote: two strings, then two doubles. Reordering either
     * side shifts every later value.
     */
    protected EdgeEntity(Parcel in) {
        this.edgeId = in.readString();
        this.entityId = in.readString();
        this.driveDistance = in.readDouble();
        this.detourDistance = in.readDouble();
    }

    public static final Parcelable.Creator<EdgeEntity> CREATOR = new Parcelable.Creator<EdgeEntity>() {
        @Override
        public EdgeEntity createFromParcel(Parcel source) {
            return new EdgeEntity(source);
        }

        @Override
        public EdgeEntity[] newArray(int size) {
            return new EdgeEntity[size];
        }
    };
}
