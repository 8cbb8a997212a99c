/*
 * Holds the trips returned by the service, parsed from and written to the JSON "trips" array and
 * copied through a Parcel after the base fields. Both constructors create the list explicitly, so
 * the Parcel read and the JSON parse always have a list to fill. Unlike the append-only parsing in
 * the other list responses, fromJSonPacket empties the list first, so parsing twice replaces the
 * earlier trips rather than adding to them.
 */
package com.fenvovel.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.BaseServiceResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListTripResponse extends BaseServiceResponse {

    private List<Trip> trips;

    public ListTripResponse() {
        this.trips = new ArrayList<>();
    }

    protected ListTripResponse(Parcel in) {
        super(in);
        // The list has to exist before readTypedList, which fills a given list rather than
        // returning a new one.
        this.trips = new ArrayList<>();
        in.readTypedList(this.trips, Trip.CREATOR);
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject jsonPacket = super.toJsonPacket();
        // A null or empty list leaves out the "trips" key.
        if (this.trips != null && !this.trips.isEmpty()) {
            JSONArray tripsArray = new JSONArray();
            for (Trip trip : this.trips) {
                tripsArray.put(trip.toJsonPacket());
            }
            jsonPacket.put("trips", tripsArray);
        }
        return jsonPacket;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.trips);
    }

    public static final Parcelable.Creator<ListTripResponse> CREATOR = new Parcelable.Creator<ListTripResponse>() {
        @Override
        public ListTripResponse createFromParcel(Parcel source) {
            return new ListTripResponse(source);
        }

        @Override
        public ListTripResponse[] newArray(int size) {
            return new ListTripResponse[size];
        }
    };

    @Override
    public void fromJSonPacket(JSONObject packet) throws JSONException {
        super.fromJSonPacket(packet);

        // Resets the list so it holds only what this packet contains; for example, parsing a
        // packet with 3 trips after one with 2 leaves 3 trips, not 5.
        if (this.trips == null) {
            this.trips = new ArrayList<>();
        } else {
            this.trips.clear();
        }

        // If "trips" is missing, the list stays empty after the reset above.
        if (packet.has("trips")) {
            JSONArray tripsArray = packet.getJSONArray("trips");
            for (int i = 0; i < tripsArray.length(); i++) {
                Trip trip = new Trip();
                trip.fromJSonPacket(tripsArray.getJSONObject(i));
                this.trips.add(trip);
            }
        }
    }
}
