/*
 * Derives the brand name from the last segment of the app package name and loads
 * app/brand/<brand>.properties with the current host properties applied on top, caching the result
 * after the first attempt.
 */
package com.fenvovel.scout.asset.app;

import com.fenvovel.core.log.TnLog;
import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.foundation.util.ConfigProperties;
import com.fenvovel.scout.context.ScoutContextHelper;

import java.io.IOException;
import java.io.InputStream;

public class BrandAsset {
	public static String KEY_API_KEY = "apiKey";
	private static BrandAsset instance = new BrandAsset();
	
	private String brandName;

	public static BrandAsset getInstance() {
		return instance;
	}
	
	public String getBrandName() {
		if (brandName == null || brandName.length() == 0) {
			// For example, "com.example.foo" gives "foo". A name without a dot is kept whole,
			// because lastIndexOf returns -1. A null package returns an empty name without caching
			// it, so later calls try again.
			String appPkg = ScoutContextHelper.getInstance().getScoutAppInfo().getAppPackageName();
			if (appPkg != null) {
				this.brandName = appPkg.substring(appPkg.lastIndexOf('.') + 1);
			} else {
				return "";
			}
		} 
		
		return brandName;
		
	}
	
	private ConfigProperties config;
	
	public synchronized ConfigProperties getBrandConfig() {
		if (config != null) {
			return config;
		}
		
		// Assigned before loading, so a failed load is cached too.
		config = new ConfigProperties();
		InputStream inputStream = null;

		try {
			inputStream = ScoutContextHelper.getInstance().getScoutAppInfo().getAppContext().getAssets()
					.open("app/brand/" + getBrandName() + ".properties");
			config.load(inputStream);
			config.setConfigProperties(AppEnvAsset.getInstance().getCurrentHostEnv());

		} catch (Throwable e) {
			TnLog.log(LogEnum.LogPriority.warn, this.getClass(), "init brand asset failed.");
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					TnLog.log(LogEnum.LogPriority.warn, this.getClass(), "close input stream failed.", e);
				}
			}
		}

		return config;
	}
	
}
