/*
 * Groups ParkingRate entries and passes them through a Parcel as a typed list, which keeps their
 * order and count.
 */
package com.fenvovel.entity.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.JsonPacket;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ParkingRateFacet implements JsonPacket {
    public static final Parcelable.Creator<ParkingRateFacet> CREATOR = new Parcelable.Creator<ParkingRateFacet>() {
        public ParkingRateFacet createFromParcel(Parcel source) {
            return new ParkingRateFacet(source);
        }

        public ParkingRateFacet[] newArray(int size) {
            return new ParkingRateFacet[size];
        }
    };

    /**
     * Both constructors create it, so it is never null.
     */
    private ArrayList<ParkingRate> parkingRates;

    public ParkingRateFacet() {
        parkingRates = new ArrayList<>();
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject object = new JSONObject();
        return object;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every rate is written by ParkingRate.writeToParcel, and the constructor rebuilds the
        // rates with ParkingRate.CREATOR; an empty list comes back empty.
        dest.writeTypedList(parkingRates);
    }

    protected ParkingRateFacet(Parcel in) {
        parkingRates = new ArrayList<>();
        in.readTypedList(parkingRates, ParkingRate.CREATOR);
    }
}
