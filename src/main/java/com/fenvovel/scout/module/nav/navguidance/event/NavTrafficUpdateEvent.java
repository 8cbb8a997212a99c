/*
 * Carries a traffic-update guidance event as a Parcelable. The superclass fields are written and
 * read first, then the traffic segments follow as a typed list, so the read order must mirror the
 * write order.
 */
package com.fenvovel.scout.module.nav.navguidance.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.scout.module.nav.navguidance.TrafficSegment;

import java.util.ArrayList;

public class NavTrafficUpdateEvent extends NavGuidanceEvent {
    /**
     * Null until setTrafficSegments is called; an event rebuilt from a parcel always gets a fresh
     * list.
     */
    ArrayList<TrafficSegment> trafficSegments;

    public NavTrafficUpdateEvent(int relativeDistanceFraction, int pathIndex, int edgetIndex, int timeToDestination) {
        super(NavGuidanceEventType.trafficUpdate, relativeDistanceFraction, pathIndex, edgetIndex, timeToDestination);
    }

    public ArrayList<TrafficSegment> getTrafficSegments() {
        return trafficSegments;
    }

    public void setTrafficSegments(ArrayList<TrafficSegment> trafficSegments) {
        this.trafficSegments = trafficSegments;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after the superclass fields, in the same position the Parcel constructor reads
        // it from.
        dest.writeTypedList(trafficSegments);
    }

    protected NavTrafficUpdateEvent(Parcel in) {
        super(in);
        // readTypedList fills an existing list, so it must not be null
        trafficSegments = new ArrayList<TrafficSegment>();
        in.readTypedList(trafficSegments, TrafficSegment.CREATOR);
    }

    /**
     * Android uses this to rebuild events from a Parcel; createFromParcel delegates to the
     * protected constructor.
     */
    public static final Parcelable.Creator<NavTrafficUpdateEvent> CREATOR = new Parcelable.Creator<NavTrafficUpdateEvent>() {
        @Override
        public NavTrafficUpdateEvent createFromParcel(Parcel in) {
            return new NavTrafficUpdateEvent(in);
        }

        @Override
        public NavTrafficUpdateEvent[] newArray(int size) {
            return new NavTrafficUpdateEvent[size];
        }
    };
}
