/*
 * Holds a single on/off flag set at construction; defaults off.
 */
package com.fenvovel.scout.log.mixpanelconfigurable

class MixPanelConfigurableFeature(
    private var isFeatureOn: Boolean = false
) {

    fun isFeatureON(): Boolean {
        return isFeatureOn
    }
}
