/*
 * Carries a route's text overview and summary, plus its travel time, distance and traffic delay as
 * whole numbers. It converts them to and from JSON and an Android Parcel. Parsing resets every
 * field, using null for missing text and 0 for missing numbers, so a RouteInfo parsed twice holds
 * only what the last JSON gave it. The parcel holds the five fields in a fixed order that the
 * Parcel constructor reads back the same way.
 */
package com.fenvovel.map.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.JsonPacket;

import org.json.JSONException;
import org.json.JSONObject;

public class RouteInfo implements JsonPacket {

    private String overview;

    private String summary;

    private int travelTimeInSeconds;

    private int travelDistanceInMeters;

    private int trafficDelayInSeconds;

    public String getOverview() {
        return overview;
    }

    public void setOverview(String overview) {
        this.overview = overview;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public int getTravelTimeInSeconds() {
        return travelTimeInSeconds;
    }

    public void setTravelTimeInSeconds(int travelTimeInSeconds) {
        this.travelTimeInSeconds = travelTimeInSeconds;
    }

    public int getTravelDistanceInMeters() {
        return travelDistanceInMeters;
    }

    public void setTravelDistanceInMeters(int travelDistanceInMeters) {
        this.travelDistanceInMeters = travelDistanceInMeters;
    }

    public int getTrafficDelayInSeconds() {
        return trafficDelayInSeconds;
    }

    public void setTrafficDelayInSeconds(int trafficDelayInSeconds) {
        this.trafficDelayInSeconds = trafficDelayInSeconds;
    }

    public void fromJSonPacket(JSONObject json)
            throws JSONException {
        // has() is checked first because getString and getInt throw JSONException on a missing
        // key; a present value that cannot be read as the wanted type still throws.
        overview = json.has("overview") ? json.getString("overview") : null;
        summary = json.has("summary") ? json.getString("summary") : null;
        travelTimeInSeconds = json.has("travel_time_in_second") ? json.getInt("travel_time_in_second") : 0;
        travelDistanceInMeters = json.has("travel_dist_in_meter") ? json.getInt("travel_dist_in_meter") : 0;
        trafficDelayInSeconds = json.has("traffic_delay_in_second") ? json.getInt("traffic_delay_in_second") : 0;
    }

    @Override
    public JSONObject toJsonPacket()
            throws JSONException {
        JSONObject json = new JSONObject();
        // Putting a null overview or summary into the JSONObject drops that key, so the output may
        // lack them, while the three numbers are always present.
        json.put("overview", overview);
        json.put("summary", summary);
        json.put("travel_time_in_second", travelTimeInSeconds);
        json.put("travel_dist_in_meter", travelDistanceInMeters);
        json.put("traffic_delay_in_second", trafficDelayInSeconds);
        return json;
    }

    @Override
    public String toString() {
        try {
            // Falls back to the default Object string if building the JSON throws.
            return toJsonPacket().toString();
        } catch (JSONException e) {
            return super.toString();
        }
    }

    public RouteInfo() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so missing text comes back as null after the parcel round
        // trip.
        dest.writeString(this.overview);
        dest.writeString(this.summary);
        dest.writeInt(this.travelTimeInSeconds);
        dest.writeInt(this.travelDistanceInMeters);
        dest.writeInt(this.trafficDelayInSeconds);
    }

    protected RouteInfo(Parcel in) {
        this.overview = in.readString();
        this.summary = in.readString();
        this.travelTimeInSeconds = in.readInt();
        this.travelDistanceInMeters = in.readInt();
        this.trafficDelayInSeconds = in.readInt();
    }

    public static final Parcelable.Creator<RouteInfo> CREATOR = new Parcelable.Creator<RouteInfo>() {

        @Override
        public RouteInfo createFromParcel(Parcel source) {
            return new RouteInfo(source);
        }

        @Override
        public RouteInfo[] newArray(int size) {
            return new RouteInfo[size];
        }
    };
}
