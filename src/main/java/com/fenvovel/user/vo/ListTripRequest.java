/*
 * Request carrying a list of trip keys, sent in JSON as a "trip_keys" string array and written to
 * a Parcel as a string list after the base fields. The Parcel constructor reads the base fields
 * and then the keys, matching the write order.
 */
package com.fenvovel.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListTripRequest extends BaseUserRequest {

    /**
     * Starts non-null so that readStringList in the Parcel constructor has a list to fill.
     */
    private List<String> tripKeys = new ArrayList<>();

    public ListTripRequest() {
    }

    protected ListTripRequest(Parcel in) {
        super(in);
        in.readStringList(this.tripKeys);
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject jsonPacket = super.toJsonPacket();
        // A null or empty key list leaves out "trip_keys" entirely, rather than sending an empty
        // array.
        if (tripKeys != null && !tripKeys.isEmpty()) {
            JSONArray tripKeysArray = new JSONArray();
            for (String tripKey : tripKeys) {
                tripKeysArray.put(tripKey);
            }
            jsonPacket.put("trip_keys", tripKeysArray);
        }
        return jsonPacket;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Must stay after the super call so the layout lines up with the constructor, which reads
        // the base fields first.
        dest.writeStringList(this.tripKeys);
    }

    public static final Parcelable.Creator<ListTripRequest> CREATOR = new Parcelable.Creator<ListTripRequest>() {
        @Override
        public ListTripRequest createFromParcel(Parcel source) {
            return new ListTripRequest(source);
        }

        @Override
        public ListTripRequest[] newArray(int size) {
            return new ListTripRequest[size];
        }
    };
}
