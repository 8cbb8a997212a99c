/*
 * Holds three RoadName lists for one road segment: official names, alternate names and route
 * numbers. A shared helper fills each list from its JSON array, and a matching helper writes each
 * list back as an array. Lists with no entries produce no key. The same three lists are flattened
 * into an Android Parcel in the order official, alternate, route number. toString shows the JSON
 * form.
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

public class SegementRoadName implements JsonPacket {

    private ArrayList<RoadName> officialNames = new ArrayList<RoadName>();
    private ArrayList<RoadName> routeNumbers = new ArrayList<RoadName>();
    private ArrayList<RoadName> alternateNames = new ArrayList<RoadName>();

    public SegementRoadName() {
    }

    public static final Parcelable.Creator<SegementRoadName> CREATOR = new Parcelable.Creator<SegementRoadName>() {

        public SegementRoadName createFromParcel(Parcel source) {
            return new SegementRoadName(source);
        }

        public SegementRoadName[] newArray(int size) {
            return new SegementRoadName[size];
        }
    };

    /**
     * Reads the lists in the order writeToParcel writes them: official, alternate, then route
     * numbers. The field declaration order is different, so this order, not the field order, is
     * the one that must match.
     */
    protected SegementRoadName(Parcel in) {
        this.officialNames = new ArrayList<RoadName>();
        in.readTypedList(this.officialNames, RoadName.CREATOR);
        this.alternateNames = new ArrayList<RoadName>();
        in.readTypedList(this.alternateNames, RoadName.CREATOR);
        this.routeNumbers = new ArrayList<RoadName>();
        in.readTypedList(this.routeNumbers, RoadName.CREATOR);
    }

    public ArrayList<RoadName> getOfficialNames() {
        return officialNames;
    }

    /**
     * Appends to the current list instead of replacing it. A null argument makes addAll throw
     * NullPointerException.
     */
    public void addAllOfficialNames(List<RoadName> routeNumber) {
        this.officialNames.addAll(routeNumber);
    }

    public ArrayList<RoadName> getAlternateNames() {
        return alternateNames;
    }

    public void addAllAlternateNames(List<RoadName> roadName) {
        this.alternateNames.addAll(roadName);
    }

    public ArrayList<RoadName> getRouteNumbers() {
        return routeNumbers;
    }

    public void addAllRouteNumbers(List<RoadName> routeNumber) {
        this.routeNumbers.addAll(routeNumber);
    }

    /**
     * Each array is appended to the existing list, so repeated calls accumulate entries. A missing
     * key leaves its list unchanged.
     */
    public void fromJSonPacket(JSONObject json) throws JSONException {
        parseJsonArray(json, "official_name", this.officialNames);
        parseJsonArray(json, "alternate_name", this.alternateNames);
        parseJsonArray(json, "route_number", this.routeNumbers);

    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {

        JSONObject obj = new JSONObject();
        // Empty lists produce no key, so an object with no names serialises to an empty JSON
        // object.
        if (this.officialNames != null && this.officialNames.size() > 0) {
            toJsonArray(obj, "official_name", this.officialNames);
        }

        if (this.alternateNames != null && this.alternateNames.size() > 0) {
            toJsonArray(obj, "alternate_name", this.alternateNames);
        }

        if (this.routeNumbers != null && this.routeNumbers.size() > 0) {
            toJsonArray(obj, "route_number", this.routeNumbers);
        }

        return obj;
    }

    /**
     * Falls back to the default Object description if any entry fails to serialise.
     */
    public String toString() {
        try {
            return toJsonPacket().toString();

        } catch (JSONException e) {
            return super.toString();
        }
    }

    /**
     * Throws JSONException if the key holds something other than an array, or if an element is not
     * an object. Entries parsed before the failure stay in the list.
     */
    private void parseJsonArray(JSONObject jsonObject, String childName, ArrayList<RoadName> list) throws JSONException {
        if (jsonObject.has(childName)) {
            JSONArray childJson = jsonObject.getJSONArray(childName);
            for (int i = 0; i < childJson.length(); i++) {
                RoadName item = new RoadName();
                item.fromJSonPacket(childJson.getJSONObject(i));
                list.add(item);
            }

        }
    }

    /**
     * Builds one JSON object per entry in list order and stores the array under childName. An
     * empty list writes nothing.
     */
    private void toJsonArray(JSONObject jsonObject, String childName, ArrayList<RoadName> list) throws JSONException {
        if (!list.isEmpty()) {
            JSONArray jsonArray = new JSONArray();
            for (RoadName item : list) {
                jsonArray.put(item.toJsonPacket());
            }
            jsonObject.put(childName, jsonArray);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each typed list is written as a count followed by its entries, in the same order the
        // Parcel constructor reads them back.
        dest.writeTypedList(this.officialNames);
        dest.writeTypedList(this.alternateNames);
        dest.writeTypedList(this.routeNumbers);
    }

}
