/*
 * Reports whether the wrapped feature is on, treating a missing feature as off.
 */
package com.fenvovel.scout.log.mixpanelconfigurable

class MixPanelConfigurableFeatureManager(
    private val mixPanelConfigurableFeature: MixPanelConfigurableFeature?
) {

    fun isFeatureOn()
        = mixPanelConfigurableFeature?.isFeatureON() ?: false
}
