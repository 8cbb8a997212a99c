/*
 * Carries one update of navigation state: the current and next street names, the coming turn and
 * the one before it, and an optional tight turn with its street. It also holds the distances to
 * the turn, the edge and the destination, the current segment's distance, the time to the
 * destination, and off-route, arrival and deviation flags with the map-matching status. It is
 * filled through setters and sent as a Parcelable. writeToParcel appends its fields after the base
 * event data, and the Parcel constructor reads them back in the same order, with nullable turn
 * types stored as strings and booleans stored as ints.
 */
package com.fenvovel.scout.module.nav.navguidance.event;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.map.vo.TurnType;
import com.fenvovel.positionengine.api.MapMatchingIndicator;

public class NavGuidanceInfoEvent extends NavGuidanceEvent {
    private int totalSegmentCount;
    private String currentStreetName;
    private TurnType turnType;
    private TurnType previousTurnType;
    private TurnType tightTurnType;
    private String tightTurnStreetName;
    private String nextStreetName;
    private int distanceToTurnInMeters;
    private int distanceToEdgeInMeters;
    private int distanceOfCurrentSegmentInMeters;
    private String exitInfo;
    private int timeToDestinationInSeconds;
    private int distanceToDestinationInMeters;
    private boolean isOffRoute;
    private boolean isArrived;
    private Location adiRoadLocation;
    private int nextSegmentIndex;
    /**
     * This has a setter but no getter, yet it is still carried through the parcel.
     */
    private long startTime;
    private boolean isFirstGuidanceInfoEvent;
    private MapMatchingIndicator.NAV_STATUS_TYPE navStatusType;

    /**
     * Deviation state is kept apart from isOffRoute: each has its own setter and its own slot in
     * the parcel, and lastDeviationLocation may be null.
     */
    private boolean isDeviated;
    private Location lastDeviationLocation;

    /**
     * Fixes the base type to info, and the indices cannot be changed afterwards.
     */
    public NavGuidanceInfoEvent(int pathIndex, int segmentIndex, int edgeIndex, int pointIndex) {
        super(NavGuidanceEventType.info, pathIndex, segmentIndex, edgeIndex, pointIndex);
    }

    public String getCurrentStreetName() {
        return currentStreetName;
    }

    public void setCurrentStreetName(String currentStreetName) {
        this.currentStreetName = currentStreetName;
    }

    public TurnType getTurnType() {
        return turnType;
    }

    public void setTurnType(TurnType turnType) {
        this.turnType = turnType;
    }

    public int getDistanceToTurnInMeters() {
        return distanceToTurnInMeters;
    }

    public void setDistanceToTurnInMeters(int distanceToTurnInMeters) {
        this.distanceToTurnInMeters = distanceToTurnInMeters;
    }

    public int getDistanceToEdgeInMeters() {
        return distanceToEdgeInMeters;
    }

    public void setDistanceToEdgeInMeters(int distanceToEdgeInMeters) {
        this.distanceToEdgeInMeters = distanceToEdgeInMeters;
    }

    public String getNextStreetName() {
        return nextStreetName;
    }

    /**
     * Stores the value trimmed of leading and trailing whitespace, so " Main St " becomes "Main
     * St", while null is stored as null.
     */
    public void setNextStreetName(String nextStreetName) {
        this.nextStreetName = nextStreetName;
        if (nextStreetName != null) {
            this.nextStreetName = nextStreetName.trim();
        }
    }

    public void setExitInfo(String exitInfo) {
        this.exitInfo = exitInfo;
    }

    public int getTimeToDestinationInSeconds() {
        return timeToDestinationInSeconds;
    }

    public void setTimeToDestinationInSeconds(int timeToDestinationInSeconds) {
        this.timeToDestinationInSeconds = timeToDestinationInSeconds;
    }

    public int getDistanceToDestinationInMeters() {
        return distanceToDestinationInMeters;
    }

    public void setDistanceToDestinationInMeters(int distanceToDestinationInMeters) {
        this.distanceToDestinationInMeters = distanceToDestinationInMeters;
    }

    public TurnType getTightTurnType() {
        return tightTurnType;
    }

    public void setTightTurnType(TurnType tightTurnType) {
        this.tightTurnType = tightTurnType;
    }

    public String getTightTurnStreetName() {
        return tightTurnStreetName;
    }

    public void setTightTurnStreetName(String tightTurnStreetName) {
        this.tightTurnStreetName = tightTurnStreetName;
    }

    public boolean isOffRoute() {
        return isOffRoute;
    }

    public void setOffRoute(boolean offRoute) {
        isOffRoute = offRoute;
    }

    public Location getAdiRoadLocation() {
        return adiRoadLocation;
    }

    public void setAdiRoadLocation(Location adiRoadLocation) {
        this.adiRoadLocation = adiRoadLocation;
    }

    public boolean isArrived() {
        return isArrived;
    }

    public void setArrived(boolean arrived) {
        isArrived = arrived;
    }

    public int getNextSegmentIndex() {
        return nextSegmentIndex;
    }

    public void setNextSegmentIndex(int nextSegmentIndex) {
        this.nextSegmentIndex = nextSegmentIndex;
    }

    public int getDistanceOfCurrentSegmentInMeters() {
        return distanceOfCurrentSegmentInMeters;
    }

    public void setDistanceOfCurrentSegmentInMeters(int distanceOfCurrentSegmentInMeters) {
        this.distanceOfCurrentSegmentInMeters = distanceOfCurrentSegmentInMeters;
    }

    public TurnType getPreviousTurnType() {
        return previousTurnType;
    }

    public void setPreviousTurnType(TurnType previousTurnType) {
        this.previousTurnType = previousTurnType;
    }

    public int getTotalSegmentCount() {
        return totalSegmentCount;
    }

    public void setTotalSegmentCount(int totalSegmentCount) {
        this.totalSegmentCount = totalSegmentCount;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public boolean isFirstGuidanceInfoEvent() {
        return isFirstGuidanceInfoEvent;
    }

    public void setFirstGuidanceInfoEvent(boolean firstGuidanceInfoEvent) {
        isFirstGuidanceInfoEvent = firstGuidanceInfoEvent;
    }

    public MapMatchingIndicator.NAV_STATUS_TYPE getNavStatusType() {
        return navStatusType;
    }

    public void setNavStatusType(MapMatchingIndicator.NAV_STATUS_TYPE navStatusType) {
        this.navStatusType = navStatusType;
    }

    public Location getLastDeviationLocation() {
        return lastDeviationLocation;
    }

    public void setLastDeviationLocation(Location lastDeviationLocation) {
        this.lastDeviationLocation = lastDeviationLocation;
    }

    public boolean isDeviated() {
        return isDeviated;
    }

    public void setDeviated(boolean deviated) {
        isDeviated = deviated;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(currentStreetName);
        // A null turn type is written as the empty string because a null written with writeString
        // reads back as null, and the reader's isEmpty() check needs a non-null value. A set type
        // is written by name() and restored with valueOf.
        dest.writeString(previousTurnType==null?"":previousTurnType.name());
        dest.writeString(turnType==null?"":turnType.name());
        dest.writeInt(distanceToTurnInMeters);
        dest.writeInt(distanceToEdgeInMeters);
        dest.writeInt(distanceOfCurrentSegmentInMeters);
        dest.writeString(nextStreetName);
        // Plain strings such as exitInfo and the street names may be null, and writeString and
        // readString keep null as null.
        dest.writeString(exitInfo);
        dest.writeInt(timeToDestinationInSeconds);
        dest.writeInt(distanceToDestinationInMeters);
        dest.writeString(tightTurnStreetName);
        dest.writeString(tightTurnType!=null?tightTurnType.name(): "");
        dest.writeInt(isOffRoute?1:0);
        // The location may be null, and it is restored with the Location class loader in the
        // constructor.
        dest.writeParcelable(adiRoadLocation,flags);
        dest.writeInt(isArrived?1:0);
        dest.writeInt(nextSegmentIndex);
        dest.writeInt(totalSegmentCount);
        dest.writeLong(startTime);
        dest.writeInt(isFirstGuidanceInfoEvent?1:0);
        // The status is written as value() but read back as an index into values(). The round trip
        // is therefore correct only while value() equals each constant's position in the enum, and
        // a null status makes this call throw.
        dest.writeInt(navStatusType.value());
        dest.writeInt(isDeviated?1:0);
        dest.writeParcelable(lastDeviationLocation,flags);
    }

    /**
     * Although it is typed as a creator of the base class, it builds a NavGuidanceInfoEvent every
     * time, and newArray returns an array of the base type.
     */
    public static final Parcelable.Creator<NavGuidanceEvent> CREATOR = new Parcelable.Creator<NavGuidanceEvent>() {
        public NavGuidanceEvent createFromParcel(Parcel p) {
            return new NavGuidanceInfoEvent(p);
        }

        public NavGuidanceEvent[] newArray(int size) {
            return new NavGuidanceEvent[size];
        }
    };

    /**
     * Reads the fields in exactly the order writeToParcel writes them, after the base fields that
     * super(p) consumes. A new field must be added at the same position in both methods.
     */
    protected NavGuidanceInfoEvent(Parcel p) {
        super(p);
        currentStreetName = p.readString();

        String typeString = p.readString();
        // An empty string marks a turn type that was null when written. Otherwise the name must
        // match a TurnType constant, or valueOf throws IllegalArgumentException.
        previousTurnType = typeString.isEmpty()? null : TurnType.valueOf(typeString);

        typeString = p.readString();
        turnType = typeString.isEmpty()? null : TurnType.valueOf(typeString);

        distanceToTurnInMeters = p.readInt();
        distanceToEdgeInMeters = p.readInt();
        distanceOfCurrentSegmentInMeters = p.readInt();
        nextStreetName = p.readString();
        exitInfo = p.readString();
        timeToDestinationInSeconds = p.readInt();
        distanceToDestinationInMeters = p.readInt();
        tightTurnStreetName = p.readString();

        typeString = p.readString();
        tightTurnType = typeString.isEmpty()? null : TurnType.valueOf(typeString);

        // Any positive int reads as true, so the 1 that writeToParcel writes for true gives true
        // and 0 gives false.
        isOffRoute = p.readInt() > 0;
        adiRoadLocation = p.readParcelable(Location.class.getClassLoader());
        isArrived = p.readInt() > 0;
        nextSegmentIndex = p.readInt();
        totalSegmentCount = p.readInt();
        startTime= p.readLong();
        isFirstGuidanceInfoEvent= p.readInt() >0;
        // Example: an int of 2 selects values()[2], while an int outside the array's range throws
        // ArrayIndexOutOfBoundsException.
        navStatusType=  MapMatchingIndicator.NAV_STATUS_TYPE.values()[p.readInt()];

        isDeviated =  p.readInt() >0;
        lastDeviationLocation= p.readParcelable(Location.class.getClassLoader());
    }
}
