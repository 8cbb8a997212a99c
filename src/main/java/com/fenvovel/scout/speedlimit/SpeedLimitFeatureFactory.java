/*
 * Builds a SpeedLimitFeature from a JSON object's featureStatus boolean. It returns null when the
 * input is null, fails the inherited hasKeys or validValues checks, or cannot be read.
 */
package com.fenvovel.scout.speedlimit;

import android.util.Log;

import com.fenvovel.scout.configurablefeatures.ConfigurableFeatureFactory;

import org.json.JSONObject;

public class SpeedLimitFeatureFactory extends ConfigurableFeatureFactory {

	private static final String TAG = "JW " + SpeedLimitFeatureFactory.class.getSimpleName();
	
	public SpeedLimitFeature parseFeature(JSONObject json) {			
		if (json == null) {
		    Log.d(TAG, "null JSON");
		    return null;
		}
		
		Log.d(TAG, "parseFeature json = " + json.toString());
		SpeedLimitFeature speedLimitFeature = null;

		if (hasKeys(json) && validValues(json)) {
			try {				
				speedLimitFeature = new SpeedLimitFeature(json.getBoolean("featureStatus"));
			} catch (Exception e) {
				Log.d(TAG, "Exception while parse e = " + e.getMessage());
				
				return null;
			}
		} else {
			// Runs both checks again only to log which one rejected the input.
			Log.d(TAG, "hasKeys = " + hasKeys(json) + " validValues = " + validValues(json));
			return null;
		}

		return speedLimitFeature;		
	}
	
}
