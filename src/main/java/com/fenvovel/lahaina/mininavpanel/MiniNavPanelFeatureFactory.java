/*
 * Builds a MiniNavPanelFeature from a JSON config object, reading its on or off state from the
 * featureStatus boolean. The key and value checks come from the inherited hasKeys and validValues.
 * When the JSON is null, either check fails, or reading the boolean throws, the result is null and
 * the reason is logged at debug level.
 */
package com.fenvovel.lahaina.mininavpanel;

import com.fenvovel.scout.configurablefeatures.ConfigurableFeatureFactory;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class parsing the feature to use and returning a {@link MiniNavPanelFeature}.
 */
public class MiniNavPanelFeatureFactory extends ConfigurableFeatureFactory {

    private static final String TAG = "JW " + MiniNavPanelFeatureFactory.class.getSimpleName();
    private static Logger logger = LoggerFactory.getLogger("SCOUT/APP");


    public MiniNavPanelFeature parseFeature(JSONObject json) {
        MiniNavPanelFeature feature = null;

        if (json == null) {
            logger.debug("{} null JSON", TAG);
            return feature;
        }

        // log the original json
        logger.debug("{} parseFeature json = {}", TAG, json.toString());

        if (hasKeys(json) && validValues(json)) {
            try {
                feature = new MiniNavPanelFeature(json.getBoolean("featureStatus"));

            } catch (Exception e) {
                logger.debug("{} Exception while parse e = {}", TAG, e.getMessage());
            }

        } else {
            logger.debug("{} hasKeys = {} validValues = {}", TAG, hasKeys(json), validValues(json));
        }

        return feature;
    }
}
