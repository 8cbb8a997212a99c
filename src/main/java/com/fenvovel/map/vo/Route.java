/*
 * Holds one computed route: a RouteInfo summary, its guidance segments, its paths and the time it
 * was saved, and moves them between JSON and an Android Parcel. Each Path is tied back to this
 * Route, both when parsing JSON and when unparceling. Parsing appends to the existing lists, so it
 * is meant to run once on a fresh instance. Parcel reads follow the write order: info, paths,
 * saved time, segments.
 */
package com.fenvovel.map.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.JsonPacket;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Route implements JsonPacket {

    private RouteInfo routeInfo;

    private ArrayList<Path> paths = new ArrayList<Path>();

    private long savedTime;

    private ArrayList<GuidanceSegment> segments = new ArrayList<GuidanceSegment>();

    public RouteInfo getRouteInfo() {
        return routeInfo;
    }

    public void setRouteInfo(RouteInfo routeInfo) {
        this.routeInfo = routeInfo;
    }

    public ArrayList<Path> getPaths() {
        return paths;
    }

    public void addPath(Path path) {
        paths.add(path);
    }

    public ArrayList<GuidanceSegment> getSegments() {
        return segments;
    }
    
    public long getSavedTime() {
        return savedTime;
    }
    
    public Route() {

    }

    public void fromJSonPacket(JSONObject json)
            throws JSONException {
        // A missing saved_time becomes 0.
        savedTime = json.optLong("saved_time", 0);
        if (json.has("route_info")) {
            routeInfo = new RouteInfo();
            routeInfo.fromJSonPacket(json.getJSONObject("route_info"));
        }
        if ( json.has("segment") ) {
            JSONArray segmentJson = json.getJSONArray("segment");
            for ( int i = 0 ; i < segmentJson.length() ; i++ ) {
                GuidanceSegment segment = new GuidanceSegment();
                // Each segment's id is its index in the JSON array, so the first segment gets 0;
                // the id is not read from the JSON.
                segment.setId(i);
                JSONObject segmentObj =  segmentJson.getJSONObject(i);
                // The isV4 flag is put into the segment's own JSON object before parsing, so
                // GuidanceSegment.fromJSonPacket receives it as an input field; the caller's
                // JSONObject is changed as well.
                segmentObj.put("isV4", true);
                segment.fromJSonPacket(segmentObj);
                segments.add(segment);
            }
        }
        if (json.has("path")) {
            JSONArray pathsJson = json.getJSONArray("path");
            for (int i = 0; i < pathsJson.length(); i++) {
                JSONObject pathJson = pathsJson.getJSONObject(i);
                // Passing this ties the path to this route before it parses.
                Path path = new Path(this);
                path.fromJSonPacket(pathJson);
                paths.add(path);
            }
        }
    }

    @Override
    public JSONObject toJsonPacket()
            throws JSONException {
        JSONObject json = new JSONObject();
        // saved_time and the segment array are always written, even when the array is empty, while
        // path is left out when there are no paths.
        json.put("saved_time", savedTime);
        if (routeInfo != null) {
            json.put("route_info", routeInfo.toJsonPacket());
        }
        if (segments != null) {
            JSONArray segout = new JSONArray();
            for (GuidanceSegment sg : segments) {
                segout.put(sg.toJsonPacket());
            }
            json.put("segment", segout);
        }
        if (!paths.isEmpty()) {
            JSONArray pathsOut = new JSONArray();
            for (Path p : paths) {
                pathsOut.put(p.toJsonPacket());
            }
            json.put("path", pathsOut);
        }
        return json;
    }
    
    @Override
    public String toString() {
        
        // Falls back to Object's default string if building the JSON fails, so toString never
        // passes on a JSONException.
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
        dest.writeParcelable(this.routeInfo, flags);
        dest.writeTypedList(this.paths);
        dest.writeLong(this.savedTime);
        dest.writeTypedList(this.segments);
    }

    protected Route(Parcel in) {
        this.routeInfo = in.readParcelable(RouteInfo.class.getClassLoader());
        // Paths rebuilt by Path.CREATOR are then given this route with setRoute, matching the link
        // the JSON parse makes through the Path constructor.
        in.readTypedList(this.paths, Path.CREATOR);
        if (this.paths != null) {
            for (Path path : this.paths) {
                path.setRoute(this);
            }
        }
        this.savedTime = in.readLong();
        in.readTypedList(this.segments, GuidanceSegment.CREATOR);
    }

    public static final Parcelable.Creator<Route> CREATOR = new Parcelable.Creator<Route>() {

        @Override
        public Route createFromParcel(Parcel source) {
            return new Route(source);
        }

        @Override
        public Route[] newArray(int size) {
            return new Route[size];
        }
    };
}
