/*
 * Carries the results of a driving search: entity hits, edge hits, a paging flag and a total
 * count, tied to the request by its id. fromJSonPacket first lets the base class read the shared
 * fields, then fills each part only when its key is present and otherwise leaves the default.
 * toJsonPacket writes the same keys back. The Parcel constructor reads the five fields in the same
 * order writeToParcel writes them.
 */
package com.fenvovel.entity.vo.DrivingSearch;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.entity.vo.SearchResult;
import com.fenvovel.foundation.vo.BaseServiceResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DrivingSearchResponse extends BaseServiceResponse {
    private String requestId;
    /**
     * Both lists start empty so parsing and unparceling can add to them. Parsing appends rather
     * than replaces, so a reused instance keeps its earlier items.
     */
    private ArrayList<SearchResult> entityResults = new ArrayList<>();
    private ArrayList<EdgeResult> edgeResults = new ArrayList<>();
    private boolean hasMore;
    private int totalResults;

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject JSON = new JSONObject();
        JSON.put("rid", requestId);
        if (entityResults != null) {
            JSONArray jsonArray = new JSONArray();
            for (SearchResult result : entityResults) {
                jsonArray.put(result.toJsonPacket());
            }
            JSON.put("entity_results", jsonArray);
        }
        if (edgeResults != null) {
            JSONArray jsonArray = new JSONArray();
            for (EdgeResult result : edgeResults) {
                jsonArray.put(result.toJsonPacket());
            }
            JSON.put("edge_results", jsonArray);
        }
        JSON.put("hasMore", hasMore);
        // The total is stored under the key "available", not a name matching the field, and
        // fromJSonPacket reads it back from that same key.
        JSON.put("available", totalResults);
        return JSON;
    }

    @Override
    public void fromJSonPacket(JSONObject JSON) throws JSONException {
        super.fromJSonPacket(JSON);
        // A missing "rid" resets requestId to null. hasMore and totalResults work differently:
        // they keep their previous values when their keys are absent.
        requestId = JSON.has("rid") ? JSON.getString("rid") : null;
        if (JSON.has("entity_results")) {
            JSONArray jsonArray = JSON.getJSONArray("entity_results");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                SearchResult result = new SearchResult();
                result.fromJSonPacket(jsonObject);
                entityResults.add(result);
            }
        }
        if (JSON.has("edge_results")) {
            JSONArray jsonArray = JSON.getJSONArray("edge_results");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                EdgeResult edgeResult = new EdgeResult();
                edgeResult.fromJSonPacket(jsonObject);
                edgeResults.add(edgeResult);
            }
        }
        if (JSON.has("hasMore")) {
            hasMore = JSON.getBoolean("hasMore");
        }
        if (JSON.has("available")) {
            totalResults = JSON.getInt("available");
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.requestId);
        dest.writeTypedList(this.entityResults);
        dest.writeTypedList(this.edgeResults);
        // The boolean is packed into one byte, 1 for true and 0 for false; the constructor treats
        // only 1 as true.
        dest.writeByte((byte) (this.hasMore ? 1 : 0));
        dest.writeInt(this.totalResults);
    }

    public DrivingSearchResponse() {
    }

    protected DrivingSearchResponse(Parcel in) {
        this.requestId = in.readString();
        // Each list is read back with the CREATOR of the same type that writeTypedList wrote.
        in.readTypedList(this.entityResults, SearchResult.CREATOR);
        in.readTypedList(this.edgeResults, EdgeResult.CREATOR);
        this.hasMore = in.readByte() == 1;
        this.totalResults = in.readInt();
    }

    public static final Parcelable.Creator<DrivingSearchResponse> CREATOR = new Parcelable.Creator<DrivingSearchResponse>() {
        @Override
        public DrivingSearchResponse createFromParcel(Parcel source) {
            return new DrivingSearchResponse(source);
        }

        @Override
        public DrivingSearchResponse[] newArray(int size) {
            return new DrivingSearchResponse[size];
        }
    };
}
