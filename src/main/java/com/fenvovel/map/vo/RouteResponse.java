/*
 * Carries a route result: a list of Route objects plus a data version, a traffic flag, a response
 * time and a request URL. Each conversion lets the BaseServiceResponse superclass handle its own
 * fields first, and then handles the fields declared here. JSON carries only data_version and the
 * route array. The traffic flag, response time and request URL travel only through the Parcel.
 */
package com.fenvovel.map.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.BaseServiceResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RouteResponse extends BaseServiceResponse {

    private String dataVersion;
    /**
     * Initialised here so that addRoute and fromJSonPacket can append without a null check.
     */
    private ArrayList<Route> routes = new ArrayList<Route>();
    private boolean trafficOptimized;

    private long responseTime;
    private String requestUrl;

    public RouteResponse() {
    }

    public static final Parcelable.Creator<RouteResponse> CREATOR = new Parcelable.Creator<RouteResponse>() {

        public RouteResponse createFromParcel(Parcel source) {
            return new RouteResponse(source);
        }

        public RouteResponse[] newArray(int size) {
            return new RouteResponse[size];
        }
    };

    /**
     * Reads the fields in exactly the order writeToParcel writes them, after the superclass
     * fields. The flag comes back true for any positive int, which matches the 1 written for true.
     */
    protected RouteResponse(Parcel in) {
        super(in);
        this.dataVersion = in.readString();
        this.routes = new ArrayList<Route>();
        in.readTypedList(this.routes, Route.CREATOR);
        this.trafficOptimized = in.readInt() > 0;

        this.responseTime = in.readLong();
        this.requestUrl = in.readString();
    }

    public ArrayList<Route> getRoutes() {
        return routes;
    }

    public void addRoute(Route route) {
        this.routes.add(route);
    }

    public String getDataVersion() {
        return dataVersion;
    }

    public void setTrafficOptimized(boolean trafficOptimized) {
        this.trafficOptimized = trafficOptimized;
    }

    public long getResponseTime() {
        return responseTime;
    }

    public void setResponseTime(long responseTime) {
        this.responseTime = responseTime;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    /**
     * Parsed routes are appended to the existing list rather than replacing it, so calling this
     * twice, or after addRoute, keeps the earlier routes. A missing data_version sets the field to
     * null, and a missing route key leaves the list unchanged.
     */
    public void fromJSonPacket(JSONObject json) throws JSONException {
        super.fromJSonPacket(json);

        this.dataVersion = json.has("data_version") ? json
                .getString("data_version") : null;
        if (json.has("route")) {
            JSONArray routesJSON = json.getJSONArray("route");
            for (int j = 0; j < routesJSON.length(); j++) {
                Route route = new Route();
                route.fromJSonPacket(routesJSON.getJSONObject(j));
                this.routes.add(route);
            }

        }
    }

    /**
     * org.json drops a key put with a null value, so a null data version is absent from the
     * output. The route array is left out when the list is empty.
     */
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject jsonObject = super.toJsonPacket();

        jsonObject.put("data_version", this.dataVersion);

        if (!this.routes.isEmpty()) {
            JSONArray routesJSON = new JSONArray();
            for (Route route : this.routes) {
                routesJSON.put(route.toJsonPacket());
            }
            jsonObject.put("route", routesJSON);
        }

        return jsonObject;
    }

    /**
     * This order must mirror the Parcel constructor: superclass fields, version, routes, the flag
     * as 1 or 0, response time, then URL.
     */
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.dataVersion);
        dest.writeTypedList(this.routes);
        dest.writeInt(this.trafficOptimized ? 1 : 0);

        dest.writeLong(this.responseTime);
        dest.writeString(this.requestUrl);
    }
}
