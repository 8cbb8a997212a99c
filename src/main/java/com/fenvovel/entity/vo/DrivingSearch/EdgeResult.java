/*
 * Holds one road edge together with the entities found on it, and converts that pair to and from
 * JSON and to and from an Android Parcel. The JSON form nests the edge under "edge" and each
 * entity under "entities", handing every element to its own toJsonPacket or fromJSonPacket. The
 * Parcel form writes the edge and then the entity list, and the Parcel constructor must read them
 * back in that same order.
 */
package com.fenvovel.entity.vo.DrivingSearch;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.JsonPacket;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EdgeResult implements JsonPacket {
    /**
     * link object
     */
    private SearchEdge edge = new SearchEdge();

    /**
     * entity objects, maybe includ disable entity
     */
    private ArrayList<EdgeEntity> edgeEntities = new ArrayList<EdgeEntity>();

    public EdgeResult() {
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject json = new JSONObject();
        if (edge != null) {
            json.put("edge", edge.toJsonPacket());
        }
        if (edgeEntities != null) {
            JSONArray array = new JSONArray();
            for (EdgeEntity edgeEntity : edgeEntities) {
                array.put(edgeEntity.toJsonPacket());
            }
            json.put("entities", array);
        }
        return json;
    }

    /**
     * Keys that are absent leave the current values in place. Entities are appended to the
     * existing list, so parsing into the same object twice holds each entity twice.
     */
    public void fromJSonPacket(JSONObject json) throws JSONException {
        if (json.has("edge")) {
            edge = new SearchEdge();
            edge.fromJSonPacket(json.getJSONObject("edge"));
        }
        if (json.has("entities")) {
            JSONArray array = json.getJSONArray("entities");
            for (int i = 0; i < array.length(); i++) {
                EdgeEntity entity = new EdgeEntity();
                entity.fromJSonPacket(array.getJSONObject(i));
                edgeEntities.add(entity);
            }
        }
    }

    @Override
    public String toString() {
        // A JSONException while building the packet falls back to Object's default string instead
        // of propagating.
        try {
            return toJsonPacket().toString();
        } catch (JSONException e) {
            return super.toString();
        }
    }

    protected EdgeResult(Parcel in) {

        edge = in.readParcelable(SearchEdge.class.getClassLoader());
        in.readTypedList(edgeEntities, EdgeEntity.CREATOR);
    }

    public static final Parcelable.Creator<EdgeResult> CREATOR = new Parcelable.Creator<EdgeResult>() {
        @Override
        public EdgeResult createFromParcel(Parcel in) {
            return new EdgeResult(in);
        }

        @Override
        public EdgeResult[] newArray(int size) {
            return new EdgeResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeParcelable(edge, flags);
        dest.writeTypedList(edgeEntities);
    }
}
