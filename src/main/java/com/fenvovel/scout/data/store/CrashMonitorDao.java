package com.fenvovel.scout.data.store;

import com.fenvovel.core.storage.TnPrimitiveMapStorage;

public class CrashMonitorDao extends AbstractPrimitiveMapDao {

    /**
     * Use constant from here. All keys should be defined in this constant list.
     */
    enum Keys {
        crashTimes,
        /**
         * It is the flag of that is normal exit from app.
         * false: The app will be crashed.  true: The app exit normally.
         */
        isExitAppNormal
    }


    private CrashMonitorDao() {
    }

    /**
     * The instance is created lazily on first call, through the holder class.
     */
    public static CrashMonitorDao getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    protected TnPrimitiveMapStorage getStore() {
        return StoreManager.getInstance().getCrashMonitorStore();
    }

    public void setCrashTimes(int crashTimes) {
        getStore().putInt(Keys.crashTimes.name(), crashTimes);
        getStore().store();
    }

    public int getCrashTimes() {
        // Reads as 0 when no crash count has been stored.
        return getStore().getInt(Keys.crashTimes.name(), 0);
    }

    public void setExitAppNormal(boolean exitAppNormal) {
        getStore().putBoolean(Keys.isExitAppNormal.name(), exitAppNormal);
        getStore().store();
    }

    public boolean isExitAppNormal() {
        // Defaults to false, so an unset flag reads the same as an abnormal exit.
        return getStore().getBoolean(Keys.isExitAppNormal.name(), false);
    }

    private static class InstanceHolder {
        public static final CrashMonitorDao instance = new CrashMonitorDao();
    }
}
