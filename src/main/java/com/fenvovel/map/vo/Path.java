/*
 * Describes a path as a list of indexes into its route's segment list, and resolves those indexes
 * to segment objects on demand. Only the indexes go into JSON and the Parcel; the route does not,
 * so a Path rebuilt from a Parcel has no route until setRoute is called, and getGuidanceSegments
 * needs one whenever there are indexes to resolve.
 */
package com.fenvovel.map.vo;

import android.os.Parcel;

import com.fenvovel.foundation.vo.JsonPacket;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Path implements JsonPacket {

    /**
     * Built lazily from guidanceSegmentIndexes and the route; null until getGuidanceSegments first
     * runs.
     */
    private ArrayList<GuidanceSegment> guidanceSegments;

    private ArrayList<Integer> guidanceSegmentIndexes = new ArrayList<>();

    private Route route;

    public Path(Route route) {
        this.route = route;
    }

    void setRoute(Route route) {
        this.route = route;
    }

    public ArrayList<GuidanceSegment> getGuidanceSegments() {
        // Rebuild the cached segments from the route when they no longer match the indexes
        if (guidanceSegments != null && guidanceSegments.size() == guidanceSegmentIndexes.size()) {
            return guidanceSegments;
        }

        // Example: with indexes [0, 2] the result holds route segments 0 and 2 in that order;
        // after addGuidanceSegmentIndex(5) the sizes differ (2 vs 3), so the next call rebuilds
        // with three segments.
        guidanceSegments = new ArrayList<>();
        for (int index : this.guidanceSegmentIndexes) {
            guidanceSegments.add(route.getSegments().get(index));
        }
        return guidanceSegments;
    }

    public void addGuidanceSegmentIndex(int index) {
        this.guidanceSegmentIndexes.add(index);
    }

    public ArrayList<Integer> getGuidanceSegmentIndexes() {
        return guidanceSegmentIndexes;
    }

    public void fromJSonPacket(JSONObject jsonObj) throws JSONException {

        // Indexes are appended to any already held, so calling this twice on one object repeats
        // them; a missing key leaves the list unchanged.
        if (jsonObj.has("segment_index")) {
            JSONArray array = jsonObj.getJSONArray("segment_index");
            for (int i = 0; i < array.length(); i++) {
                int index = array.getInt(i);
                this.guidanceSegmentIndexes.add(index);
            }
        }
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {

        JSONObject json = new JSONObject();
        // An empty list writes no segment_index key, which fromJSonPacket reads back as no
        // indexes.
        if (!this.guidanceSegmentIndexes.isEmpty()) {

            JSONArray array = new JSONArray();
            for (int index : this.guidanceSegmentIndexes) {
                array.put(index);
            }

            json.put("segment_index", array);
        }
        return json;
    }

    @Override
    public String toString() {

        try {
            return toJsonPacket().toString();
        } catch (JSONException ex) {
            return super.toString();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(guidanceSegmentIndexes);
    }

    protected Path(Parcel in) {
        in.readList(guidanceSegmentIndexes, Integer.class.getClassLoader());
    }

    public static final Creator<Path> CREATOR = new Creator<Path>() {
        @Override
        public Path createFromParcel(Parcel in) {
            return new Path(in);
        }

        @Override
        public Path[] newArray(int size) {
            return new Path[size];
        }
    };
}
