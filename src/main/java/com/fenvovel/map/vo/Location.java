/*
 * Holds one map location as a coordinate, an optional address, a list of edge ids and a location
 * type, and writes it to a Parcel. The Parcel constructor reads the four values back in exactly
 * the order writeToParcel writes them, so a field added to one must go in at the same position in
 * the other.
 */
package com.fenvovel.map.vo;

import android.os.Parcel;

import com.fenvovel.foundation.vo.Address;
import com.fenvovel.foundation.vo.JsonPacket;
import com.fenvovel.foundation.vo.LatLon;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Location implements JsonPacket {
    private LatLon latLon;

    private Address address;

    /**
     * Starts empty and has no setter; callers fill it through the list that getEdgeIds returns,
     * which is this object's own list.
     */
    private ArrayList<Long> edgeIds = new ArrayList<>();

    /**
     * Starts at Default and has no setter here, so writeToParcel always has a constant name to
     * write.
     */
    private LocationType type = LocationType.Default;

    public Location() {
    }

    public LatLon getLatLon() {
        return latLon;
    }

    public void setLatLon(LatLon latLon) {
        this.latLon = latLon;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public ArrayList<Long> getEdgeIds() {
        return edgeIds;
    }

    public enum LocationType {
        /**
         * Each constant carries a number available through value(); the Parcel stores the
         * constant's name, not this number.
         */
        Default(1), AutoCalculatedWayPoint(3), UserInputWayPoint(4), POI(5);

        private int value;

        private LocationType(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }

    }

    public LocationType getType() {
        return type;
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(latLon, flags);
        dest.writeParcelable(address, flags);
        dest.writeList(edgeIds);
        dest.writeString(type.name());
    }

    protected Location(Parcel in) {
        latLon = in.readParcelable(LatLon.class.getClassLoader());
        address = in.readParcelable(Address.class.getClassLoader());
        in.readList(edgeIds, Integer.class.getClassLoader());
        type = LocationType.valueOf(in.readString());
    }

    public static final Creator<Location> CREATOR = new Creator<Location>() {
        @Override
        public Location createFromParcel(Parcel in) {
            return new Location(in);
        }

        @Override
        public Location[] newArray(int size) {
            return new Location[size];
        }
    };

}
