package com.fenvovel.json;

import java.util.Iterator;

/**
 * An unordered set of name/value pairs, parsed from and written as JSON text. Values are
 * Boolean, Number, String, {@link JSONObject} or {@link JSONArray}. The parsing and writing is
 * done by the platform's {@code org.json}; this class keeps the unchecked {@link JSONException}
 * of this package.
 */
public class JSONObject {

    final org.json.JSONObject json;

    public JSONObject() {
        this(new org.json.JSONObject());
    }

    /**
     * Parses JSON object text.
     *
     * @throws JSONException if the text is not a JSON object
     */
    public JSONObject(String source) {
        try {
            json = new org.json.JSONObject(source);
        } catch (org.json.JSONException | NullPointerException e) {
            throw new JSONException(e.getMessage(), e);
        }
    }

    JSONObject(org.json.JSONObject json) {
        this.json = json;
    }

    /**
     * @return the names of the object, or null when it has none
     */
    public static String[] getNames(JSONObject jo) {
        int length = jo.length();
        if (length == 0) {
            return null;
        }
        String[] names = new String[length];
        Iterator<String> keys = jo.json.keys();
        for (int i = 0; i < length; i++) {
            names[i] = keys.next();
        }
        return names;
    }

    /**
     * Puts the value under the name; a null value removes the name.
     *
     * @throws JSONException if the value is a non-finite number
     */
    public JSONObject put(String key, Object value) {
        try {
            json.put(key, unwrap(value));
        } catch (org.json.JSONException e) {
            throw new JSONException(e.getMessage(), e);
        }
        return this;
    }

    /** @throws JSONException if the name is missing */
    public Object get(String key) {
        try {
            return wrap(json.get(key));
        } catch (org.json.JSONException e) {
            throw new JSONException(e.getMessage(), e);
        }
    }

    /** @throws JSONException if the name is missing; other values are given as their JSON text */
    public String getString(String key) {
        try {
            return json.getString(key);
        } catch (org.json.JSONException e) {
            throw new JSONException(e.getMessage(), e);
        }
    }

    /** @throws JSONException if the name is missing or the value is no number */
    public int getInt(String key) {
        try {
            return json.getInt(key);
        } catch (org.json.JSONException e) {
            throw new JSONException(e.getMessage(), e);
        }
    }

    /** @throws JSONException if the name is missing or the value is no number */
    public long getLong(String key) {
        try {
            return json.getLong(key);
        } catch (org.json.JSONException e) {
            throw new JSONException(e.getMessage(), e);
        }
    }

    /** @throws JSONException if the name is missing or the value is no number */
    public double getDouble(String key) {
        try {
            return json.getDouble(key);
        } catch (org.json.JSONException e) {
            throw new JSONException(e.getMessage(), e);
        }
    }

    /** @throws JSONException if the name is missing or the value is no boolean */
    public boolean getBoolean(String key) {
        try {
            return json.getBoolean(key);
        } catch (org.json.JSONException e) {
            throw new JSONException(e.getMessage(), e);
        }
    }

    /** @throws JSONException if the name is missing or the value is no object */
    public JSONObject getJSONObject(String key) {
        try {
            return new JSONObject(json.getJSONObject(key));
        } catch (org.json.JSONException e) {
            throw new JSONException(e.getMessage(), e);
        }
    }

    /** @throws JSONException if the name is missing or the value is no array */
    public JSONArray getJSONArray(String key) {
        try {
            return new JSONArray(json.getJSONArray(key));
        } catch (org.json.JSONException e) {
            throw new JSONException(e.getMessage(), e);
        }
    }

    public boolean has(String key) {
        return json.has(key);
    }

    public int length() {
        return json.length();
    }

    /** @return the compact JSON text of this object */
    @Override
    public String toString() {
        return json.toString();
    }

    /** Gives the objects and arrays of this package as the platform's, which they share. */
    static Object unwrap(Object value) {
        if (value instanceof JSONObject) {
            return ((JSONObject) value).json;
        }
        if (value instanceof JSONArray) {
            return ((JSONArray) value).json;
        }
        return value;
    }

    /** Gives the platform's objects and arrays as views of this package over the same data. */
    static Object wrap(Object value) {
        if (value instanceof org.json.JSONObject) {
            return new JSONObject((org.json.JSONObject) value);
        }
        if (value instanceof org.json.JSONArray) {
            return new JSONArray((org.json.JSONArray) value);
        }
        return value;
    }
}
