/*
 * Bundles the intents bound for one target, phone or car, and converts the bundle to and from
 * JSON. Serialization writes the target's wire value and an array of intents; deserialization
 * reads the target, then rebuilds each intent through Intent.deserializeFromJSONObject and adds it
 * with addIntent. The intents array is always written, even when empty, while the reader accepts
 * its absence. JSON errors are printed and give null.
 */
package com.fenvovel.carconnect.codec;

import com.fenvovel.json.JSONArray;
import com.fenvovel.json.JSONException;
import com.fenvovel.json.JSONObject;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class IntentToTransfer {
    private static final String KEY_TARGET = "target";
    public static final String KEY = "IntentToTransfer";

    private static final String KEY_INTENTS = "intents";
    private Target target;
    /**
     * LinkedHashSet keeps insertion order for the JSON array; Intent does not override equals, so
     * only the same instance added twice is dropped.
     */
    private Set<Intent> intents = new LinkedHashSet<Intent>();

    public enum Target {
        PHONE("phone"),
        CAR("car");

        private final String value;
        private static Map<String, Target> constants = new HashMap<String, Target>();

        static {
            for (Target c : values()) {
                constants.put(c.value, c);
            }
        }

        private Target(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return this.value;
        }

        /**
         * Throws IllegalArgumentException for unknown text; that is not a JSONException, so
         * deserializeFromJSONObject lets it through to its caller.
         */
        public static Target fromValue(String value) {
            Target constant = constants.get(value);
            if (constant == null) {
                throw new IllegalArgumentException(value);
            } else {
                return constant;
            }
        }
    }

    public IntentToTransfer(Target target) {
        this.target = target;
    }

    private IntentToTransfer() {
    }

    public Target getTarget() {
        return target;
    }

    private void setTarget(Target target) {
        this.target = target;
    }

    public Set<Intent> getIntents() {
        return intents;
    }

    /**
     * Replaces the set outright, so later addIntent calls write into the caller's set and follow
     * its ordering.
     */
    public void setIntents(Set<Intent> intents) {
        this.intents = intents;
    }

    /**
     * Null intents are ignored, so a failed Intent deserialization can be passed in without a
     * check.
     */
    public void addIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        intents.add(intent);
    }

    @Override
    public String toString() {
        return serialize();
    }

    /**
     * The target key is required; intents that fail to decode are skipped, so the result can hold
     * fewer intents than the array.
     */
    static IntentToTransfer deserializeFromJSONObject(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        try {
            IntentToTransfer intents = new IntentToTransfer();
            intents.setTarget(Target.fromValue(jsonObject.getString(KEY_TARGET)));
            if (jsonObject.has(KEY_INTENTS)) {
                JSONArray jsonArray = jsonObject.getJSONArray(KEY_INTENTS);
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Intent intent = Intent.deserializeFromJSONObject(jsonArray.getJSONObject(i));
                        if (intent != null) {
                            intents.addIntent(intent);
                        }
                    }
                }
            }
            return intents;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static IntentToTransfer deserialize(String serializedString) {
        if (serializedString == null || serializedString.length() == 0) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(serializedString);
            return deserializeFromJSONObject(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public JSONObject serializeToJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_TARGET, target);
            // Each intent goes through its text form and is parsed again into a JSONObject; an
            // intent whose serialize returns null is left out of the array.
            Object[] intentArray = intents.toArray();
            JSONArray arr = new JSONArray();
            for (int i = 0; i < intentArray.length; i++) {
                Intent intent = (Intent) intentArray[i];
                if (intent != null) {
                    String serializedIntent = intent.serialize();
                    if (serializedIntent != null) {
                        arr.put(new JSONObject(serializedIntent));
                    }
                }
            }

            jsonObject.put(KEY_INTENTS, arr);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return jsonObject;
    }

    public String serialize() {
        String result = null;
        JSONObject jsonObject = serializeToJSONObject();
        if (jsonObject != null) {
            result = jsonObject.toString();
        }
        return result;
    }
}
