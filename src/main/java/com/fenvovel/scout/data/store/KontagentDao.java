/*
 * Persists flags and timestamps in the store StoreManager returns as the Kontagent store: booleans
 * for file logging and test mode, and long start times for map display, navigation duration,
 * manual navigation exit and ETA sharing. Each setter writes one key and calls store() right away,
 * and getters fall back to false or 0 when the key is absent.
 */
package com.fenvovel.scout.data.store;

import com.fenvovel.core.storage.TnPrimitiveMapStorage;

public class KontagentDao extends AbstractPrimitiveMapDao {

    private KontagentDao() {
    }

    public static KontagentDao getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    protected TnPrimitiveMapStorage getStore() {
        return StoreManager.getInstance().getKontagentStore();
    }

    public void setLogInFileEnabled(boolean enabled) {
        getStore().putBoolean(Keys.logInFileEnabled.name(), enabled);
        getStore().store();
    }

    public boolean isLogInFileEnabled() {
        return getStore().getBoolean(Keys.logInFileEnabled.name(), false);
    }

    public void setTestModeEnabled(boolean enabled) {
        getStore().putBoolean(Keys.testModeEnabled.name(), enabled);
        getStore().store();
    }
    
    /**
     * The time is stored as a raw long; its unit is whatever the caller passes.
     */
    public void setMapDisplayStartTime(long time)
    {
    	getStore().putLong(Keys.mapDisplayStartTime.name(), time);
        getStore().store();
    }
    
    public long getMapDisplayStartTime()
    {
    	return getStore().getLong(Keys.mapDisplayStartTime.name(),0);
    }
    
    /**
     * Removes the key instead of writing 0, yet getMapDisplayStartTime still reads 0 afterwards
     * through its default.
     */
    public void removeMapDisplayStartTime()
    {
    	getStore().remove(Keys.mapDisplayStartTime.name());
        getStore().store();
    }
    
    public void setNavManualExitStartTime(long time)
    {
    	getStore().putLong(Keys.navManualExitStartTime.name(), time);
        getStore().store();
    }
    
    /**
     * Returns 0 when never set, so callers cannot tell an unset time from a stored 0.
     */
    public long getNavManualExitStartTime()
    {
    	return getStore().getLong(Keys.navManualExitStartTime.name(),0);
    }

    public void setShareEtaTime(long time)
    {
    	getStore().putLong(Keys.shareEtaTime.name(), time);
        getStore().store();
    }

    public void setNavDurationStartTime(long time)
    {
    	getStore().putLong(Keys.navDurationStartTime.name(), time);
        getStore().store();
    }

    public long getNavDurationStartTime()
    {
    	return getStore().getLong(Keys.navDurationStartTime.name(),0);
    }
    
    public boolean isTestModeEnabled() {
        return getStore().getBoolean(Keys.testModeEnabled.name(), false);
    }

    /**
     * The constant names are the storage keys, so renaming one leaves the value stored under the
     * old name unreachable.
     */
    enum Keys {

        logInFileEnabled,
        testModeEnabled,
        mapDisplayStartTime,
        navDurationStartTime,
        navManualExitStartTime,
        shareEtaTime

    }

    private static class InstanceHolder {

        public static final KontagentDao instance = new KontagentDao();
    }
}
