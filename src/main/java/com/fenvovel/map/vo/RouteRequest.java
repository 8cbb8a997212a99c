/*
 * Bundles a route query: origin, destination, ordered waypoints, a RouteStyle, a RouteOption, and
 * numeric and boolean settings such as how many routes to return, heading, speed and detail flags.
 * It extends BaseServiceRequest and travels as an Android Parcel. The superclass part is written
 * and read first, then this class's fields in one fixed order that the Parcel constructor repeats
 * exactly. Origin, destination and option go in as nested parcelables, waypoints as a typed list,
 * and the style by its constant name.
 */
package com.fenvovel.map.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.BaseServiceRequest;

import java.util.ArrayList;

public class RouteRequest extends BaseServiceRequest{

    private Location origin;

    private Location destination;

    /**
     * Starts empty, so addWayPoint works without a prior setWayPoints; the list order survives the
     * parcel.
     */
    private ArrayList<Location> wayPoints = new ArrayList<Location>();

    private RouteStyle style;

    private RouteOption option;

    private int maxRouteNumber;

    private int heading;

    private int speedInMps;

    private boolean etaOnly;

    private boolean edgeDetail;

    private boolean speedLimit;

    private boolean laneInfo;

    private boolean withTrafficId;

    private boolean overview;

    private boolean basicRoute;
    
    private int deviationCount;

    public RouteRequest() {

    }

    public Location getOrigin() {
        return origin;
    }

    public void setOrigin(Location origin) {
        this.origin = origin;
    }

    public Location getDestination() {
        return destination;
    }

    public void setDestination(Location destination) {
        this.destination = destination;
    }

    public ArrayList<Location> getWayPoints() {
        return wayPoints;
    }

    /**
     * Stores the caller's list object, so a later addWayPoint also adds to the caller's list;
     * passing null makes addWayPoint throw NullPointerException.
     */
    public void setWayPoints(ArrayList<Location> wayPoints) {
        this.wayPoints = wayPoints;
    }
    
    public void addWayPoint(Location wayPoint) {
        this.wayPoints.add(wayPoint);
    }

    public RouteStyle getStyle() {
        return style;
    }

    public void setStyle(RouteStyle style) {
        this.style = style;
    }

    public RouteOption getOption() {
        return option;
    }

    public void setOption(RouteOption option) {
        this.option = option;
    }

    public int getMaxRouteNumber() {
        return maxRouteNumber;
    }

    public void setMaxRouteNumber(int maxRouteNumber) {
        this.maxRouteNumber = maxRouteNumber;
    }

    public int getHeading() {
        return heading;
    }

    public void setHeading(int heading) {
        this.heading = heading;
    }

    public int getSpeedInMps() {
        return speedInMps;
    }

    public void setSpeedInMps(int speedInMps) {
        this.speedInMps = speedInMps;
    }

    public boolean isEtaOnly() {
        return etaOnly;
    }

    public void setEtaOnly(boolean etaOnly) {
        this.etaOnly = etaOnly;
    }

    public boolean isEdgeDetail() {
        return edgeDetail;
    }

    public void setEdgeDetail(boolean edgeDetail) {
        this.edgeDetail = edgeDetail;
    }

    public boolean isSpeedLimit() {
        return speedLimit;
    }

    public void setSpeedLimit(boolean speedLimit) {
        this.speedLimit = speedLimit;
    }

    public boolean isLaneInfo() {
        return laneInfo;
    }

    public void setLaneInfo(boolean laneInfo) {
        this.laneInfo = laneInfo;
    }

    public boolean isWithTrafficId() {
        return withTrafficId;
    }

    public void setWithTrafficId(boolean withTrafficId) {
        this.withTrafficId = withTrafficId;
    }

    public boolean isOverview() {
        return overview;
    }

    public int getDeviationCount() {
        return deviationCount;
    }

    public void setDeviationCount(int deviationCount) {
        this.deviationCount = deviationCount;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass writes its fields first, so BaseServiceRequest's Parcel constructor must
        // read exactly those before this class reads origin.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.origin, flags);
        dest.writeParcelable(this.destination, flags);
        dest.writeTypedList(this.wayPoints);
        // The style is written as its enum constant name, so style must be set before parceling; a
        // null style makes name() throw NullPointerException.
        dest.writeString(this.style.name());
        dest.writeParcelable(this.option, flags);
        dest.writeInt(this.maxRouteNumber);
        dest.writeInt(this.heading);
        dest.writeInt(this.speedInMps);
        // Each flag goes out as 1 or 0, and the constructor turns any positive value back into
        // true.
        dest.writeInt(this.etaOnly ? 1 : 0);
        dest.writeInt(this.edgeDetail ? 1 : 0);
        dest.writeInt(this.speedLimit ? 1 : 0);
        dest.writeInt(this.laneInfo ? 1 : 0);
        dest.writeInt(this.withTrafficId ? 1 : 0);
        dest.writeInt(this.overview ? 1 : 0);
        dest.writeInt(this.basicRoute ? 1 : 0);
        dest.writeInt(this.deviationCount);
    }

    protected RouteRequest(Parcel in) {
        // super(in) must run first, mirroring writeToParcel, so every read below lines up with
        // what was written.
        super(in);
        this.origin = in.readParcelable(Location.class.getClassLoader());
        this.destination = in.readParcelable(Location.class.getClassLoader());
        // Fills the list created by the field initializer, keeping the waypoint order.
        in.readTypedList(this.wayPoints, Location.CREATOR);
        // RouteStyle.valueOf(String) looks up the constant by the name written above; a name with
        // no matching constant throws IllegalArgumentException.
        this.style = RouteStyle.valueOf(in.readString());
        this.option = in.readParcelable(RouteOption.class.getClassLoader());
        this.maxRouteNumber = in.readInt();
        this.heading = in.readInt();
        this.speedInMps = in.readInt();
        this.etaOnly = in.readInt() > 0;
        this.edgeDetail = in.readInt() > 0;
        this.speedLimit = in.readInt() > 0;
        this.laneInfo = in.readInt() > 0;
        this.withTrafficId = in.readInt() > 0;
        this.overview = in.readInt() > 0;
        this.basicRoute = in.readInt() > 0;
        this.deviationCount = in.readInt();
    }

    public static final Parcelable.Creator<RouteRequest> CREATOR = new Parcelable.Creator<RouteRequest>() {

        @Override
        public RouteRequest createFromParcel(Parcel source) {
            return new RouteRequest(source);
        }

        @Override
        public RouteRequest[] newArray(int size) {
            return new RouteRequest[size];
        }
    };
}
