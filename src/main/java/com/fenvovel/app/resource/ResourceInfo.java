/*
 * Package-private record for one registered resource. It holds the resource key, the bootstrap and
 * reload strategies, an asset path, a base URL and an optional configuration bucket. It also holds
 * update metadata (timestamp, ETag, last-updated string) and the listeners to notify.
 */
package com.fenvovel.app.resource;

import java.util.ArrayList;

class ResourceInfo {
    private String resourceKey;
    private LoadingStrategy bootstrap;
    private LoadingStrategy reload;
    private String assetPath;
    private ConfigurationBucket configurationBucket;
    private String baseURL;
    private long lastUpdateTimestamp;
    private String eTag;
    private String lastUpdated;
    private ArrayList<ResourceEventListener> listeners = new ArrayList<>();

    ResourceInfo(String resourceKey, LoadingStrategy bootstrap, LoadingStrategy reload, String assetPath, String baseURL, ConfigurationBucket configurationBucket) {
        this.resourceKey = resourceKey;
        this.bootstrap = bootstrap;
        this.reload = reload;
        this.assetPath = assetPath;
        this.baseURL = baseURL;
        this.configurationBucket = configurationBucket;
    }

    public long getLastUpdateTimestamp() {
        return lastUpdateTimestamp;
    }

    public void setLastUpdateTimestamp(long lastUpdateTimestamp) {
        this.lastUpdateTimestamp = lastUpdateTimestamp;
    }

    public String getKey() {
        return resourceKey;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public String getAssetPath() {
        return assetPath;
    }

    public String getBaseURL() {
        // The resource's own base URL wins unless it is null or empty. In that case the bucket's
        // root URL is used. Example: with baseURL "" and a bucket root set, the bucket root is
        // returned; with no bucket, "" is returned as is.
        if (configurationBucket != null && (baseURL==null || baseURL.isEmpty())) return configurationBucket.getRootUrl();
        return baseURL;
    }

    public String getETag() {
        return eTag;
    }

    public  void setETag(String eTag) {
        this.eTag = eTag;
    }

    public LoadingStrategy getBootstrap() {
        return bootstrap;
    }

    public LoadingStrategy getReload() {
        return reload;
    }

    public ConfigurationBucket getConfigurationBucket() {
        return configurationBucket;
    }

    /**
     * This returns the live list, so changes made by callers affect who gets notified.
     */
    public ArrayList<ResourceEventListener> getListeners() {
        return listeners;
    }

    /**
     * No duplicate check is made; adding the same listener twice gives it two entries.
     */
    public void addListener(ResourceEventListener listener) {
        listeners.add(listener);
    }
}
