/*
 * Builds a location config from the bundled location.config.properties on every call, with no
 * caching, so each call reads the asset again.
 */
package com.fenvovel.scout.asset.app;

import com.fenvovel.core.location.TnLocationConfig;
import com.fenvovel.core.log.TnLog;
import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.scout.context.ScoutContextHelper;

import java.io.IOException;
import java.io.InputStream;

/**
 * Asset manager for Location information. 
 */
public class AppLocationAsset {
	private static AppLocationAsset instance = new AppLocationAsset();
	
	private AppLocationAsset() {
		
	}

	public static AppLocationAsset getInstance() {
		return instance;
	}
	
	public TnLocationConfig getLocationConfig() {
		TnLocationConfig config = new TnLocationConfig();
		InputStream inputStream = null;

		try {
			inputStream = ScoutContextHelper.getInstance().getScoutAppInfo().getAppContext().getAssets()
					.open("app/location/location.config.properties");
			config.load(inputStream);

		} catch (Throwable e) {
			// On any failure the default-constructed config is returned rather than null.
			TnLog.log(LogEnum.LogPriority.warn, this.getClass(), "init user service failed.");
		} finally {
			// A failure to close is only logged and does not change the returned config.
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
