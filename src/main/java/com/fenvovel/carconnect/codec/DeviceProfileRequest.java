/*
 * Holds a maximum map size and a set of supported features, and converts them to and from JSON.
 * serialize and deserialize wrap the package-level JSONObject methods, which do the field-by-field
 * work. The size travels as one "width,height" string and the features as an array of their string
 * values. A JSONException is printed and turns into a null result, while other failures, such as a
 * malformed size or an unknown feature name, propagate to the caller.
 */
package com.fenvovel.carconnect.codec;

import com.fenvovel.json.JSONArray;
import com.fenvovel.json.JSONException;
import com.fenvovel.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

public class DeviceProfileRequest {
    private MaxMapSize                 maximum_map_size;
    /**
     * A set, so adding the same feature twice keeps one entry; serialization writes entries in the
     * set's iteration order, not the order they were added.
     */
    private HashSet<Feature>   support_feature;

    /**
     * Starts with a 0,0 size and no features; deserializeFromJSONObject builds through this, so a
     * JSON object without maximum_map_size still yields a 0,0 size rather than null.
     */
    public DeviceProfileRequest() {
        maximum_map_size = new MaxMapSize();
        support_feature = new HashSet<Feature>();
    }

    public DeviceProfileRequest(int width, int height) {
        maximum_map_size = new MaxMapSize(width, height);
        support_feature = new HashSet<Feature>();
    }

    public void setMaximum_map_size(MaxMapSize maximum_map_size) {
        this.maximum_map_size = maximum_map_size;
    }

    public MaxMapSize getMaximum_map_size() {
        return maximum_map_size;
    }

    public void setSupport_feature(HashSet<Feature> support_feature) {
        this.support_feature = support_feature;
    }

    public HashSet<Feature> getSupport_feature() {
        return support_feature;
    }

    /**
     * Adds to whatever set is currently held; after setSupport_feature(null) this throws
     * NullPointerException.
     */
    public void setFeature(Feature feature) {
        this.support_feature.add(feature);
    }

    /* serialize */
    // serialize to json object
    JSONObject serializeToJSONObject() {
        // put values to json object
        JSONObject jsonObj = new JSONObject();
        try {
            if (maximum_map_size != null) {
                // Written as one string, e.g. width 800 and height 480 give "800,480", which
                // deserializeFromJSONObject splits back apart.
                jsonObj.put("maximum_map_size", maximum_map_size.toString());
            }

            // A null set and an empty set both leave the key out entirely, so after a round trip
            // either one comes back as an empty set.
            if (support_feature != null && !support_feature.isEmpty()) {
                Iterator<Feature> iter = support_feature.iterator();
                JSONArray arr = new JSONArray();
                while (iter.hasNext()) {
                    arr.put(iter.next().toString());
                }
                jsonObj.put("support_feature", arr);
            }

            return jsonObj;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Reached only after a JSONException; serialize passes this null on to its own caller.
        return null;
    }

    // serialize to json string
    public String serialize() {
        JSONObject jsonObj = serializeToJSONObject();
        if (null != jsonObj) {
            return jsonObj.toString();
        }

        return null;
    }

    /* deserialize */
    // deserialize from json object
    static DeviceProfileRequest deserializeFromJSONObject(JSONObject jsonObj) {
        if (null == jsonObj) {
            return null;
        }

        // read values from json object
        try {
            DeviceProfileRequest deviceProfielRequest = new DeviceProfileRequest();
            MaxMapSize max_map_size = new MaxMapSize();
            if (jsonObj.has("maximum_map_size")) {
                // stored as "width,height"
                String temp = jsonObj.getString("maximum_map_size");
                // The value must be two comma-separated integers: "800,480" splits into "800" and
                // "480". A string without a comma makes size[1] throw
                // ArrayIndexOutOfBoundsException, and a non-number throws NumberFormatException;
                // the JSONException handler catches neither.
                String[] size = temp.split(",");
                max_map_size.setWidth(Integer.parseInt(size[0]));
                max_map_size.setHeight(Integer.parseInt(size[1]));
                deviceProfielRequest.setMaximum_map_size(max_map_size);
            }
            if (jsonObj.has("support_feature")) {
                JSONArray arr = jsonObj.getJSONArray("support_feature");
                for (int i = 0; i < arr.length(); i++) {
                    // Feature.fromValue throws IllegalArgumentException for a name outside the
                    // enum, and that exception escapes this method; duplicate names collapse into
                    // one set entry.
                    deviceProfielRequest.getSupport_feature().add(Feature.fromValue(arr.getString(i)));
                }
            }
          
            return deviceProfielRequest;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    // deserialize from json string
    public static DeviceProfileRequest deserialize(String json) {
        DeviceProfileRequest obj = null;

        try {
            JSONObject jsonObj = new JSONObject(json);
            obj = DeviceProfileRequest.deserializeFromJSONObject(jsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj;
    }

    public static class MaxMapSize {
        private int width;
        private int height;

        public MaxMapSize() {

        }

        public MaxMapSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getWidth() {
            return width;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getHeight() {
            return height;
        }

        public String toString() {
            return width + "," + height;
        }
    }

    public enum Feature {
        /* Enumeration items */
        NAVIGATION_TRANSFER("NAVIGATION_TRANSFER"), POI_TRANSFER("POI_TRANSFER"), MAP_SNAPSHOT(
                "MAP_SNAPSHOT");

        private final String value;

        /**
         * Declared before the static block, so the map already exists when the block fills it;
         * Java creates all enum constants first, then runs the remaining static initializers in
         * textual order.
         */
        private static Map<String, Feature> constants = new HashMap<String, Feature>();

        static
        /* Initialization */
        {
            for (Feature c : values()) {
                constants.put(c.value, c);
            }
        }

        private Feature(String value) {
            /* Constructor */
            this.value = value;
        }

        public String toString() {
            /* For converting to JSON */
            return this.value;
        }

        /**
         * Matching is exact and case-sensitive, so "MAP_SNAPSHOT" resolves but "map_snapshot"
         * throws IllegalArgumentException carrying the rejected text.
         */
        public static Feature fromValue(String value) {
            /* For converting from JSON */
            Feature constant = constants.get(value);
            if (constant == null)
                throw new IllegalArgumentException(value);
            else
                return constant;
        }
    }
}
