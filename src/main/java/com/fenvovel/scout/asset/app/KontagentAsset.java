/*
 * Loads the analytics configuration from the bundled kontagent.config.properties on the first call
 * and caches it. The getter is synchronized, so first callers share one instance. If loading
 * fails, the default-constructed config is cached and returned.
 */
package com.fenvovel.scout.asset.app;

import com.fenvovel.core.log.TnLog;
import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.foundation.util.IOUtils;
import com.fenvovel.scout.context.ScoutContextHelper;
import com.fenvovel.scout.kontagent.KontagentConfig;

import java.io.InputStream;

/**
 * Asset for Kontagent configuration. 
 */
public class KontagentAsset {
	private static KontagentAsset instance = new KontagentAsset();
	
	private KontagentConfig config;
	
	private KontagentAsset() {
		
	}

	public static KontagentAsset getInstance() {
		return instance;
	}
	
	public synchronized KontagentConfig getConfig() {
		if (config != null) {
			return config;
		}
		
		config = new KontagentConfig();
		InputStream inputStream = null;
		
		try {
			inputStream = ScoutContextHelper.getInstance().getScoutAppInfo().getAppContext().getAssets().open("app/kontagent/kontagent.config.properties");
			config.load(inputStream);
		} catch (Throwable e) {
			TnLog.log(LogEnum.LogPriority.warn, this.getClass(), "Get kontagent asset config failed: ", e);
		} finally {
			// Runs after both success and failure, so the stream is released either way.
			IOUtils.closeInputStream(inputStream);
		}
		
		return config;
	}
	

}
