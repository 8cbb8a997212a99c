/*
 * Lazily loads three place-related property sets from the app's bundled assets and caches each one
 * in a process-wide singleton. Each getter checks its field and, if it is empty, builds a new
 * ConfigProperties and fills it from its own asset file. For the feedback and POI sets, the getter
 * then also passes the host-environment properties from AppEnvAsset to setConfigProperties. The
 * getters lock on the single instance, so a set is loaded once per cache cycle, until clearCache
 * nulls all three fields and the next call reloads from the asset.
 */
package com.fenvovel.scout.asset.app;

import com.fenvovel.core.log.TnLog;
import com.fenvovel.foundation.log.LogEnum.LogPriority;
import com.fenvovel.foundation.util.ConfigProperties;
import com.fenvovel.scout.context.ScoutContextHelper;

import java.io.IOException;
import java.io.InputStream;

public class PlaceAsset {
    /**
     * Created eagerly when the class initializes; the private constructor leaves this as the only
     * instance.
     */
    private static PlaceAsset instance = new PlaceAsset();

    private ConfigProperties commonSearchConfig;

    private ConfigProperties htmlFeedbackConfig;

    private ConfigProperties htmlPoiConfig;

    private PlaceAsset() {
    }

    public static PlaceAsset getInstance() {
        return instance;
    }

    public synchronized ConfigProperties getCommonSearchConfig() {
        if (commonSearchConfig != null) {
            return commonSearchConfig;
        }
        // Assigned before loading, so if opening or reading the asset throws, the empty or partly
        // filled object stays cached. Later calls return it without retrying until clearCache
        // runs.
        commonSearchConfig = new ConfigProperties();
        InputStream is = null;
        try {
            is = ScoutContextHelper.getInstance().getScoutAppInfo().getAppContext()
                .getAssets().open("app/place/common_search.config.properties");
            commonSearchConfig.load(is);
        } catch (Throwable t) {
            TnLog.log(LogPriority.warn, getClass(), "init user service failed.");
        } finally {
            // is stays null when open() itself failed, so only a stream that was actually opened
            // gets closed.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    TnLog.log(LogPriority.warn, getClass(),
                        "close input stream failed.", e);
                }
            }
        }
        return commonSearchConfig;
    }

    public synchronized ConfigProperties getHtmlFeedbackConfig() {
        if (htmlFeedbackConfig != null) {
            return htmlFeedbackConfig;
        }
        htmlFeedbackConfig = new ConfigProperties();
        InputStream is = null;
        try {
            is = ScoutContextHelper.getInstance().getScoutAppInfo().getAppContext()
                .getAssets().open("app/place/html_feedback.config.properties");
            htmlFeedbackConfig.load(is);
            // Fetched only after the asset file is loaded, so setConfigProperties receives the
            // host-environment set with the asset's values already in place.
            ConfigProperties currentHostEnv = AppEnvAsset.getInstance().getCurrentHostEnv();
            htmlFeedbackConfig.setConfigProperties(currentHostEnv);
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
        return htmlFeedbackConfig;
    }

    public synchronized ConfigProperties getHtmlPoiConfig() {
        if (htmlPoiConfig != null) {
            return htmlPoiConfig;
        }
        htmlPoiConfig = new ConfigProperties();
        InputStream is = null;
        try {
            is = ScoutContextHelper.getInstance().getScoutAppInfo().getAppContext()
                .getAssets().open("app/place/html_poi.config.properties");
            htmlPoiConfig.load(is);
            ConfigProperties currentHostEnv = AppEnvAsset.getInstance().getCurrentHostEnv();
            htmlPoiConfig.setConfigProperties(currentHostEnv);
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
        return htmlPoiConfig;
    }

    /**
     * Does not take the instance lock. After it runs, each getter rebuilds its set from the asset
     * on its next call.
     */
    public void clearCache() {
        htmlFeedbackConfig = null;
        htmlPoiConfig = null;
        commonSearchConfig = null;
    }

}
