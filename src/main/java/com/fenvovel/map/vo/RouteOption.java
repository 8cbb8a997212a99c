/*
 * Collects routing preferences: ten avoid flags and four lists of string ids naming traffic or
 * edges to try to avoid, to avoid outright, or to prefer. It travels as an Android Parcel.
 * writeToParcel and the Parcel constructor must list the flags and lists in the same sequence, and
 * that sequence differs from the order in which the fields are declared.
 */
package com.fenvovel.map.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.JsonPacket;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RouteOption implements JsonPacket {

    private boolean avoidHighway;

    private boolean avoidHOVLane;

    private boolean avoidTollRoad;
    
    private boolean avoidTraffic;
    
    private boolean avoidFerry;
    
    private boolean avoidCarTrain;
    
    private boolean avoidUnpavedRoad;
    
    private boolean avoidTunnel;
    
    private boolean avoidUturn;
    
    private boolean avoidBorder;
    
    /**
     * The id lists start empty, so a getter returns a list callers can add to; a setter replaces
     * the list object, and later getter calls return the replacement.
     */
    private ArrayList<String> tryAvoidTrafficIds = new ArrayList<String>();
    
    private ArrayList<String> mustAvoidEdgeIds = new ArrayList<String>();
    
    private ArrayList<String> tryAvoidEdgeIds = new ArrayList<String>();
    
    private ArrayList<String> preferredEdgeIds = new ArrayList<String>();

    public ArrayList<String> getTryAvoidTrafficIds() {
        return tryAvoidTrafficIds;
    }

    /**
     * Stores the given list itself, so later changes the caller makes to it show up here.
     */
    public void setTryAvoidTrafficIds(ArrayList<String> tryAvoidTrafficIds) {
        this.tryAvoidTrafficIds = tryAvoidTrafficIds;
    }

    public boolean isAvoidHighway() {
        return avoidHighway;
    }

    public void setAvoidHighway(boolean isAvoidHighway) {
        this.avoidHighway = isAvoidHighway;
    }

    public boolean isAvoidHOVLane() {
        return avoidHOVLane;
    }

    public void setAvoidHOVLane(boolean isAvoidHOVLane) {
        this.avoidHOVLane = isAvoidHOVLane;
    }

    public boolean isAvoidTollRoad() {
        return avoidTollRoad;
    }

    public void setAvoidTollRoad(boolean isAvoidTollRoad) {
        this.avoidTollRoad = isAvoidTollRoad;
    }

    public boolean isAvoidTraffic() {
        return avoidTraffic;
    }

    public void setAvoidTraffic(boolean isAvoidTraffic) {
        this.avoidTraffic = isAvoidTraffic;
    }

    public boolean isAvoidFerry() {
        return avoidFerry;
    }

    public void setAvoidFerry(boolean isAvoidFerry) {
        this.avoidFerry = isAvoidFerry;
    }

    public boolean isAvoidCarTrain() {
        return avoidCarTrain;
    }

    public boolean isAvoidUnpavedRoad() {
        return avoidUnpavedRoad;
    }

    public boolean isAvoidTunnel() {
        return avoidTunnel;
    }

    public boolean isAvoidUturn() {
        return avoidUturn;
    }

    public boolean isAvoidBorder() {
        return avoidBorder;
    }

    public void setAvoidBorder(boolean isAvoidBorder) {
        this.avoidBorder = isAvoidBorder;
    }
    /**
     * This list has no setter, so it is filled by adding to the list this getter returns.
     */
    public ArrayList<String> getMustAvoidEdgeIds() {
        return mustAvoidEdgeIds;
    }

    public ArrayList<String> getTryAvoidEdgeIds() {
        return tryAvoidEdgeIds;
    }

    public void setTryAvoidEdgeIds(ArrayList<String> tryAvoidEdgeIds) {
        this.tryAvoidEdgeIds = tryAvoidEdgeIds;
    }

    public ArrayList<String> getPreferredEdgeIds() {
        return preferredEdgeIds;
    }

    public void setPreferredEdgeIds(ArrayList<String> preferredEdgeIds) {
        this.preferredEdgeIds = preferredEdgeIds;
    }

    @Override
    public JSONObject toJsonPacket()
            throws JSONException {
        throw new IllegalStateException("This method is not implemented...");
    }

    public RouteOption() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Flags are written as ints, 1 for true and 0 for false, in this order: highway, car
        // train, ferry, HOV lane, toll road, traffic, tunnel, unpaved road, U-turn, border; the
        // constructor must read the same order.
        dest.writeInt(this.avoidHighway ? 1 : 0);
        dest.writeInt(this.avoidCarTrain ? 1 : 0);
        dest.writeInt(this.avoidFerry ? 1 : 0);
        dest.writeInt(this.avoidHOVLane ? 1 : 0);
        dest.writeInt(this.avoidTollRoad ? 1 : 0);
        dest.writeInt(this.avoidTraffic ? 1 : 0);
        dest.writeInt(this.avoidTunnel ? 1 : 0);
        dest.writeInt(this.avoidUnpavedRoad ? 1 : 0);
        dest.writeInt(this.avoidUturn ? 1 : 0);
        dest.writeInt(this.avoidBorder ? 1 : 0);
        // The lists follow the flags as must-avoid edges, preferred edges, try-avoid edges and
        // then try-avoid traffic; writeList stores each String with its type tag.
        dest.writeList(this.mustAvoidEdgeIds);
        dest.writeList(this.preferredEdgeIds);
        dest.writeList(this.tryAvoidEdgeIds);
        dest.writeList(this.tryAvoidTrafficIds);
    }

    protected RouteOption(Parcel in) {
        // A flag is true only when the int is greater than 0, so the 1 and 0 written above decode
        // back to the original values.
        this.avoidHighway = in.readInt() > 0;
        this.avoidCarTrain = in.readInt() > 0;
        this.avoidFerry = in.readInt() > 0;
        this.avoidHOVLane = in.readInt() > 0;
        this.avoidTollRoad = in.readInt() > 0;
        this.avoidTraffic = in.readInt() > 0;
        this.avoidTunnel = in.readInt() > 0;
        this.avoidUnpavedRoad = in.readInt() > 0;
        this.avoidUturn = in.readInt() > 0;
        this.avoidBorder = in.readInt() > 0;
        // readList appends into the lists already created by the field initializers, so an
        // unparcelled object starts from empty lists.
        in.readList(this.mustAvoidEdgeIds, Long.class.getClassLoader());
        in.readList(this.preferredEdgeIds, Long.class.getClassLoader());
        in.readList(this.tryAvoidEdgeIds, Long.class.getClassLoader());
        in.readList(this.tryAvoidTrafficIds, String.class.getClassLoader());
    }

    /**
     * Used by Parcel to rebuild a RouteOption, for example when it is read back as the nested
     * option of a RouteRequest.
     */
    public static final Parcelable.Creator<RouteOption> CREATOR = new Parcelable.Creator<RouteOption>() {

        @Override
        public RouteOption createFromParcel(Parcel source) {
            return new RouteOption(source);
        }

        @Override
        public RouteOption[] newArray(int size) {
            return new RouteOption[size];
        }
    };
}
