/*
 * Answers whether speed limit is on by delegating to the feature given at construction, which must
 * not be null.
 */
package com.fenvovel.scout.speedlimit;

public class SpeedLimitFeatureManager {
	
	private static final String TAG = "JW " + SpeedLimitFeatureManager.class.getSimpleName();
	
	private SpeedLimitFeature speedLimitFeature;	
	
	public SpeedLimitFeatureManager(SpeedLimitFeature speedLimitFeature) {
		this.speedLimitFeature = speedLimitFeature;
	}
	
	public boolean isFeatureOn(){
		return speedLimitFeature.isFeatureON();
	}
}
