/*
 * Answers whether the mini navigation panel feature is on, using a feature given at construction.
 * A null feature, which the factory returns for unusable config, counts as off.
 */
package com.fenvovel.lahaina.mininavpanel;

/**
 * This class manages the mini navigation panel feature.
 */
public class MiniNavPanelFeatureManager {

    private static final String TAG = "JW " + MiniNavPanelFeatureFactory.class.getSimpleName();

    private MiniNavPanelFeature miniNavPanelFeature;

    public MiniNavPanelFeatureManager(MiniNavPanelFeature feature) {
        miniNavPanelFeature = feature;
    }

    public boolean isFeatureOn() {
        if (miniNavPanelFeature == null) {
            return false;

        } else {
            return miniNavPanelFeature.isFeatureON();
        }
    }
}
