/*
 * Process-wide singleton that owns a single BootstrapConfiguration, which is only ever updated in
 * place. loadBootstrapConfiguration reads "bootstrap.config" through ResourceManager with the
 * local bootstrap and localUpdate reload strategies, and applies the data. It also registers a
 * listener that reapplies changed data and then asks ScoutResourceService to force-update all
 * resources with 2000L. Only the first call additionally triggers a force update with 1L.
 */
package com.fenvovel.app.resource;

public class BootstrapConfigurationManager {
    private static final BootstrapConfigurationManager instance = new BootstrapConfigurationManager();
    private BootstrapConfiguration bootstrapConfiguration = new BootstrapConfiguration();
    private boolean needForceUpdate = true;

    public static BootstrapConfigurationManager getInstance() {
        return instance;
    }

    private BootstrapConfigurationManager() {

    }

    /**
     * Reads the bootstrap configuration resource and applies it to the in-memory BootstrapConfiguration.
     * When the resource changes later, the new data is applied and all resources are force-updated.
     *
     * @return current BootstrapConfiguration
     */
    public BootstrapConfiguration loadBootstrapConfiguration(String assetPath, String baseURL) {
        // No configuration bucket is passed for this resource.
        Resource resource = ResourceManager.getInstance().readResource("bootstrap.config", LoadingStrategy.local, LoadingStrategy.localUpdate,
                null, assetPath, baseURL, new ResourceEventListener() {
            @Override
            public void resourceRead(Resource r) {
            }

            @Override
            public void resourceChanged(Resource r) {
                if (r != null && r.getData() != null) {
                    BootstrapConfiguration.bootstrap(r.getData(), bootstrapConfiguration);
                    ScoutResourceService.getInstance().forceUpdateAllResources(2000L);
                }
            }

            @Override
            public void resourceRemoved(String resourceKey) {
            }
        });
        if (resource != null) {
            BootstrapConfiguration.bootstrap(resource.getData(), bootstrapConfiguration);
        }
        // The flag is cleared after the first call, so only the first load triggers this update,
        // even when no resource was returned.
        if (needForceUpdate) {
            ScoutResourceService.getInstance().forceUpdateAllResources(1L);
            needForceUpdate = false;
        }
        // The same object is returned on every call, so callers see later in-place updates made by
        // the listener.
        return bootstrapConfiguration;
    }

}
