/*
 * Moves its list of traffic ids through an Android Parcel as a plain string list.
 */
package com.fenvovel.map.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.BaseServiceRequest;

import java.util.ArrayList;

/**
 * Request carrying a list of traffic ids.
 */
public class TrafficIdsRequest extends BaseServiceRequest {
    private ArrayList<String> trafficIds;

    /**
     * Starts with an empty list so that callers can add to getTrafficIds() directly.
     */
    public TrafficIdsRequest() {
        this.trafficIds = new ArrayList<String>();
    }

    public static final Parcelable.Creator<TrafficIdsRequest> CREATOR = new Parcelable.Creator<TrafficIdsRequest>() {

        public TrafficIdsRequest createFromParcel(Parcel source) {
            return new TrafficIdsRequest(source);
        }

        public TrafficIdsRequest[] newArray(int size) {
            return new TrafficIdsRequest[size];
        }
    };

    public ArrayList<String> getTrafficIds() {
        return trafficIds;
    }

    /**
     * Keeps the caller's list object itself rather than a copy, so later changes by the caller are
     * visible here.
     */
    public void setTrafficIds(ArrayList<String> trafficIds) {
        this.trafficIds = trafficIds;
    }

    /**
     * Only the id list is read here. Nothing from the BaseServiceRequest superclass is read, and
     * writeToParcel writes only this list in turn.
     */
    protected TrafficIdsRequest(Parcel in) {
        this.trafficIds = new ArrayList<String>();
        in.readStringList(this.trafficIds);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(this.trafficIds);
    }

}
