/*
 * Holds one on/off flag, which is off unless the constructor is given true.
 */
package com.fenvovel.scout.reduceNavTurnList;

public class RMNavTurnListFeature {
    private boolean isFeatureOn;

    public RMNavTurnListFeature() {
        isFeatureOn = false;
    }

    public RMNavTurnListFeature(boolean isFeatureOn) {
        this.isFeatureOn = isFeatureOn;
    }

    public boolean isFeatureON() {
        return isFeatureOn;
    }
}
