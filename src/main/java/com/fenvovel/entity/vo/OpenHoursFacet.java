/*
 * Holds whether a place is open now, the current day number and a list of OpenHoursPeriod entries,
 * and moves them through a Parcel. Each period in turn parcels its own durations.
 */
package com.fenvovel.entity.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.JsonPacket;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenHoursFacet implements JsonPacket {
    public static final Parcelable.Creator<OpenHoursFacet> CREATOR = new Parcelable.Creator<OpenHoursFacet>() {
        public OpenHoursFacet createFromParcel(Parcel source) {
            return new OpenHoursFacet(source);
        }

        public OpenHoursFacet[] newArray(int size) {
            return new OpenHoursFacet[size];
        }
    };

    private boolean openNow;
    private int currentDay;
    /**
     * Never null, because both constructors create it before any read.
     */
    private ArrayList<OpenHoursPeriod> period;

    public OpenHoursFacet() {
        period = new ArrayList<>();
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
        dest.writeInt(currentDay);
        // openNow is sent as the text true or false, between the int day and the typed list. The
        // constructor reads the three values back in exactly this order.
        dest.writeString(openNow ? "true" : "false");
        dest.writeTypedList(period);
    }

    protected OpenHoursFacet(Parcel in) {
        period = new ArrayList<>();
        currentDay = in.readInt();
        openNow = in.readString().equals("true");
        in.readTypedList(period, OpenHoursPeriod.CREATOR);
    }
}
