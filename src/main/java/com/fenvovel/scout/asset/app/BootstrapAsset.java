/*
 * Lazily loads and caches the bootstrap configuration, picking the bootstrap entry named by the
 * BOOTSTRAP field of the current environment's bundled host list. The getter is synchronized, so
 * concurrent first callers share one load.
 */
package com.fenvovel.scout.asset.app;

import com.fenvovel.app.resource.BootstrapConfiguration;
import com.fenvovel.app.resource.BootstrapConfigurationManager;
import com.fenvovel.core.log.TnLog;
import com.fenvovel.foundation.log.LogEnum;

import org.json.JSONException;
import org.json.JSONObject;

public class BootstrapAsset {
	private static BootstrapAsset instance = new BootstrapAsset();
	private BootstrapConfiguration bootstrapConfiguration;

	private BootstrapAsset() {

	}

	public static BootstrapAsset getInstance() {
		return instance;
	}

	public synchronized BootstrapConfiguration getBootstrapConfiguration() {
		if (bootstrapConfiguration == null) {
			// need to find first level entry point.
			String usedBootstrap = "";
			try{
				JSONObject hostV1 = AppEnvAsset.getInstance().getLocalHostList(
						AppEnvAsset.getInstance().getCurEnvName());
				// If the host list is missing or has no BOOTSTRAP field, the name stays empty and
				// is still passed to the loader.
				usedBootstrap = hostV1 == null ? "" : hostV1.getString("BOOTSTRAP");

			}catch (JSONException e) {
				TnLog.log(LogEnum.LogPriority.error, this.getClass(), "get application id failed.", e);
			}
			// The result is cached only when it is non-null; a null result makes the next call
			// load again.
			bootstrapConfiguration = BootstrapConfigurationManager
					.getInstance().loadBootstrapConfiguration("app/bootstrap", usedBootstrap);
		}
		return bootstrapConfiguration;
	}
}
