/*
 * Turns a JSON object into an AppRatingFeature, or returns null when the object is null, fails the
 * key or value checks, or cannot be read. hasKeys adds this feature's keys to the base class
 * check. parseFeature needs both checks to pass before it reads any value, then maps the HUType
 * label to the 0/1/2 code.
 */
package com.fenvovel.scout.module.rating;

import android.util.Log;

import com.fenvovel.scout.configurablefeatures.ConfigurableFeatureFactory;

import org.json.JSONObject;

public class AppRatingFeatureFactory extends ConfigurableFeatureFactory {

    private static final String TAG = "JW " + AppRatingFeatureFactory.class.getSimpleName();

    /**
     * Generate a feedback rating feature instance based on the JSON object
     *
     * @param json The JSON object that contains feedback rating information
     * @return A feedback rating feature instance
     */
    public AppRatingFeature parseFeature(JSONObject json) {
        Log.d(TAG, "parseFeature");

        // A null input is logged and gives null instead of throwing.
        if (json == null) {
            Log.d(TAG, "null JSON");
            return null;
        }

        Log.d(TAG, "parseFeature json = " + json.toString());

        try {
            // validValues comes from the base class, and both checks run before any getter.
            if (hasKeys(json) && validValues(json)) {
                AppRatingFeature feedbackRatingFeature;
                String huTypeString = json.getString("HUType");
                // HU types: 0 = Lahaina only, 1 = Waikiki only, 2 = Lahaina and Waikiki
                int huType = 2;
                // A label that matches no case keeps the default 2, so an unexpected label counts
                // navigations from both units.
                switch (huTypeString) {
                    case "Lahaina & Waikiki":
                        huType = 2;
                        break;
                    case "Lahaina":
                        huType = 0;
                        break;
                    case "Waikiki":
                        huType = 1;
                        break;
                }
                // getBoolean and getInt throw JSONException on values that cannot be read as the
                // requested type, and the catch below turns that into null.
                feedbackRatingFeature = new AppRatingFeature(
                        json.getBoolean("featureStatus"),
                        huType,
                        json.getInt("succesfullNavigationsForEnjoySGL"),
                        json.getInt("succesfullNavigationsForFirstRating"),
                        json.getInt("successfulNavigationsForRatingAgain"),
                        json.getBoolean("shouldTakeInAccountRerouting"),
                        json.getBoolean("shouldDisplayAtStartup"),
                        json.getBoolean("shouldDisplayAtDisconnect"),
                        json.getInt("successfulNavigationQuitDistanceInMeters"),
                        json.getInt("successfulNavigationQuitDistanceInPercentage"),
                        json.getBoolean("successfulNavigationWithoutArrival")
                );
                return feedbackRatingFeature;
            } else {
                // Runs both checks again only to log which one failed.
                Log.d(TAG, "hasKeys = " + hasKeys(json) + " validValues = " + validValues(json));
                return null;
            }
        } catch (Exception e) {
            Log.d(TAG, "Exception while parse e = " + e.getMessage());
            return null;
        }
    }

    @Override
    public boolean hasKeys(JSONObject json) {
        // This checks only that the keys are present, not their types. Every listed key must exist
        // in addition to whatever the base class requires.
        return super.hasKeys(json)
                && json.has("HUType")
                && json.has("succesfullNavigationsForEnjoySGL")
                && json.has("succesfullNavigationsForFirstRating")
                && json.has("successfulNavigationsForRatingAgain")
                && json.has("shouldTakeInAccountRerouting")
                && json.has("shouldDisplayAtStartup")
                && json.has("successfulNavigationQuitDistanceInMeters")
                && json.has("successfulNavigationQuitDistanceInPercentage")
                && json.has("successfulNavigationWithoutArrival")
                && json.has("shouldDisplayAtDisconnect");
    }
}
