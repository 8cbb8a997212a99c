/*
 * Request wrapping a list of ad events; toJsonPacket nests each event's JSON in an "events" array
 * for the report POST. Only the event list is parcelled: neither writeToParcel nor the Parcel
 * constructor touches the base request fields.
 */
package com.fenvovel.ad.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.BaseServiceRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdEventRequest extends BaseServiceRequest {

    public static final Parcelable.Creator<AdEventRequest> CREATOR =
            new Parcelable.Creator<AdEventRequest>() {
                @Override
                public AdEventRequest createFromParcel(final Parcel source) {
                    return new AdEventRequest(source);
                }

                @Override
                public AdEventRequest[] newArray(final int size) {
                    return new AdEventRequest[size];
                }
            };

    private List<AdEvent> events;

    public AdEventRequest() {
        super();
        events = new ArrayList<AdEvent>();
    }

    protected AdEventRequest(Parcel in) {
        // Uses the implicit no-argument super constructor, so base fields get their defaults
        // rather than parcelled values.
        events = new ArrayList<AdEvent>();
        in.readTypedList(events, AdEvent.CREATOR);
    }

    public void setEvents(List<AdEvent> events) {
        // Stores the caller's list itself, so later changes to that list show up in the request.
        this.events = events;
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        JSONArray eventJsons = new JSONArray();
        // Events keep list order; an empty list yields "events": [].
        for (AdEvent event : events) {
            eventJsons.put(event.toJsonPacket());
        }

        jsonObject.put("events", eventJsons);

        return jsonObject;
    }

    @Override
    public void writeToParcel(Parcel output, int flags) {
        output.writeTypedList(events);
    }
}
