/*
 * Extends the base service response with a list of geo notes: fromJSonPacket fills the base fields
 * and then builds one GeoNote per entry of the geonotes array, toJsonPacket writes them back, and
 * the Parcel form appends the list after the base fields.
 */
package com.fenvovel.map.vo;

import android.os.Parcel;

import com.fenvovel.foundation.vo.BaseServiceResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostGeoNoteResponse extends BaseServiceResponse {

    private ArrayList<GeoNote> notes;

    public PostGeoNoteResponse() {
    }

    @Override
    public void fromJSonPacket(JSONObject jsonObj) throws JSONException {
        super.fromJSonPacket(jsonObj);

        // Without a geonotes key, notes keeps its previous value, null on a new object; with the
        // key, a fresh list replaces it, even when the array is empty.
        if (jsonObj.has("geonotes")) {

            JSONArray array = jsonObj.getJSONArray("geonotes");
            notes = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                GeoNote note = new GeoNote();
                note.fromJSonPacket(array.getJSONObject(i));
                notes.add(note);
            }
        }
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject json = super.toJsonPacket();
        if (notes != null && !notes.isEmpty()) {

            JSONArray array = new JSONArray();
            for (GeoNote note : notes) {
                array.put(note.toJsonPacket());
            }

            json.put("geonotes", array);
        }
        return json;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields go first so the Parcel constructor can let super(in) read them before it
        // reads the notes list.
        super.writeToParcel(dest, flags);
        dest.writeTypedList(notes);
    }

    protected PostGeoNoteResponse(Parcel in) {
        super(in);
        notes = in.createTypedArrayList(GeoNote.CREATOR);
    }

    public static final Creator<PostGeoNoteResponse> CREATOR = new Creator<PostGeoNoteResponse>() {
        @Override
        public PostGeoNoteResponse createFromParcel(Parcel in) {
            return new PostGeoNoteResponse(in);
        }

        @Override
        public PostGeoNoteResponse[] newArray(int size) {
            return new PostGeoNoteResponse[size];
        }
    };
}
