/*
 * Immutable flag for whether the speed limit feature is on, off by default.
 */
package com.fenvovel.scout.speedlimit;

public class SpeedLimitFeature {
	
	private boolean isFeatureOn;
	
	public SpeedLimitFeature(){
		isFeatureOn = false;
	}
	
	public SpeedLimitFeature(boolean isFeatureOn){
		this.isFeatureOn = isFeatureOn;
	}
	
	public boolean isFeatureON(){
		return this.isFeatureOn;
	}
}
