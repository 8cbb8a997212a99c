/*
 * Supplies one shared user service configuration and the default offer JSON. The config is built
 * lazily and holds the user database name and the host environment's user endpoint.
 * loadAvailableOffer reads the offer file through the resource manager, first locally and then
 * remotely, from the bootstrap configuration's default bucket. It passes this object as the event
 * listener and feeds the returned resource through resourceChanged, which parses the file and
 * caches it. The read and removal callbacks do nothing.
 */
package com.fenvovel.scout.asset.service;

import com.fenvovel.app.resource.BootstrapConfiguration;
import com.fenvovel.app.resource.LoadingStrategy;
import com.fenvovel.app.resource.Resource;
import com.fenvovel.app.resource.ResourceEventListener;
import com.fenvovel.app.resource.ResourceManager;
import com.fenvovel.core.log.TnLog;
import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.scout.asset.app.AppEnvAsset;
import com.fenvovel.scout.asset.app.BootstrapAsset;
import com.fenvovel.scout.context.ScoutContextHelper;
import com.fenvovel.user.UserServiceConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Defines the UserService default configurations and loads the available offers.
 * 
 */
public class UserServiceAsset implements ResourceEventListener {

    private static UserServiceAsset instance = new UserServiceAsset();

    private UserServiceConfig config;

    /**
     * Both the offer read and the key check in resourceChanged use this path, so changing it
     * affects both.
     */
    private String KEY_OFFER_PATH = "service/user/offers.json";

    /**
     * Stays null until a resource with the offer key and non-null data parses successfully.
     */
    private JSONObject availableOfferJson;

    private UserServiceAsset() {
    }

    public static UserServiceAsset getInstance() {
        return instance;
    }

    public synchronized UserServiceConfig getUserServiceConfig() {
        if (null != this.config) {
            return this.config;
        }

        this.config = new UserServiceConfig();
        this.config.put("service.user.sqlite.database", ScoutContextHelper.DatabaseName.scoutUserServiceDatabase.name());
        this.config.put("USER", AppEnvAsset.getInstance().getCurrentHostEnv().getProperty("USER"));
        return this.config;
    }

    /**
     * @return the default supported offer
     */
    public JSONObject loadAvailableOffer() {
        // Once an offer has parsed, it is returned without reading the resource again.
        if (null != this.availableOfferJson) {
            return this.availableOfferJson;
        }

        BootstrapConfiguration bc = BootstrapAsset.getInstance().getBootstrapConfiguration();
        Resource res = ResourceManager.getInstance().readResource(KEY_OFFER_PATH, LoadingStrategy.localThenRemote, LoadingStrategy.localThenRemote,
                bc.getDefaultConfigurationBucket(), this);
        // The read result is applied through the same handler as a change event. The method
        // returns null if the resource was missing, had no data, or failed to parse.
        resourceChanged(res);
        return this.availableOfferJson;
    }

    @Override
    public void resourceChanged(Resource resource) {
        try {
            // Ignores null resources and any other keys. The bytes are decoded with the platform
            // default charset. On a parse error the previous offer, if any, is kept and the error
            // is logged.
            if (resource != null && KEY_OFFER_PATH.equals(resource.getResourceKey())) {
                if (resource.getData() != null) {
                    String s = new String(resource.getData());
                    this.availableOfferJson = new JSONObject(s);
                }
            }
        } catch (JSONException e) {
            TnLog.log(LogEnum.LogPriority.error, this.getClass(), "load default offer failed.", e);
        }
    }

    @Override
    public void resourceRead(Resource resource) {

    }

    @Override
    public void resourceRemoved(String path) {

    }
}
