/*
 * Builds the foundation logging configuration once from a bundled properties asset and caches it
 * in a singleton. After loading, the log file directory is set to a tn_log folder under external
 * storage when storage is mounted, or under the app cache directory otherwise. The
 * host-environment properties from AppEnvAsset are then passed to setConfigProperties.
 */
package com.fenvovel.scout.asset.lib;

import android.os.Environment;

import com.fenvovel.core.log.TnLog;
import com.fenvovel.foundation.log.LogConfig;
import com.fenvovel.foundation.log.LogEnum.LogPriority;
import com.fenvovel.foundation.util.ConfigProperties;
import com.fenvovel.scout.asset.app.AppEnvAsset;
import com.fenvovel.scout.context.ScoutContextHelper;

import java.io.IOException;
import java.io.InputStream;

public class FoundationLibAsset {
    private static FoundationLibAsset instance = new FoundationLibAsset();

    private LogConfig config;

    private FoundationLibAsset() {
    }

    public static FoundationLibAsset getInstance() {
        return instance;
    }

    public synchronized LogConfig getLogConfig() {
        if (config != null) {
            return config;
        }
        // Stored before loading, so if any step below throws, this LogConfig stays cached with
        // whatever was set up to that point.
        config = new LogConfig();
        InputStream is = null;
        try {
            is = ScoutContextHelper.getInstance().getScoutAppInfo().getAppContext()
                .getAssets().open("lib/foundation/foundation.config.properties");
            config.load(is);
            // reset relative path
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                String rootPath = ScoutContextHelper.getInstance().getExternalStorageDirectory();
                config.put("log.appender.file.path", rootPath + "/tn_log");
            } else {
                String rootPath = ScoutContextHelper.getInstance().getScoutAppInfo()
                    .getAppContext().getCacheDir().getAbsolutePath();
                config.put("log.appender.file.path", rootPath + "/tn_log");
            }
            // Called only after the path override, so setConfigProperties sees the rewritten log
            // path.
            ConfigProperties currentHostEnv = AppEnvAsset.getInstance().getCurrentHostEnv();
            config.setConfigProperties(currentHostEnv);
        } catch (Throwable t) {
            TnLog.log(LogPriority.warn, getClass(), "init foundation/log failed.");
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
