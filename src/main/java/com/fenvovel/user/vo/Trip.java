/*
 * Describes a recorded trip: an id, the distance travelled in meters, start and end UTC
 * timestamps, origin and destination entity ids, a TripType, notes, an optional mileage rate and a
 * list of TripExpense items. It converts to and from JSON and to and from a Parcel, and nested
 * Currency and TripExpense values are passed to their own converters. The Parcel constructor and
 * writeToParcel must keep the same field sequence. JSON decoding only overwrites fields whose keys
 * are present, so the defaults from the no-argument constructor survive missing keys.
 */
package com.fenvovel.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.JsonPacket;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Trip implements JsonPacket {
    private String tripId;
    private long distance_traveled_in_meters;
    private long startUtcTimestamp;
    private String destEntityId;
    private String originEntityId;
    private TripType type;
    private String notes;
    private List<TripExpense> expenses;
    private Currency mileageRate;
    private long endUtcTimestamp;

    /**
     * Strings start as empty and expenses as an empty list, so an object built this way and then
     * only partly decoded holds no null strings or list.
     */
    public Trip(){
        tripId = "";
        destEntityId = "";
        originEntityId = "";
        notes = "";
        expenses = new ArrayList<>();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side shifts
     * every later read.
     */
    protected Trip(Parcel in) {
        tripId = in.readString();
        distance_traveled_in_meters = in.readLong();
        startUtcTimestamp = in.readLong();
        destEntityId = in.readString();
        originEntityId = in.readString();
        String tripTypeStr = in.readString();
        // An empty or blank name, which writeToParcel writes for a null type, leaves type null.
        // Any other name goes through valueOf, which throws for unknown constants.
        if(tripTypeStr != null && !tripTypeStr.trim().equals(""))
            type = TripType.valueOf(tripTypeStr);
        notes = in.readString();
        endUtcTimestamp = in.readLong();
        mileageRate = in.readParcelable(Currency.class.getClassLoader());
        if(expenses == null)
            expenses = new ArrayList<>();
        else
            expenses.clear();
        in.readTypedList(expenses, TripExpense.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tripId);
        dest.writeLong(distance_traveled_in_meters);
        dest.writeLong(startUtcTimestamp);
        dest.writeString(destEntityId);
        dest.writeString(originEntityId);
        // Written as an empty string rather than skipped, so the reader still consumes one string
        // at this position.
        dest.writeString(type == null ? "" : type.name());
        dest.writeString(notes);
        dest.writeLong(endUtcTimestamp);
        // always written so the reader stays aligned; null values get a marker
        dest.writeParcelable(mileageRate, flags);
        dest.writeTypedList(expenses);
    }

    public void fromJSonPacket(JSONObject jsonObject) throws JSONException {
        // trip_id is required: getString throws JSONException when the key is missing, before any
        // other field changes.
        this.tripId = jsonObject.getString("trip_id");
        if(jsonObject.has("distance_traveled_in_meters"))
            this.distance_traveled_in_meters = jsonObject.getLong("distance_traveled_in_meters");
        if(jsonObject.has("start_utc_timestamp"))
            this.startUtcTimestamp = jsonObject.getLong("start_utc_timestamp");
        if(jsonObject.has("dest_entity_id"))
            this.destEntityId = jsonObject.getString("dest_entity_id");
        if(jsonObject.has("origin_entity_id"))
            this.originEntityId = jsonObject.getString("origin_entity_id");
        if(jsonObject.has("type"))
            this.type = TripType.valueOf(jsonObject.getString("type"));
        if(jsonObject.has("notes"))
            this.notes = jsonObject.getString("notes");
        if (jsonObject.has("end_utc_timestamp"))
            this.endUtcTimestamp = jsonObject.getLong("end_utc_timestamp");
        if(jsonObject.has("mileage_rate")) {
            // A fresh Currency replaces any previous rate; when the key is absent the old rate is
            // kept.
            mileageRate = new Currency();
            mileageRate.fromJSonPacket(jsonObject.getJSONObject("mileage_rate"));
        }
        if(jsonObject.has("expenses")) {
            // The list is emptied before refilling, so decoding replaces the expenses rather than
            // appending to them. This only happens when the expenses key is present; without it
            // the old items stay.
            if(expenses == null)
                expenses = new ArrayList<>();
            else
                expenses.clear();
            JSONArray expenseItems = jsonObject.getJSONArray("expenses");
            for (int i=0;i<expenseItems.length();i++) {
                TripExpense expenseItem = new TripExpense();
                expenseItem.fromJSonPacket(expenseItems.getJSONObject(i));
                expenses.add(expenseItem);
            }
        }
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("trip_id", this.tripId);
        jsonObject.put("distance_traveled_in_meters", this.distance_traveled_in_meters);
        jsonObject.put("start_utc_timestamp", this.startUtcTimestamp);
        jsonObject.put("dest_entity_id", this.destEntityId);
        jsonObject.put("origin_entity_id", this.originEntityId);
        // A null type leaves the key out, and fromJSonPacket then keeps whatever type the target
        // object already has.
        if (type != null)
            jsonObject.put("type", this.type.name());
        // With org.json, put with a null value removes the key, so a null notes string is simply
        // absent from the packet.
        jsonObject.put("notes", this.notes);
        jsonObject.put("end_utc_timestamp", endUtcTimestamp);
        if(mileageRate != null)
            jsonObject.put("mileage_rate", mileageRate.toJsonPacket());
        // Null or empty lists are omitted, matching fromJSonPacket, which leaves expenses
        // untouched when the key is missing.
        if(expenses != null && !expenses.isEmpty()) {
            JSONArray expenseItems = new JSONArray();
            for(TripExpense expenseItem : expenses) {
                expenseItems.put(expenseItem.toJsonPacket());
            }
            jsonObject.put("expenses", expenseItems);
        }
        return jsonObject;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Trip> CREATOR = new Parcelable.Creator<Trip>() {
        @Override
        public Trip createFromParcel(Parcel in) {
            return new Trip(in);
        }

        @Override
        public Trip[] newArray(int size) {
            return new Trip[size];
        }
    };
}
