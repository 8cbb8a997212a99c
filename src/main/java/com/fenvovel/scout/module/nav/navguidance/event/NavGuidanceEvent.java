/*
 * Base for navigation guidance events that are passed around as Parcelables. It holds the event
 * type and the path, segment, edge and point indices, all fixed at construction. It also holds an
 * optional vehicle location and two TrafficIncident values, each with its own distance in meters.
 * The subclasses shown call this class's writeToParcel and Parcel constructor first, so these base
 * fields lead the parcel and the subclass data follows.
 */
package com.fenvovel.scout.module.nav.navguidance.event;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.map.vo.TrafficIncident;

public abstract class NavGuidanceEvent implements Parcelable {

    /**
     * Set only by the constructors, since there is no setter, so each subclass chooses its type
     * when it calls super.
     */
    protected NavGuidanceEventType guidanceEventType;
    protected Location vehicleLocation;
    protected int pathIndex;
    protected int segmentIndex;
    protected int edgeIndex;
    protected int pointIndex;
    protected TrafficIncident trafficIncident;
    /**
     * A second TrafficIncident slot, separate from trafficIncident, paired with its own distance
     * field.
     */
    protected TrafficIncident trafficInstrument;
    protected int distanceToTrafficIncidentInMeters;
    protected int distanceToTrafficInstrumentInMeters;

    public NavGuidanceEvent(NavGuidanceEventType eventType, int pathIndex, int segmentIndex, int edgeIndex, int pointIndex) {
        this.guidanceEventType = eventType;
        this.pathIndex = pathIndex;
        this.segmentIndex = segmentIndex;
        this.edgeIndex = edgeIndex;
        this.pointIndex = pointIndex;
    }

    public Location getVehicleLocation() {
        return vehicleLocation;
    }

    public void setVehicleLocation(Location vehicleLocation) {
        this.vehicleLocation = vehicleLocation;
    }

    public NavGuidanceEventType getGuidanceEventType() {
        return guidanceEventType;
    }

    public int getPathIndex() {
        return pathIndex;
    }

    public int getSegmentIndex() {
        return segmentIndex;
    }

    public int getEdgeIndex() {
        return edgeIndex;
    }

    public int getPointIndex() {
        return pointIndex;
    }

    public TrafficIncident getTrafficIncident() {
        return trafficIncident;
    }

    public void setTrafficIncident(TrafficIncident trafficIncident) {
        this.trafficIncident = trafficIncident;
    }

    public TrafficIncident getTrafficInstrument() {
        return trafficInstrument;
    }

    public void setTrafficInstrument(TrafficIncident trafficInstrument) {
        this.trafficInstrument = trafficInstrument;
    }

    public int getDistanceToTrafficIncidentInMeters() {
        return distanceToTrafficIncidentInMeters;
    }

    public void setDistanceToTrafficIncidentInMeters(int distanceToTrafficIncidentInMeters) {
        this.distanceToTrafficIncidentInMeters = distanceToTrafficIncidentInMeters;
    }

    public int getDistanceToTrafficInstrumentInMeters() {
        return distanceToTrafficInstrumentInMeters;
    }

    public void setDistanceToTrafficInstrumentInMeters(int distanceToTrafficInstrumentInMeters) {
        this.distanceToTrafficInstrumentInMeters = distanceToTrafficInstrumentInMeters;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The type is written by its enum name and restored with valueOf. Renaming a constant
        // therefore stops parcels written under the old name from being read, and a null type
        // makes name() throw.
        dest.writeString(guidanceEventType.name());
        dest.writeInt(pathIndex);
        dest.writeInt(segmentIndex);
        dest.writeInt(edgeIndex);
        dest.writeInt(pointIndex);

        // Each of these may be null: writeParcelable records a null marker, and readParcelable
        // then returns null.
        dest.writeParcelable(vehicleLocation, flags);
        dest.writeParcelable(trafficIncident, flags);
        dest.writeParcelable(trafficInstrument, flags);

        dest.writeInt(distanceToTrafficIncidentInMeters);
        dest.writeInt(distanceToTrafficInstrumentInMeters);
    }

    protected NavGuidanceEvent(Parcel p) {
        // Reads in the same order as writeToParcel, and a subclass constructor must call this
        // before it reads its own fields.
        guidanceEventType = NavGuidanceEventType.valueOf(p.readString());
        pathIndex = p.readInt();
        segmentIndex = p.readInt();
        edgeIndex = p.readInt();
        pointIndex = p.readInt();

        vehicleLocation = p.readParcelable(Location.class.getClassLoader());
        trafficIncident = p.readParcelable(TrafficIncident.class.getClassLoader());
        trafficInstrument = p.readParcelable(TrafficIncident.class.getClassLoader());

        distanceToTrafficIncidentInMeters = p.readInt();
        distanceToTrafficInstrumentInMeters = p.readInt();
    }

    /**
     * Tells which subclass an event belongs to: the NavGuidanceInfoEvent constructor passes info,
     * and the NavGuidanceVoiceEvent constructor passes voice.
     */
    public enum NavGuidanceEventType {
        info, voice, trafficUpdate
    }
}
