/*
 * Eager process-wide singleton holding the ad configuration; init must run before getService,
 * which throws IllegalStateException while the configuration is null.
 */
package com.fenvovel.ad;

public class AdServiceManager {

    private static AdServiceManager instance = new AdServiceManager();

    private AdServiceConfig config;

    private AdServiceManager() {
    }

    public static AdServiceManager getInstance() {
        return instance;
    }

    public void init(AdServiceConfig config) throws AdServiceException {
        this.config = config;
    }

    /**
     * Returns null until init has been called; the cloud service reads its endpoints through this.
     */
    public AdServiceConfig getConfig() {
        return this.config;
    }

    public enum ServiceKind {
        cloud
    }

    public AdService getService(ServiceKind kind) {
        if (this.config == null) {
            throw new IllegalStateException("ad service configuration is null, and please init().");
        }
        // Both branches return the same CloudAdService singleton, so any ServiceKind yields the
        // cloud implementation.
        switch (kind) {
            case cloud:
                return CloudAdService.getInstance();
            default:
                return CloudAdService.getInstance();
        }
    }

}
