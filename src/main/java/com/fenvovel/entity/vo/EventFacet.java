/*
 * Carries an event's start time, end time and venue between Android components through a Parcel.
 * toString gives the JSON form and falls back to the default form on failure.
 */
package com.fenvovel.entity.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.JsonPacket;

import org.json.JSONException;
import org.json.JSONObject;

public class EventFacet implements JsonPacket {
    public static final Parcelable.Creator<EventFacet> CREATOR = new Parcelable.Creator<EventFacet>() {
        public EventFacet createFromParcel(Parcel source) {
            return new EventFacet(source);
        }

        public EventFacet[] newArray(int size) {
            return new EventFacet[size];
        }
    };

    /**
     * These are plain int fields, so an unset time parcels as 0.
     */
    private int eventEndTime;
    private int eventStartTime;
    private String venue;

    public EventFacet() {
    }

    @Override
    public String toString() {
        try {
            return toJsonPacket().toString();
        } catch (JSONException e) {
            return super.toString();
        }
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
        // The constructor below reads these three values in this same order, so reordering only
        // one side shifts every field.
        dest.writeInt(eventEndTime);
        dest.writeInt(eventStartTime);
        dest.writeString(venue);
    }

    protected EventFacet(Parcel in) {
        eventEndTime = in.readInt();
        eventStartTime = in.readInt();
        venue = in.readString();
    }
}
