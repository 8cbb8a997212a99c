package com.fenvovel.scout.configurablefeatures;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ConfigurableFeatureFactory {
    private static final String VALUE_KEY = "featureStatus";

    /**
     * Checks whether the Json data has the "featureStatus" key.
     *
     * @param jObj Json Object
     */
    public boolean hasKeys(JSONObject jObj) {
        //check the keys are available in the json objects.
        return jObj.has(VALUE_KEY);
    }

    /**
     * Checks whether the "featureStatus" value of the Json data is a boolean.
     *
     * @param jObj Json Object
     */
    public boolean validValues(JSONObject jObj) {
        try {
            // A present key whose value is not a Boolean, such as the string "true", fails. A
            // missing key makes get throw, and that also returns false.
            return jObj.get(VALUE_KEY) instanceof Boolean;
        } catch (JSONException ex) {
            return false;
        }

    }
}
