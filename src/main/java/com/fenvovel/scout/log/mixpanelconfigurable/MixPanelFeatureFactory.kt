/*
 * Builds a MixPanelConfigurableFeature from JSON, returning null rather than throwing when the
 * input is absent or fails the inherited hasKeys and validValues checks.
 */
package com.fenvovel.scout.log.mixpanelconfigurable

import com.fenvovel.scout.configurablefeatures.ConfigurableFeatureFactory

import org.json.JSONObject

class MixPanelFeatureFactory: ConfigurableFeatureFactory() {
    fun parseFeature(pJSONObject: JSONObject?): MixPanelConfigurableFeature? {
        pJSONObject ?: return null

        return if (hasKeys(pJSONObject) && validValues(pJSONObject)) {
            try {
                // JSONObject.getBoolean throws when featureStatus is missing or not a boolean, and
                // the catch turns that into a null result.
                MixPanelConfigurableFeature(pJSONObject.getBoolean("featureStatus"))
            } catch (e: Exception) {
                null
            }
        } else {
            null
        }
    }
}
