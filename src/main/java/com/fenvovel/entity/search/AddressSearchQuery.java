/*
 * Builds an address search request either from two separate address lines or from one free-form
 * line, and carries it between Android components as a Parcelable. toJsonPacket picks the shape
 * from singleLine, and toQuery puts a fixed "{!V1}" prefix in front of that JSON text. The three
 * string fields are the only state, and the parcel writes and reads them in one fixed order.
 */
package com.fenvovel.entity.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.JsonPacket;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressSearchQuery implements JsonPacket {
    private String firstLine;
    private String secondLine;

    private String singleLine;

    public void setFirstLine(String firstLine) {
        this.firstLine = firstLine;
    }

    public void setSecondLine(String secondLine) {
        this.secondLine = secondLine;
    }

    /**
     * Any JSONException is printed and swallowed, so a failure returns an empty string instead of
     * throwing.
     */
    public String toQuery() {
        try {
            return "{!V1}" + this.toJsonPacket().toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    public JSONObject toJsonPacket() throws JSONException {
        JSONObject root = new JSONObject();
        JSONObject addressSearchQuery = new JSONObject();
        JSONArray lines = new JSONArray();

        // A null or empty singleLine selects the two-line form: the first line is typed as house
        // number and street, and the second as city, state and postal code. Any other singleLine
        // sends one line typed ALL and ignores firstLine and secondLine.
        if (singleLine == null || singleLine.isEmpty()) {
            // First line
            JSONObject firstLineObject = new JSONObject();
            JSONArray firstLineTypes = new JSONArray();
            {
                firstLineTypes.put("HOUSE_NUMBER");
                firstLineTypes.put("STREET");
            }
            firstLineObject.put("type", firstLineTypes);
            // org.json removes a key whose value is null, so a null firstLine leaves this entry
            // with a type array but no text field.
            firstLineObject.put("text", this.firstLine);
            lines.put(firstLineObject);

            // Second line
            JSONObject secondLineObject = new JSONObject();
            JSONArray secondLineTypes = new JSONArray();
            {
                secondLineTypes.put("CITY");
                secondLineTypes.put("STATE");
                secondLineTypes.put("POSTAL_CODE");
            }
            secondLineObject.put("type", secondLineTypes);
            secondLineObject.put("text", this.secondLine);
            lines.put(secondLineObject);
        }
        else {
            // Single line
            JSONObject firstLineObject = new JSONObject();
            JSONArray firstLineTypes = new JSONArray();
            {
                firstLineTypes.put("ALL");
            }
            firstLineObject.put("type", firstLineTypes);
            firstLineObject.put("text", this.singleLine);
            lines.put(firstLineObject);
        }

        addressSearchQuery.put("line", lines);
        // The result nests as {"address_search_query":{"line":[...]}} with one or two line
        // entries.
        root.put("address_search_query", addressSearchQuery);

        return root;
    }

    public AddressSearchQuery() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields go out as firstLine, secondLine, singleLine, and the Parcel constructor must read
     * them back in that same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.firstLine);
        dest.writeString(this.secondLine);
        dest.writeString(this.singleLine);
    }

    protected AddressSearchQuery(Parcel in) {
        this.firstLine = in.readString();
        this.secondLine = in.readString();
        this.singleLine = in.readString();
    }

    public static final Parcelable.Creator<AddressSearchQuery> CREATOR = new Parcelable.Creator<AddressSearchQuery>() {
        @Override
        public AddressSearchQuery createFromParcel(Parcel source) {
            return new AddressSearchQuery(source);
        }

        @Override
        public AddressSearchQuery[] newArray(int size) {
            return new AddressSearchQuery[size];
        }
    };
}
