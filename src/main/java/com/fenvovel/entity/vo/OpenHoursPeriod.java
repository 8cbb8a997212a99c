/*
 * Pairs a day number with the OpenHourDuration spans for that day. It is the middle level between
 * OpenHoursFacet and the spans in the parcel.
 */
package com.fenvovel.entity.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.JsonPacket;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenHoursPeriod implements JsonPacket {
    public static final Parcelable.Creator<OpenHoursPeriod> CREATOR = new Parcelable.Creator<OpenHoursPeriod>() {
        public OpenHoursPeriod createFromParcel(Parcel source) {
            return new OpenHoursPeriod(source);
        }

        public OpenHoursPeriod[] newArray(int size) {
            return new OpenHoursPeriod[size];
        }
    };

    private int day;
    /**
     * Kept non-null by both constructors, so writeTypedList always receives a list.
     */
    private ArrayList<OpenHourDuration> openHourDurations;

    public OpenHoursPeriod() {
        openHourDurations = new ArrayList<>();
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
        dest.writeInt(day);
        // The day is written first and each span follows through OpenHourDuration.writeToParcel.
        // The constructor reads the day first and then rebuilds the spans with
        // OpenHourDuration.CREATOR.
        dest.writeTypedList(openHourDurations);
    }

    protected OpenHoursPeriod(Parcel in) {
        day = in.readInt();
        openHourDurations = new ArrayList<OpenHourDuration>();
        in.readTypedList(openHourDurations, OpenHourDuration.CREATOR);
    }
}
