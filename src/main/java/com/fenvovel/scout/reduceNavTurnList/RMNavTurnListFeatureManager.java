/*
 * Wraps one RMNavTurnListFeature and reports its flag. The feature given to the constructor must
 * not be null, since isFeatureOn dereferences it.
 */
package com.fenvovel.scout.reduceNavTurnList;

public class RMNavTurnListFeatureManager {
    private RMNavTurnListFeature rmNavTurnListFeature;

    public RMNavTurnListFeatureManager(RMNavTurnListFeature rmNavTurnListFeature) {
        this.rmNavTurnListFeature = rmNavTurnListFeature;
    }

    public boolean isFeatureOn() {
        return rmNavTurnListFeature.isFeatureON();
    }
}
