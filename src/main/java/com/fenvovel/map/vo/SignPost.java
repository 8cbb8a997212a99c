/*
 * Models the content of a sign post: official names, route numbers and alternate names as RoadName
 * lists, place names as Name entries, and an optional exit label. fromJSonPacket appends the
 * parsed entries for each key that is present. toJsonPacket emits only non-empty lists and a
 * non-null label. The Parcel constructor and writeToParcel handle the five fields in one fixed
 * order. toString gives the JSON form, or the default object string if serialisation fails.
 */
package com.fenvovel.map.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.JsonPacket;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignPost implements JsonPacket {
    private ArrayList<RoadName> officialNames = new ArrayList<RoadName>();
    private ArrayList<RoadName> routeNumbers = new ArrayList<RoadName>();
    private ArrayList<RoadName> alternateNames = new ArrayList<RoadName>();
    private ArrayList<Name> placeNames = new ArrayList<Name>();
    private Name exitLabel;

    public SignPost() {
    }

    public static final Parcelable.Creator<SignPost> CREATOR = new Parcelable.Creator<SignPost>() {

        public SignPost createFromParcel(Parcel source) {
            return new SignPost(source);
        }

        public SignPost[] newArray(int size) {
            return new SignPost[size];
        }
    };

    /**
     * Reads in the same order writeToParcel writes: official names, route numbers, alternate
     * names, place names, then the exit label. The label is read with Name's class loader and
     * comes back null when null was written.
     */
    protected SignPost(Parcel in) {
        this.officialNames = new ArrayList<RoadName>();
        in.readTypedList(this.officialNames, RoadName.CREATOR);
        this.routeNumbers = new ArrayList<RoadName>();
        in.readTypedList(this.routeNumbers, RoadName.CREATOR);
        this.alternateNames = new ArrayList<RoadName>();
        in.readTypedList(this.alternateNames, RoadName.CREATOR);
        this.placeNames = new ArrayList<Name>();
        in.readTypedList(this.placeNames, Name.CREATOR);
        this.exitLabel = in.readParcelable(Name.class.getClassLoader());
    }

    /**
     * Returns the live official-name list under the road-name accessor. Changes a caller makes to
     * it show up in the JSON and Parcel output.
     */
    public ArrayList<RoadName> getRoadNames() {
        return officialNames;
    }

    /**
     * Appends to the official-name list and keeps the entries already there.
     */
    public void addAllRoadNames(List<RoadName> roadNames) {
        this.officialNames.addAll(roadNames);
    }

    public ArrayList<RoadName> getRouteNumbers() {
        return routeNumbers;
    }

    public ArrayList<RoadName> getAlternateNames() {
        return alternateNames;
    }

    public ArrayList<Name> getPlaceNames() {
        return placeNames;
    }

    /**
     * Appends one place name; a null argument is stored as it is.
     */
    public void addPlaceName(Name placeName) {
        this.placeNames.add(placeName);
    }

    public Name getExitLabel() {
        return exitLabel;
    }

    public void setExitLabel(Name exitLabel) {
        this.exitLabel = exitLabel;
    }

    /**
     * Each array key appends to its list without clearing it, so parsing into an object that
     * already holds entries mixes old and new ones. A malformed element throws JSONException and
     * leaves the lists partly filled.
     */
    public void fromJSonPacket(JSONObject json) throws JSONException {
        if (json.has("official_name")) {
            JSONArray officialNameJsonArray = json.getJSONArray("official_name");
            for (int offcialNameIndex = 0; offcialNameIndex < officialNameJsonArray.length(); offcialNameIndex++) {
                RoadName officialNameItem = new RoadName();
                officialNameItem.fromJSonPacket(officialNameJsonArray.getJSONObject(offcialNameIndex));
                this.officialNames.add(officialNameItem);
            }
        }

        if (json.has("route_number")) {
            JSONArray routeNumberJsonArray = json.getJSONArray("route_number");
            for (int routeNumberIndex = 0; routeNumberIndex < routeNumberJsonArray.length(); routeNumberIndex++) {
                RoadName routeNumberItem = new RoadName();
                routeNumberItem.fromJSonPacket(routeNumberJsonArray.getJSONObject(routeNumberIndex));
                this.routeNumbers.add(routeNumberItem);
            }
        }
        if (json.has("alternate_name")) {
            JSONArray alternameNameJsonArray = json.getJSONArray("alternate_name");
            for (int alternameNameIndex = 0; alternameNameIndex < alternameNameJsonArray.length(); alternameNameIndex++) {
                RoadName alternameNameItem = new RoadName();
                alternameNameItem.fromJSonPacket(alternameNameJsonArray.getJSONObject(alternameNameIndex));
                this.alternateNames.add(alternameNameItem);
            }
        }

        if (json.has("place_name")) {
            JSONArray placeNameJsonArray = json.getJSONArray("place_name");
            for (int placeNameIndex = 0; placeNameIndex < placeNameJsonArray.length(); placeNameIndex++) {
                Name placeNameItem = new Name();
                placeNameItem.fromJSonPacket(placeNameJsonArray.getJSONObject(placeNameIndex));
                this.placeNames.add(placeNameItem);
            }
        }

        // The label is replaced only when the key is present; otherwise any earlier label stays.
        if (json.has("exit_label")) {
            this.exitLabel = new Name();
            this.exitLabel.fromJSonPacket(json.getJSONObject("exit_label"));
        }
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        // Each list key is omitted when its list is empty, and exit_label is omitted when the
        // label is null. Feeding this output to fromJSonPacket on a fresh object rebuilds the same
        // content.
        JSONObject obj = new JSONObject();
        if (!this.officialNames.isEmpty()) {
            JSONArray jsonArray = new JSONArray();
            for (RoadName item : this.officialNames) {
                jsonArray.put(item.toJsonPacket());
            }
            obj.put("official_name", jsonArray);
        }
        if (!this.routeNumbers.isEmpty()) {
            JSONArray jsonArray = new JSONArray();
            for (RoadName item : this.routeNumbers) {
                jsonArray.put(item.toJsonPacket());
            }
            obj.put("route_number", jsonArray);
        }
        if (!this.alternateNames.isEmpty()) {
            JSONArray jsonArray = new JSONArray();
            for (RoadName item : this.alternateNames) {
                jsonArray.put(item.toJsonPacket());
            }
            obj.put("alternate_name", jsonArray);
        }
        if (!this.placeNames.isEmpty()) {
            JSONArray jsonArray = new JSONArray();
            for (Name item : this.placeNames) {
                jsonArray.put(item.toJsonPacket());
            }
            obj.put("place_name", jsonArray);
        }
        if (this.exitLabel != null) {
            obj.put("exit_label", exitLabel.toJsonPacket());
        }
        return obj;
    }

    /**
     * Falls back to the default Object string when any nested entry throws JSONException.
     */
    public String toString() {
        try {
            return toJsonPacket().toString();
        } catch (JSONException e) {
            return super.toString();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Typed lists are written as a count followed by the entries. The label goes through
        // writeParcelable, which records its class so that readParcelable can recreate it.
        dest.writeTypedList(this.officialNames);
        dest.writeTypedList(this.routeNumbers);
        dest.writeTypedList(this.alternateNames);
        dest.writeTypedList(this.placeNames);
        dest.writeParcelable(this.exitLabel, flags);
    }
}
