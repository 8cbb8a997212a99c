/*
 * Fixed on/off flag for the mini navigation panel, which is off when built with no argument.
 */
package com.fenvovel.lahaina.mininavpanel;

public class MiniNavPanelFeature {
    private boolean isFeatureOn = false;

    public MiniNavPanelFeature(boolean isFeatureOn) {
        this.isFeatureOn = isFeatureOn ;
    }

    public MiniNavPanelFeature() {
        this.isFeatureOn = false ;
    }

    public boolean isFeatureON(){
        return isFeatureOn;
    }
}
