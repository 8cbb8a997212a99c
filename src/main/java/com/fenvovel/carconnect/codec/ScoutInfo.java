/*
 * Holds a version string and the current Activity and converts them to and from JSON under
 * "version" and "current_activity". Both fields are optional in each direction. Serialization
 * skips a null or empty version and a null activity, and deserialization sets only the keys
 * present, so "{}" yields a ScoutInfo with both fields null. Activity values travel as their wire
 * strings through toString and fromValue, and a JSON error produces null.
 */
package com.fenvovel.carconnect.codec;

import com.fenvovel.json.JSONException;
import com.fenvovel.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class ScoutInfo {
    public enum Activity {
        NONE("NONE"),
        NAVIGATION("NAVIGATION"),
        ENTITY_LIST("ENTITY_LIST"),
        ENTITY_DETAIL("ENTITY_DETAIL"),
        FAVORITE_LIST("FAVORITE_LIST"),
        FAVORITE_DETAIL("FAVORITE_DETAIL"),
        RECENT_STOP_LIST("RECENT_STOP_LIST"),
        RECENT_STOP_DETAIL("RECENT_STOP_DETAIL");

        private final String value;
        /**
         * Maps each wire string to its constant; the static block below fills it once all
         * constants exist, and fromValue reads it.
         */
        private static Map<String, Activity> constants = new HashMap<String, Activity>();

        static {
            for (Activity c: values()) {
                constants.put(c.value, c);
            }
        }

        private Activity(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return this.value;
        }

        public static Activity fromValue(String value) {
            Activity constant = constants.get(value);
            if (constant == null) {
                throw new IllegalArgumentException(value);
            } else {
                return constant;
            }
        }
    }

    private String version;

    private Activity current_activity;

    public void setVersion(String version)
    {
        this.version = version;
    }

    public String getVersion()
    {
        return this.version;
    }

    public void setCurrent_activity(Activity activity)
    {
        this.current_activity = activity;
    }

    public Activity getCurrent_activity()
    {
        return this.current_activity;
    }

    JSONObject serializeToJSONObject()
    {
        JSONObject json = new JSONObject();
        try {
            // An empty version is dropped just like a null one, so "" reads back as null after a
            // round trip.
            if (version != null && version.length() > 0) json.put("version", version);
            if (current_activity != null) json.put("current_activity", current_activity.toString());
            return json;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String serialize()
    {
        JSONObject json = serializeToJSONObject();
        return json != null ? json.toString() : null;
    }

    static ScoutInfo deserializeFromJSONObject(JSONObject json)
    {
        if (json == null) return null;

        try {
            ScoutInfo scoutInfo = new ScoutInfo();
            if (json.has("version")) scoutInfo.setVersion(json.getString("version"));
            if (json.has("current_activity")) {
                // An unrecognised activity string makes fromValue throw IllegalArgumentException,
                // which the JSONException handler does not catch, so it propagates to the caller.
                scoutInfo.setCurrent_activity(Activity.fromValue(json.getString("current_activity")));
            }
            return scoutInfo;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static ScoutInfo deserialize(String json)
    {
        try {
            return deserializeFromJSONObject(new JSONObject(json));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
