/*
 * Extends a GuidanceSegment with traffic data for one segment: speed figures in km/h, the
 * remaining length from the current position, the route segment index, a traffic-flow flag and a
 * list of TrafficEdge objects. writeToParcel appends these after the parent's fields, and the
 * private Parcel constructor reads them in the same order, so the two must change together.
 * getEdgeIncidents gathers the incidents of every edge into one list and keeps it for later calls.
 */
package com.fenvovel.scout.module.nav.navguidance;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.map.vo.GuidanceSegment;

import java.util.ArrayList;

public class TrafficSegment extends GuidanceSegment implements Parcelable {

    ArrayList<TrafficEdge> trafficEdges;
    /**
     * Cache filled by getEdgeIncidents. It is not written to the parcel, so an unparceled segment
     * starts with null here and rebuilds the list from its edges on first use.
     */
    ArrayList<TrafficEdgeIncident> totalTrafficEdgeIncidents = null;

    double highSpeedInKph;
    double lowSpeedInKph;
    double highSpeedLimitInKph;
    double lowSpeedLimitInKph;
    double averageSpeedInKph;
    double averageSpeedLimitInKph;
    int lengthInMeterFromCurrentPos;

    int routeSegmentIndex;
    boolean hasTrafficFlow;

    public TrafficSegment() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest,flags);

        dest.writeDouble(this.highSpeedInKph);
        dest.writeDouble(this.lowSpeedInKph);
        dest.writeDouble(this.highSpeedLimitInKph);
        dest.writeDouble(this.lowSpeedLimitInKph);
        dest.writeDouble(this.averageSpeedInKph);
        dest.writeDouble(this.averageSpeedLimitInKph);
        dest.writeInt(this.lengthInMeterFromCurrentPos);
        dest.writeInt(this.routeSegmentIndex);
        // The edge list goes after the scalar fields and before the flag byte, and the constructor
        // reads it at that same point with TrafficEdge.CREATOR.
        dest.writeTypedList(this.trafficEdges);
        // Stored as a single byte, 0x01 for true and 0x00 for false, and the reader treats only
        // 0x01 as true.
        dest.writeByte((byte) (this.hasTrafficFlow ? 0x01 : 0x00));
    }

    public static final Parcelable.Creator<TrafficSegment> CREATOR = new Parcelable.Creator<TrafficSegment>() {
        public TrafficSegment createFromParcel(Parcel p) {
            return new TrafficSegment(p);
        }

        public TrafficSegment[] newArray(int size) {
            return new TrafficSegment[size];
        }
    };

    /**
     * Restores the fields in exactly the order writeToParcel wrote them, starting with the
     * parent's data through super(p). Reading one field out of place would shift every value after
     * it.
     */
    private TrafficSegment(Parcel p) {
        super(p);
        this.highSpeedInKph = p.readDouble();
        this.lowSpeedInKph = p.readDouble();
        this.highSpeedLimitInKph = p.readDouble();
        this.lowSpeedLimitInKph = p.readDouble();
        this.averageSpeedInKph = p.readDouble();
        this.averageSpeedLimitInKph = p.readDouble();
        this.lengthInMeterFromCurrentPos = p.readInt();
        this.routeSegmentIndex = p.readInt();
        // readTypedList fills an existing list
        this.trafficEdges = new ArrayList<>();
        p.readTypedList(this.trafficEdges,TrafficEdge.CREATOR);
        this.hasTrafficFlow = p.readByte() == 0x01;
    }

    /**
     * On the first call this builds the list by appending each edge's incidents in edge order,
     * skipping edges that have none. Every later call returns that same list object, so edges set
     * through setTrafficEdges afterwards do not change the result, and changes a caller makes to
     * the returned list change the cached copy. If trafficEdges is null the for-each throws a
     * NullPointerException, and if no edge has incidents the result is an empty list. Example:
     * edges holding 2, 0 and 1 incidents give a list of 3.
     */
    public ArrayList<TrafficEdgeIncident> getEdgeIncidents(){
        if(totalTrafficEdgeIncidents == null){
            ArrayList<TrafficEdgeIncident> finalIncidents = new ArrayList<>();
            for(TrafficEdge edge:this.trafficEdges){
                if(edge.getIncidents().size()>0){
                    finalIncidents.addAll(edge.getIncidents());
                }
            }
            totalTrafficEdgeIncidents = finalIncidents;
        }
        return totalTrafficEdgeIncidents;
    }

    public int getLengthInMeterFromCurrentPos() {
        return lengthInMeterFromCurrentPos;
    }

    public void setLengthInMeterFromCurrentPos(int lengthInMeterFromCurrentPos) {
        this.lengthInMeterFromCurrentPos = lengthInMeterFromCurrentPos;
    }

    public ArrayList<TrafficEdge> getTrafficEdges() {
        return trafficEdges;
    }

    public void setTrafficEdges(ArrayList<TrafficEdge> trafficEdges) {
        this.trafficEdges = trafficEdges;
    }

    public double getHighSpeedInKph() {
        return highSpeedInKph;
    }

    public void setHighSpeedInKph(double highSpeedInKph) {
        this.highSpeedInKph = highSpeedInKph;
    }

    public double getLowSpeedInKph() {
        return lowSpeedInKph;
    }

    public void setLowSpeedInKph(double lowSpeedInKph) {
        this.lowSpeedInKph = lowSpeedInKph;
    }

    public double getHighSpeedLimitInKph() {
        return highSpeedLimitInKph;
    }

    public void setHighSpeedLimitInKph(double highSpeedLimitInKph) {
        this.highSpeedLimitInKph = highSpeedLimitInKph;
    }

    public double getLowSpeedLimitInKph() {
        return lowSpeedLimitInKph;
    }

    public void setLowSpeedLimitInKph(double lowSpeedLimitInKph) {
        this.lowSpeedLimitInKph = lowSpeedLimitInKph;
    }

    public double getAverageSpeedInKph() {
        return averageSpeedInKph;
    }

    public void setAverageSpeedInKph(double averageSpeedInKph) {
        this.averageSpeedInKph = averageSpeedInKph;
    }

    public double getAverageSpeedLimitInKph() {
        return averageSpeedLimitInKph;
    }

    public void setAverageSpeedLimitInKph(double averageSpeedLimitInKph) {
        this.averageSpeedLimitInKph = averageSpeedLimitInKph;
    }

    public int getRouteSegmentIndex() {
        return routeSegmentIndex;
    }

    public void setRouteSegmentIndex(int routeSegmentIndex) {
        this.routeSegmentIndex = routeSegmentIndex;
    }

    public boolean isHasTrafficFlow() {
        return hasTrafficFlow;
    }

    public void setHasTrafficFlow(boolean hasTrafficFlow) {
        this.hasTrafficFlow = hasTrafficFlow;
    }
}
