/*
 * Builds a ForceUpdateFeature from a JSON config. It returns null when the object is null, lacks a
 * key, fails validation, or a value cannot be read. hasKeys adds seven force-update keys to the
 * base key check, and validValues defers entirely to the base. Each path writes a debug log line.
 */
package com.fenvovel.scout.forceupdate;

import android.util.Log;

import com.fenvovel.scout.configurablefeatures.ConfigurableFeatureFactory;

import org.json.JSONObject;

public class ForceUpdateFeatureFactory extends ConfigurableFeatureFactory {

    private static final String TAG = "JW " + ForceUpdateFeatureFactory.class.getSimpleName();

    public ForceUpdateFeature parseFeature(JSONObject json) {
        if (json == null) {
            Log.d(TAG, "null JSON");
            return null;
        }
        Log.d(TAG, "parseFeature json = " + json.toString());
        // Both checks must pass before any value is read. For example, JSON missing "skipLimit"
        // fails hasKeys and goes to the else branch.
        if (hasKeys(json) && validValues(json)) {
            try {
                // featureStatus is not among the keys checked below. If it is missing or not a
                // boolean, getBoolean throws, and the catch turns that into a null result.
                boolean featureON = json.getBoolean("featureStatus");
                return new ForceUpdateFeature(
                    featureON
                    , json.getString("updateMessageEN")
                    , json.getString("updateMessageFR")
                    , json.getInt("minOSVersion")
                    , json.getInt("skipLimit")
                    , json.getString("genericUpdateMessageEN")
                    , json.getString("genericUpdateMessageFR")
                    , json.getInt("upperTriggerThreshold")
                );
            } catch (Exception e) {
                // Any failure, such as a non-numeric "skipLimit" making getInt throw, is logged
                // and the method falls through to return null.
                Log.d(TAG, "Exception while parse e = " + e.getMessage());
            }
        } else {
            // Both checks are run again here only to log which one failed.
            Log.d(TAG, "hasKeys = " + hasKeys(json) + " validValues = " + validValues(json));
        }
        return null;
    }

    @Override
    public boolean hasKeys(JSONObject json) {
        // The base check runs first and short-circuits, so these seven keys are checked only if it
        // passes.
        return super.hasKeys(json)
            && json.has("upperTriggerThreshold")
            && json.has("updateMessageEN")
            && json.has("updateMessageFR")
            && json.has("genericUpdateMessageEN")
            && json.has("skipLimit")
            && json.has("minOSVersion")
            && json.has("genericUpdateMessageFR");
    }

    @Override
    public boolean validValues(JSONObject json) {
        // Nothing is validated beyond the base rules, so this returns exactly what
        // super.validValues returns.
        if (super.validValues(json)) {
            return true;
        }
        return false;
    }
}
