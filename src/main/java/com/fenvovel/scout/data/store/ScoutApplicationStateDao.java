/*
 * Persists an application run count and a stored app version code as ints in the application-state
 * store; both read 0 when unset. Setters save at once, and version reads and writes are logged at
 * debug level.
 */
package com.fenvovel.scout.data.store;

import com.fenvovel.core.storage.TnPrimitiveMapStorage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ScoutApplicationStateDao extends AbstractPrimitiveMapDao {
    static Logger logger = LoggerFactory.getLogger("SCOUT/APP");

    private ScoutApplicationStateDao() {
    }

    public static ScoutApplicationStateDao getInstance() {
        return Holder.instance;
    }

    /**
     * Stores the count as given without incrementing it, so callers compute the next value from
     * getApplicationRunCount.
     */
    public void setApplicationRunCount(int count) {
        getStore().putInt(Keys.runCount.name(), count);
        getStore().store();
    }

    /**
     * Returns 0 when no version code has been stored yet.
     */
    public int getAppVersion() {
        int versionCode = getStore().getInt(Keys.appVersion.name(), 0);
        logger.debug("JW getAppVersion {}", versionCode);
        return versionCode;
    }

    public void updateAppVersion(int versionCode) {
        logger.debug("JW updateAppVersion {}", versionCode);
        getStore().putInt(Keys.appVersion.name(), versionCode);
        getStore().store();
    }

    public int getApplicationRunCount() {
        return getStore().getInt(Keys.runCount.name(), 0);
    }

    @Override
    protected TnPrimitiveMapStorage getStore() {
        return StoreManager.getInstance().getScoutApplicationStateStore();
    }

    enum Keys {

        runCount,appVersion
    }

    private static class Holder {

        public static final ScoutApplicationStateDao instance = new ScoutApplicationStateDao();
    }
}
