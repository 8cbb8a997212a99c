/*
 * Adds a float distance to a TrafficIncident and carries it across a Parcel. writeToParcel lets
 * the parent write its fields first and then appends the distance, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order.
 */
package com.fenvovel.scout.module.nav.navguidance;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.map.vo.TrafficIncident;

public class TrafficEdgeIncident extends TrafficIncident implements Parcelable {

    private float distance;

    public TrafficEdgeIncident() {
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest,flags);

        // Written after the parent's data, so the Parcel constructor must read it only after
        // super(p) has consumed those fields.
        dest.writeFloat(this.distance);
    }

    public static final Parcelable.Creator<TrafficEdgeIncident> CREATOR = new Parcelable.Creator<TrafficEdgeIncident>() {
        public TrafficEdgeIncident createFromParcel(Parcel p) {
            return new TrafficEdgeIncident(p);
        }

        public TrafficEdgeIncident[] newArray(int size) {
            return new TrafficEdgeIncident[size];
        }
    };

    protected TrafficEdgeIncident(Parcel p) {
        super(p);
        this.distance = p.readFloat();
    }
}
