package com.fenvovel.foundation.vo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A point on the earth in degrees, carried as JSON ("lat", "lon") or through a Parcel.
 */
public class LatLon implements JsonPacket {

    private double lat;
    private double lon;

    public LatLon() {
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    /**
     * Takes the coordinates of the services' protocol buffer form; unset ones read as 0.
     */
    public void fromProto(com.fenvovel.proto.common.LatLon latLon) {
        this.lat = latLon.getLat();
        this.lon = latLon.getLon();
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("lat", this.lat);
        json.put("lon", this.lon);
        return json;
    }

    /**
     * Both keys are required: a missing or non-numeric "lat" or "lon" throws.
     */
    @Override
    public void fromJSonPacket(JSONObject json) throws JSONException {
        this.lat = json.getDouble("lat");
        this.lon = json.getDouble("lon");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is lat, then lon, and must match the Parcel constructor below.
        dest.writeDouble(lat);
        dest.writeDouble(lon);
    }

    protected LatLon(Parcel in) {
        this.lat = in.readDouble();
        this.lon = in.readDouble();
    }

    public static final Parcelable.Creator<LatLon> CREATOR = new Parcelable.Creator<LatLon>() {
        public LatLon createFromParcel(Parcel in) {
            return new LatLon(in);
        }

        public LatLon[] newArray(int size) {
            return new LatLon[size];
        }
    };
}
