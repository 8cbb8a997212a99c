/*
 * Loads the bundled app links properties on the first call, applies the current environment's host
 * properties on top, and caches the result for all later calls.
 */
package com.fenvovel.scout.asset.app;

import com.fenvovel.core.log.TnLog;
import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.foundation.util.ConfigProperties;
import com.fenvovel.scout.context.ScoutContextHelper;

import java.io.IOException;
import java.io.InputStream;

/**
 * Asset for app links configuration. 
 */
public class AppLinksAsset {
	private static AppLinksAsset instance = new AppLinksAsset();
	private ConfigProperties config;
	
	private AppLinksAsset() {
		
	}

	public static AppLinksAsset getInstance() {
		return instance;
	}
	
	/**
	 * Get the app links configuration, merged with the current host environment;
	 * The return value never null
	 * @return The app links configuration
	 */
	public synchronized ConfigProperties getAppLinksConfig() {		
		if (config != null) {
			return config;
		}
		
		// The field is assigned before loading, so a failed load still caches the empty or partly
		// filled object, and later calls return it without retrying.
		config = new ConfigProperties();
		InputStream inputStream = null;

		try {
			inputStream = ScoutContextHelper.getInstance().getScoutAppInfo().getAppContext().getAssets()
					.open("app/applinks/applinks.config.properties");
			config.load(inputStream);
			// The host properties are applied after the file is loaded, which needs AppEnvAsset to
			// have host data by this first call.
			config.setConfigProperties(AppEnvAsset.getInstance().getCurrentHostEnv());

		} catch (Throwable e) {
			// Any error, including a missing asset, is logged without its stack trace and leaves
			// config as it stands.
			TnLog.log(LogEnum.LogPriority.warn, this.getClass(), "getAppLinksConfig failed.");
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
