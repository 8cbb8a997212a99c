/*
 * Holds one search hit: an entity, its facets and a distance, convertible to JSON and to a Parcel.
 * fromJSonPacket reads "entity", "facet" and "distance" only when present, and toJsonPacket writes
 * them back, leaving out "facet" when there are no facets. Entity and Facet convert themselves
 * through the same packet and parcel calls. DrivingSearchResponse fills its entity_results list
 * with this type.
 */
package com.fenvovel.entity.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.Facet;
import com.fenvovel.foundation.vo.JsonPacket;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchResult implements JsonPacket {

    private Entity entity;
    /**
     * Starts empty. setFacets replaces the list object, and getFacets returns that same list, so a
     * caller that changes it changes this result.
     */
    private ArrayList<Facet> facets = new ArrayList<>();
    /**
     * The distance is an int, so parsing uses getInt, and org.json truncates a fractional JSON
     * number; for example, 12.7 becomes 12.
     */
    private int distance;

    public Entity getEntity() {
        return entity;
    }

    public void setEntity(Entity entity) {
        this.entity = entity;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public ArrayList<Facet> getFacets() {
        return facets;
    }

    public void setFacets(ArrayList<Facet> facets) {
        this.facets = facets;
    }


    public void fromJSonPacket(JSONObject jsonObject) throws JSONException {
        if (jsonObject.has("entity")) {
            JSONObject entityJSON = jsonObject.getJSONObject("entity");
            entity = new Entity();
            entity.fromJSonPacket(entityJSON);
        }
        if (jsonObject.has("facet")) {
            JSONArray facetJSONArray = jsonObject.getJSONArray("facet");
            // Facets are appended to whatever the list already holds, so parsing into a used
            // instance adds to its facets.
            for (int i = 0; i < facetJSONArray.length(); i++) {
                Facet facet = new Facet();
                facet.fromJSonPacket(facetJSONArray.getJSONObject(i));
                facets.add(facet);
            }
        }
        if (jsonObject.has("distance")) {
            distance = jsonObject.getInt("distance");
        }
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject JSON = new JSONObject();
        if (entity != null) {
            JSON.put("entity", entity.toJsonPacket());
        }
        // With no facets the key is skipped, and fromJSonPacket leaves the list empty when the key
        // is absent, so the two forms agree.
        if (!facets.isEmpty()) {
            JSONArray jsonArray = new JSONArray();
            for (Facet facet : facets) {
                jsonArray.put(facet.toJsonPacket());
            }
            JSON.put("facet", jsonArray);
        }
        JSON.put("distance", distance);
        return JSON;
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
        dest.writeParcelable(this.entity, flags);
        dest.writeTypedList(this.facets);
        dest.writeInt(this.distance);
    }

    public SearchResult() {
    }

    protected SearchResult(Parcel in) {
        this.entity = in.readParcelable(Entity.class.getClassLoader());
        in.readTypedList(this.facets, Facet.CREATOR);
        this.distance = in.readInt();
    }

    public static final Parcelable.Creator<SearchResult> CREATOR = new Parcelable.Creator<SearchResult>() {
        @Override
        public SearchResult createFromParcel(Parcel source) {
            return new SearchResult(source);
        }

        @Override
        public SearchResult[] newArray(int size) {
            return new SearchResult[size];
        }
    };
}
