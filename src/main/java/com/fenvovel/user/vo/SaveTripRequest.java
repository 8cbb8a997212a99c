/*
 * Sends a list of Trip objects along with the base user request fields. For the service it writes
 * them as a JSON "trips" array, and for Android components it writes them as a typed list in a
 * Parcel. The Parcel constructor fills the list that the field initializer creates.
 */
package com.fenvovel.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SaveTripRequest extends BaseUserRequest {
    /**
     * Created at declaration so the Parcel constructor has a list to fill; Java runs this
     * initializer after super(in) returns and before readTypedList.
     */
    private List<Trip> trips = new ArrayList<>();

    public SaveTripRequest() {}

    protected SaveTripRequest(Parcel in) {
        super(in);
        in.readTypedList(this.trips, Trip.CREATOR);
    }

    public static final Parcelable.Creator<SaveTripRequest> CREATOR = new Parcelable.Creator<SaveTripRequest>() {
        @Override
        public SaveTripRequest createFromParcel(Parcel source) {
            return new SaveTripRequest(source);
        }

        @Override
        public SaveTripRequest[] newArray(int size) {
            return new SaveTripRequest[size];
        }
    };

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject jData = super.toJsonPacket();
        // A null or empty list leaves the "trips" key out entirely rather than sending an empty
        // array.
        if(this.trips != null && !this.trips.isEmpty()) {
            JSONArray jTrips = new JSONArray();
            Iterator tripIterator = this.trips.iterator();
            while(tripIterator.hasNext()) {
                Trip trip = (Trip)tripIterator.next();
                jTrips.put(trip.toJsonPacket());
            }
            jData.put("trips", jTrips);
        }

        return jData;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        // Paired with readTypedList and Trip.CREATOR in the Parcel constructor, after the base
        // fields.
        out.writeTypedList(this.trips);
    }
}
