/*
 * Pairs one Entity with its facets and the names of the facets available for it, moving them
 * between JSON and Parcel forms. fromJSonPacket builds the Entity and each Facet through their own
 * fromJSonPacket methods, and toJsonPacket calls their toJsonPacket methods in turn. Both lists
 * are created once and filled in place by the JSON reader and by the Parcel reader.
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

public class EntityDetail implements JsonPacket {

    private Entity entity;
    private ArrayList<Facet> facets = new ArrayList<>();
    private ArrayList<String> availableFacets = new ArrayList<>();

    public EntityDetail() {
    }

    public Entity getEntity() {
        return entity;
    }

    public void setEntity(Entity entity) {
        this.entity = entity;
    }

    /**
     * Both list getters return the fields themselves, so changes made by callers alter this
     * detail's state.
     */
    public ArrayList<Facet> getFacets() {
        return this.facets;
    }

    public ArrayList<String> getAvailableFacets() {
        return this.availableFacets;
    }

    /**
     * Each present array is appended to the existing lists, so calling this twice on one instance
     * repeats facets and names; a missing entity key keeps the current entity.
     */
    public void fromJSonPacket(JSONObject source) throws JSONException {
        if (source.has("entity")) {
            entity = new Entity();
            entity.fromJSonPacket(source.getJSONObject("entity"));

        }
        JSONArray facetArray = source.has("facet") ? source.getJSONArray("facet") : null;

        if (facetArray != null) {
            for (int i = 0; i < facetArray.length(); i++) {
                Facet facet = new Facet();
                facet.fromJSonPacket(facetArray.getJSONObject(i));
                this.facets.add(facet);
            }

        }

        // This key is the camel-case "availableFacet", unlike the snake-case keys that Entity
        // uses.
        JSONArray availableFacetsArray = source.has("availableFacet") ? source.getJSONArray("availableFacet") : null;
        if (availableFacetsArray != null) {
            for (int i = 0; i < availableFacetsArray.length(); i++) {
                this.availableFacets.add(availableFacetsArray.getString(i));
            }
        }
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        // A null entity and empty lists are left out entirely, so a detail with only an entity
        // yields {"entity":{...}}. fromJSonPacket reads those missing keys as nothing to add, so
        // the round trip holds.
        JSONObject source = new JSONObject();
        if (entity != null) {
            source.put("entity", this.entity.toJsonPacket());
        }
        if (facets.isEmpty() != true) {
            JSONArray facetsArray = new JSONArray();
            for (Facet facet : this.facets) {
                facetsArray.put(facet.toJsonPacket());
            }
            source.put("facet", facetsArray);
        }
        if (availableFacets.isEmpty() != true) {
            JSONArray showedFacets = new JSONArray();
            for (String s : this.availableFacets) {
                showedFacets.put(s);
            }
            source.put("availableFacet", showedFacets);
        }
        return source;
    }

    @Override
    public String toString() {
        try {
            return toJsonPacket().toString();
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
        // Writes the entity, then the facets, then the names; the Parcel constructor reads them in
        // the same order, using Facet.CREATOR for the typed list.
        dest.writeParcelable(this.entity, flags);
        dest.writeTypedList(this.facets);
        dest.writeStringList(this.availableFacets);
    }

    protected EntityDetail(Parcel in) {
        this.entity = in.readParcelable(Entity.class.getClassLoader());
        in.readTypedList(this.facets, Facet.CREATOR);
        in.readStringList(this.availableFacets);
    }

    public static final Parcelable.Creator<EntityDetail> CREATOR = new Parcelable.Creator<EntityDetail>() {
        @Override
        public EntityDetail createFromParcel(Parcel source) {
            return new EntityDetail(source);
        }

        @Override
        public EntityDetail[] newArray(int size) {
            return new EntityDetail[size];
        }
    };
}
