/*
 * Turns a JSON feature description into an RMNavTurnListFeature. It returns null when the JSON is
 * null, fails the inherited hasKeys and validValues checks, or throws while being read. Each
 * outcome is logged at debug level under this class's name.
 */
package com.fenvovel.scout.reduceNavTurnList;

import com.fenvovel.scout.configurablefeatures.ConfigurableFeatureFactory;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RMNavTurnListFeatureFactory extends ConfigurableFeatureFactory {
    private static final String TAG = RMNavTurnListFeatureFactory.class.getSimpleName();

    private static final Logger logger = LoggerFactory.getLogger("SCOUT/APP");

    public RMNavTurnListFeatureFactory() {

    }

    public RMNavTurnListFeature parseFeature(JSONObject feature) {
        if (feature == null) {
            logger.debug("{} JSON is null ", TAG);
            return null;
        } else {
            logger.debug("{} parseFeature JSON = {}", TAG, feature.toString());
            if (hasKeys(feature) && validValues(feature)) {

                try {
                    // featureStatus is read with getBoolean, so a value it cannot read as a
                    // boolean throws; the catch then logs it, and the method returns null.
                    RMNavTurnListFeature turnListFeature = new RMNavTurnListFeature(feature.getBoolean("featureStatus"));
                    return turnListFeature;

                } catch (Exception e) {
                    logger.debug("{} parseFeature Exception while parse e = {}", TAG, e.getMessage());
                }

            } else {
                logger.debug("{} parseFeature hasKeys = {}, validValues = {} ", TAG, hasKeys(feature), validValues(feature));
            }
        }

        return null;
    }
}
