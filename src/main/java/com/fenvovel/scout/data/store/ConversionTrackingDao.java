package com.fenvovel.scout.data.store;

import com.fenvovel.core.storage.TnPrimitiveMapStorage;

/**
 * check whether the conversion already tracked.            <br/>
 * false : haven't.(default)    <br/>
 * true : already tracked.      <br/>
 */
public class ConversionTrackingDao extends AbstractPrimitiveMapDao {

    /**
     * Use constant from here. All keys should be defined in this constant list.
     */
    enum Keys {
        conversionTracked
    }


    private ConversionTrackingDao() {
    }

    /**
     * Holder idiom: the instance is created on first call, made thread-safe by class
     * initialisation.
     */
    public static ConversionTrackingDao getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    protected TnPrimitiveMapStorage getStore() {
        return StoreManager.getInstance().getConversionTrackingStore();
    }

    public void setConversionTracked(boolean hasTrackedConversion) {
        getStore().putBoolean(Keys.conversionTracked.name(), hasTrackedConversion);
        getStore().store();
    }

    public boolean isConversionTracked() {
        return getStore().getBoolean(Keys.conversionTracked.name(), false);
    }

    public void setThinkNearConversionTracked(String key, boolean hasTrackedConversion) {
        // Each caller key gets its own flag under key + "_tracked", kept apart from the
        // conversionTracked flag.
        getStore().putBoolean(key + "_tracked", hasTrackedConversion);
        getStore().store();
    }

    public boolean isThinkNearConversionTracked(String key) {
        // Keys that were never recorded read as not tracked.
        return getStore().getBoolean(key + "_tracked", false);
    }

    private static class InstanceHolder {
        public static final ConversionTrackingDao instance = new ConversionTrackingDao();
    }
}
