/*
 * Represents a user's favorite record: an owner id, a last-update timestamp and a list of
 * CorrelationEntry objects, serialized to JSON and to a Parcel. Both formats nest the correlations
 * by handing each one to CorrelationEntry, so that class's JSON and parcel layouts are part of
 * this one. The correlations list is created when the field is initialized, so the Parcel
 * constructor and fromJSonPacket can add to it directly.
 */
package com.fenvovel.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.JsonPacket;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class represents the user's favorite correlation
 *
 *
 * {@link JsonPacket}
 */
public class FavoriteEntry implements JsonPacket {

    /**
     * JSON key names shared by fromJSonPacket and toJsonPacket, so changing one changes both
     * directions.
     */
    private static String KEY_USER_ID = "user_id";
    private static String KEY_LAST_UPDATE_TIMESTAMP = "last_update_timestamp";
    private static String KEY_CORRELATIONS = "correlations";

    private String userId;
    private long lastUpdateTimestamp;
    private ArrayList<CorrelationEntry> correlations = new ArrayList<>();

    public FavoriteEntry() {
    }

    /**
     * Reads the fields in the same order writeToParcel writes them. readTypedList fills the
     * already created list using the CorrelationEntry CREATOR.
     */
    public FavoriteEntry(Parcel in) {
        userId = in.readString();
        lastUpdateTimestamp = in.readLong();
        in.readTypedList(correlations, CorrelationEntry.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeString(userId);
        dest.writeLong(lastUpdateTimestamp);
        dest.writeTypedList(correlations);
    }

    /**
     * user_id and last_update_timestamp are optional and default to null and 0. correlations is
     * optional and treated as empty when absent; getJSONArray throws JSONException when it is not an array.
     */
    public void fromJSonPacket(JSONObject json) throws JSONException {
        userId = json.has(KEY_USER_ID) ? json.getString(KEY_USER_ID) : null;
        lastUpdateTimestamp = json.has(KEY_LAST_UPDATE_TIMESTAMP) ?
                json.getLong(KEY_LAST_UPDATE_TIMESTAMP) : 0L;
        JSONArray corArray = json.has(KEY_CORRELATIONS) ? json.getJSONArray(KEY_CORRELATIONS) : new JSONArray();
        // Each array element must be a JSON object. getJSONObject throws JSONException otherwise,
        // and entries parsed before that point stay in the list.
        for (int i = 0; i < corArray.length(); i++) {
            CorrelationEntry entry = new CorrelationEntry();
            entry.fromJSonPacket(corArray.getJSONObject(i));
            correlations.add(entry);
        }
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
        JSONObject json = new JSONObject();
        json.put(KEY_USER_ID, userId);
        // The timestamp is a primitive, so it is always written, as 0 when it was never set.
        json.put(KEY_LAST_UPDATE_TIMESTAMP, lastUpdateTimestamp);
        // An empty list leaves out the correlations key, and fromJSonPacket reads a missing key as
        // an empty list, so the round trip holds: {"user_id":"u1","last_update_timestamp":5}
        // parses to no correlations and serializes back to the same two keys.
        if (correlations != null && !correlations.isEmpty()) {
            JSONArray corArray = new JSONArray();
            for (final CorrelationEntry correlationEntry : correlations) {
                corArray.put(correlationEntry.toJsonPacket());
            }
            json.put(KEY_CORRELATIONS, corArray);
        }
        return json;
    }

    public static final Parcelable.Creator<FavoriteEntry> CREATOR = new Parcelable.Creator<FavoriteEntry>() {
        @Override
        public FavoriteEntry createFromParcel(Parcel source) { return new FavoriteEntry(source); }

        @Override
        public FavoriteEntry[] newArray(int size) { return new FavoriteEntry[size]; }
    };
}
