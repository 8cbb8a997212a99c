/*
 * Builds one shared ad service configuration on the first call and returns that same object
 * afterwards. It takes the ads endpoint from the current host environment and the geo source from
 * the stored user context.
 */
package com.fenvovel.scout.asset.service;

import android.text.TextUtils;

import com.fenvovel.ad.AdServiceConfig;
import com.fenvovel.scout.asset.app.AppEnvAsset;
import com.fenvovel.scout.data.store.UserContextDao;

/**
 * Defines the AdsService default configurations, including the geo source.
 */
public class AdsServiceAsset {

    private static AdsServiceAsset instance = new AdsServiceAsset();

    private AdServiceConfig config;

    private AdsServiceAsset() {
    }

    public static AdsServiceAsset getInstance() {
        return instance;
    }

    /**
     * Synchronized so that concurrent first calls build a single config. Values are read once, so
     * later changes to the stored address source do not reach the cached config.
     */
    public synchronized AdServiceConfig getAdsServiceConfig() {
        if (null != this.config) {
            return this.config;
        }

        this.config = new AdServiceConfig();
        
        this.config.put("ADS", AppEnvAsset.getInstance().getCurrentHostEnv().getProperty("ADS"));
        String geoSource = UserContextDao.getInstance().getDataAttribute(UserContextDao.DataAttribute.AddressSource);
        // A null or empty stored source falls back to a fixed default name.
        if (TextUtils.isEmpty(geoSource)) {
            String defaultVal = "TomTom";
            geoSource = defaultVal;
        }
        this.config.put("service.ads.geo.source", geoSource);

        return this.config;
    }
}
