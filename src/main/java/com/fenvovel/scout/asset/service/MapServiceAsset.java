/*
 * Builds one shared map service configuration on the first call and returns that same object
 * afterwards. Map and traffic data sets come from the stored user context, and fixed values fill
 * in where nothing is stored. Region and building-block settings are constants. The map version
 * comes from the data version store. The map, vector map and traffic tile endpoints come from the
 * current host environment. An embedded-data flag is taken from the hybrid premium feature status.
 */
package com.fenvovel.scout.asset.service;

import com.fenvovel.map.MapServiceConfig;
import com.fenvovel.receipts.TnOffer;
import com.fenvovel.scout.asset.app.AppEnvAsset;
import com.fenvovel.scout.data.store.DataVersionDao;
import com.fenvovel.scout.data.store.UserContextDao;

/**
 * Defines the MapService default configurations.
 * 
 */
public class MapServiceAsset {

    private static MapServiceAsset instance = new MapServiceAsset();

    private MapServiceConfig config;

    private MapServiceAsset() {
    }

    public static MapServiceAsset getInstance() {
        return instance;
    }

    public synchronized MapServiceConfig getMapServiceConfig() {
        if (null != this.config) {
            return this.config;
        }

        this.config = new MapServiceConfig();

        String mapSource = UserContextDao.getInstance().getDataAttribute(UserContextDao.DataAttribute.MapSource);
        // A null or empty stored map source falls back to a fixed default data set.
        if (mapSource == null || mapSource.isEmpty()) {
            String defaultVal = "OSM";
            mapSource = defaultVal;
        }

        String trafficSource = UserContextDao.getInstance().getDataAttribute(UserContextDao.DataAttribute.TrafficSource);
        if (trafficSource == null || trafficSource.isEmpty()) {
            String defaultVal = "clearchannel";
            trafficSource = defaultVal;
        }
        this.config.put("service.map.cloud.map.dataSet", mapSource);
        // The building-block data set, every region and the building-block version are constants
        // that do not depend on stored data.
        this.config.put("service.buildingBlock.cloud.map.dataSet", "PLW");
        this.config.put("service.map.cloud.traffic.dataSet", trafficSource);
        this.config.put("service.map.cloud.map.region", "NA");
        this.config.put("service.buildingBlock.cloud.map.region", "NA");
        this.config.put("service.map.cloud.traffic.region", "NA");

        String mapVersion = DataVersionDao.getInstance().getMapDataVersion();
        // Trimming before the check means a version of only spaces, such as "  ", also falls back
        // to the fixed default version.
        if (mapVersion == null || mapVersion.trim().isEmpty()) {
            mapVersion = "14M0520140621";
        }
        this.config.put("service.map.cloud.map.version", mapVersion);
        this.config.put("service.buildingBlock.cloud.map.version", "13Q4");
        
        this.config.setMapendpoint(AppEnvAsset.getInstance().getCurrentHostEnv().getProperty("MAP"));
        this.config.setVectorMapEndpoint(AppEnvAsset.getInstance().getCurrentHostEnv().getProperty("VECTORMAP"));
        this.config.setTrafficTileEndpoint(AppEnvAsset.getInstance().getCurrentHostEnv().getProperty("TRAFFICTILE"));

        // Runs after config is assigned, so setEmbeddedDataAvailable finds it non-null and does
        // not recurse back into this method.
        setEmbeddedDataAvailable();
        return this.config;
    }

    /**
     * Each call re-reads the hybrid premium status and overwrites the flag as "true" or "false".
     */
    public void setEmbeddedDataAvailable() {
        if (null == config) {
            getMapServiceConfig();
        }

        boolean available = UserContextDao.getInstance().getPremiumFeatureStatus(TnOffer.TnPremiumFeature.HYBRID);
        this.config.put("service.map.embedded.available", Boolean.toString(available));
    }
}
