/*
 * Holds per-edge traffic data (speed limit, travel speed, length, free-flow time, delay, an edge
 * index range and incidents) and can be passed between Android components as a Parcelable.
 * writeToParcel and the private Parcel constructor must handle the same fields in the same order,
 * or values will be read into the wrong fields.
 */
package com.fenvovel.scout.module.nav.navguidance;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class TrafficEdge implements Parcelable {

    /**
     * Android calls this to rebuild instances from a Parcel, delegating to the private
     * constructor.
     */
    public static final Parcelable.Creator<TrafficEdge> CREATOR = new Parcelable.Creator<TrafficEdge>() {
        @Override
        public TrafficEdge createFromParcel(Parcel in) {
            return new TrafficEdge(in);
        }

        @Override
        public TrafficEdge[] newArray(int size) {
            return new TrafficEdge[size];
        }
    };

    /**
     * Fields are package-private, so code in the same package can read and write them without the
     * accessors.
     */
    double speedLimitInKPH;
    double travelSpeedInMps;
    int lengthInMeter;
    double freeTravelTimeInSecond;
    double trafficDelayInSecond;
    int startEdgeIndex;
    int endEdgeIndex;
    ArrayList<TrafficEdgeIncident> incidents;

    /**
     * Leaves all numbers at zero and incidents null until the setters are called.
     */
    public TrafficEdge(){

    }
    
    public double getSpeedLimitInKPH() {
        return speedLimitInKPH;
    }

    public void setSpeedLimitInKPH(double speedLimitInKPH) {
        this.speedLimitInKPH = speedLimitInKPH;
    }
    
    public double getTravelSpeedInMps() {
        return travelSpeedInMps;
    }

    public void setTravelSpeedInMps(double travelSpeedInMps) {
        this.travelSpeedInMps = travelSpeedInMps;
    }

    public int getLengthInMeter() {
        return lengthInMeter;
    }

    public void setLengthInMeter(int lengthInMeter) {
        this.lengthInMeter = lengthInMeter;
    }

    public double getFreeTravelTimeInSecond() {
        return freeTravelTimeInSecond;
    }

    public void setFreeTravelTimeInSecond(double freeTravelTimeInSecond) {
        this.freeTravelTimeInSecond = freeTravelTimeInSecond;
    }

    public double getTrafficDelayInSecond() {
        return trafficDelayInSecond;
    }

    public void setTrafficDelayInSecond(double trafficDelayInSecond) {
        this.trafficDelayInSecond = trafficDelayInSecond;
    }

    public void setStartEdgeIndex(int startShapeIndex) {
        this.startEdgeIndex = startShapeIndex;
    }

    public void setEndEdgeIndex(int endEdgeIndex) {
        this.endEdgeIndex = endEdgeIndex;
    }
    
    public ArrayList<TrafficEdgeIncident> getIncidents() {
        return incidents;
    }

    public void setIncidents(ArrayList<TrafficEdgeIncident> incidents) {
        this.incidents = incidents;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeDouble(this.speedLimitInKPH);
        out.writeDouble(this.travelSpeedInMps);
        out.writeInt(this.lengthInMeter);
        out.writeDouble(this.freeTravelTimeInSecond);
        out.writeDouble(this.trafficDelayInSecond);
        out.writeInt(this.startEdgeIndex);
        out.writeInt(this.endEdgeIndex);
        // A null list is written as a marker, and createTypedArrayList reads it back as null. Each
        // incident must be a TrafficEdgeIncident Parcelable.
        out.writeTypedList(this.incidents);
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them.
     */
    private TrafficEdge(Parcel in) {
        this.speedLimitInKPH = in.readDouble();
        this.travelSpeedInMps = in.readDouble();
        this.lengthInMeter = in.readInt();
        this.freeTravelTimeInSecond = in.readDouble();
        this.trafficDelayInSecond = in.readDouble();
        this.startEdgeIndex = in.readInt();
        this.endEdgeIndex = in.readInt();
        this.incidents = in.createTypedArrayList(TrafficEdgeIncident.CREATOR);
    }
}
