/*
 * Lazily loads the scoutme property set from its bundled asset file, passes the host-environment
 * properties from AppEnvAsset to setConfigProperties, and caches the result in a singleton. The
 * getter locks on the instance, so concurrent first calls read the file only once.
 */
package com.fenvovel.scout.asset.app;

import com.fenvovel.core.log.TnLog;
import com.fenvovel.foundation.log.LogEnum.LogPriority;
import com.fenvovel.foundation.util.ConfigProperties;
import com.fenvovel.scout.context.ScoutContextHelper;

import java.io.IOException;
import java.io.InputStream;

public class ScoutMeAsset {
    private static ScoutMeAsset instance = new ScoutMeAsset();

    private ConfigProperties config;

    private ScoutMeAsset() {
    }

    public static ScoutMeAsset getInstance() {
        return instance;
    }

    public synchronized ConfigProperties getScoutMeConfig() {
        if (config != null) {
            return config;
        }
        // Cached before loading. If the asset cannot be opened or read, the empty object is kept
        // and returned on every later call, since this class has no way to clear it.
        config = new ConfigProperties();
        InputStream is = null;
        try {
            is = ScoutContextHelper.getInstance().getScoutAppInfo().getAppContext()
                .getAssets().open("app/scoutme/scoutme.config.properties");
            config.load(is);
            ConfigProperties currentHostEnv = AppEnvAsset.getInstance().getCurrentHostEnv();
            config.setConfigProperties(currentHostEnv);
        } catch (Throwable t) {
            TnLog.log(LogPriority.warn, getClass(), "init user service failed.");
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    TnLog.log(LogPriority.warn, getClass(),
                        "close input stream failed.", e);
                }
            }
        }
        return config;
    }

}
