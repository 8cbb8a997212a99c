package com.fenvovel.json;

/**
 * An ordered sequence of values, parsed from and written as JSON text, with the same value types
 * as {@link JSONObject}.
 */
public class JSONArray {

    final org.json.JSONArray json;

    public JSONArray() {
        this(new org.json.JSONArray());
    }

    JSONArray(org.json.JSONArray json) {
        this.json = json;
    }

    /** Appends the value. */
    public JSONArray put(Object value) {
        json.put(JSONObject.unwrap(value));
        return this;
    }

    /** @throws JSONException if the index is out of range; other values are given as their JSON text */
    public String getString(int index) {
        try {
            return json.getString(index);
        } catch (org.json.JSONException e) {
            throw new JSONException(e.getMessage(), e);
        }
    }

    /** @throws JSONException if the index is out of range or the value is no object */
    public JSONObject getJSONObject(int index) {
        try {
            return new JSONObject(json.getJSONObject(index));
        } catch (org.json.JSONException e) {
            throw new JSONException(e.getMessage(), e);
        }
    }

    public int length() {
        return json.length();
    }

    /** @return the compact JSON text of this array */
    @Override
    public String toString() {
        return json.toString();
    }
}
