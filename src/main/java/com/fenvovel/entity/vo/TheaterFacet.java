/*
 * Holds a show date and its list of shows for a theater facet, and passes them between processes
 * as a Parcelable. Each show is parceled through Show's CREATOR.
 */
package com.fenvovel.entity.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.JsonPacket;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TheaterFacet implements JsonPacket {
    private long showDate;
    /**
     * Starts empty so the Parcel constructor can fill it in place.
     */
    private ArrayList<Show> shows = new ArrayList<>();


    @Override
    public JSONObject toJsonPacket() throws JSONException {
        return new JSONObject();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The date is written first, then the list, and the Parcel constructor reads them back in
        // that order.
        dest.writeLong(this.showDate);
        dest.writeTypedList(this.shows);
    }

    public TheaterFacet() {
    }

    protected TheaterFacet(Parcel in) {
        this.showDate = in.readLong();
        in.readTypedList(this.shows, Show.CREATOR);
    }

    public static final Parcelable.Creator<TheaterFacet> CREATOR = new Parcelable.Creator<TheaterFacet>() {
        @Override
        public TheaterFacet createFromParcel(Parcel source) {
            return new TheaterFacet(source);
        }

        @Override
        public TheaterFacet[] newArray(int size) {
            return new TheaterFacet[size];
        }
    };
}
