/*
 * Extends the base service request with a list of geo notes, adding them to the base JSON under
 * geonotes and appending them after the base fields in a Parcel.
 */
package com.fenvovel.map.vo;

import android.os.Parcel;

import com.fenvovel.foundation.vo.BaseServiceRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostGeoNoteRequest extends BaseServiceRequest {

    private ArrayList<GeoNote> notes;

    public PostGeoNoteRequest() {
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject json = super.toJsonPacket();

        // A null or empty list leaves the geonotes key out, so the request JSON then holds only
        // the base fields.
        if (notes != null && !notes.isEmpty()) {
            JSONArray array = new JSONArray();
            for (GeoNote note : this.notes) {
                array.put(note.toJsonPacket());
            }

            json.put("geonotes", array);
        }
        return json;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base request fields go into the Parcel first, then the notes list, and the Parcel
        // constructor reads them back in the same order.
        super.writeToParcel(dest, flags);
        dest.writeTypedList(notes);
    }

    protected PostGeoNoteRequest(Parcel in) {
        super(in);
        // writeTypedList records a null list as a -1 count and createTypedArrayList turns that
        // back into null, so a null notes list survives the Parcel round trip.
        notes = in.createTypedArrayList(GeoNote.CREATOR);
    }

    public static final Creator<PostGeoNoteRequest> CREATOR = new Creator<PostGeoNoteRequest>() {
        @Override
        public PostGeoNoteRequest createFromParcel(Parcel in) {
            return new PostGeoNoteRequest(in);
        }

        @Override
        public PostGeoNoteRequest[] newArray(int size) {
            return new PostGeoNoteRequest[size];
        }
    };
}
