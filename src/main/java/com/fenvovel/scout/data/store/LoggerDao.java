/*
 * Persists two logging switches, logcat output and logging to file, as booleans in the logger
 * store from StoreManager; both read false when unset, and each setter saves the store at once.
 */
package com.fenvovel.scout.data.store;

import com.fenvovel.core.storage.TnPrimitiveMapStorage;

public class LoggerDao extends AbstractPrimitiveMapDao {

    private LoggerDao() {
    }

    public static LoggerDao getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    protected TnPrimitiveMapStorage getStore() {
        return StoreManager.getInstance().getLoggerStore();
    }

    public void setLogInFileEnabled(boolean enabled) {
        // The key is loginFileEnabled, spelled differently from KontagentDao's logInFileEnabled
        // and kept in a different store, so the two flags are independent.
        getStore().putBoolean(Keys.loginFileEnabled.name(), enabled);
        getStore().store();
    }

    public boolean isLogInFileEnabled() {
        return getStore().getBoolean(Keys.loginFileEnabled.name(), false);
    }

    public void setLogCatEnabled(boolean enabled) {
        getStore().putBoolean(Keys.logCatEnabled.name(), enabled);
        getStore().store();
    }

    public boolean isLogCatEnabled() {
        return getStore().getBoolean(Keys.logCatEnabled.name(), false);
    }

    enum Keys {

        logCatEnabled
        , loginFileEnabled;
    }

    private static class InstanceHolder {

        public static final LoggerDao instance = new LoggerDao();
    }
}
