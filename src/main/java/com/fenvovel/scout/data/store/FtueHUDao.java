/*
 * Keeps four persistent counters of how often a first-time-use prompt was dismissed, split by
 * "show later" versus driving and by a separate 15CY variant, in the primitive map store that
 * StoreManager returns as the FTUE HU store. Each increase method reads the current int with
 * default 0, writes it back plus one, logs the new value and saves the store at once, so counts
 * survive restarts. Each getter reads the same key with the same default, so a counter never
 * increased reads as 0. The class is a singleton reached through getInstance.
 */
package com.fenvovel.scout.data.store;

import com.fenvovel.core.storage.TnPrimitiveMapStorage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FtueHUDao extends AbstractPrimitiveMapDao {

    /**
     * Shared "SCOUT/APP" logger used for the debug line printed after every counter increase.
     */
    static Logger logger = LoggerFactory.getLogger("SCOUT/APP");
    private FtueHUDao() {
    }

    public static FtueHUDao getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    protected TnPrimitiveMapStorage getStore() {
        return StoreManager.getInstance().getFtueHUStore();
    }

    /**
     * Read-modify-write on DISMISSED_FTUE_COUNTER: a stored 2 becomes 3, and a missing key starts
     * from 0, so the first call stores 1.
     */
    public void increaseDismissedFTUENo(){
        int count  = getStore().getInt(Keys.DISMISSED_FTUE_COUNTER.name(),0);
        getStore().putInt(Keys.DISMISSED_FTUE_COUNTER.name(), count+1);
        logger.debug(" FTUE HU: dismissed FTUE by SHOW LATER counter = {}",count+1);
        // Saves right after the put so the new count is persisted before the method returns; it
        // goes through StoreManager directly, reaching the same store that getStore returns.
        StoreManager.getInstance().getFtueHUStore().store();
    }

    public int getDismissedFTUENo(){
         return getStore().getInt(Keys.DISMISSED_FTUE_COUNTER.name(),0);
    }
    public void increaseDismissedFtueByDrivingNo(){
        int count  = getStore().getInt(Keys.DISMISSED_FTUE_BY_DRIVING_COUNTER.name(),0);
        getStore().putInt(Keys.DISMISSED_FTUE_BY_DRIVING_COUNTER.name(), count+1);
        logger.debug(" FTUE HU: dismissed FTUE by DRIVING counter = {}",count+1);
        StoreManager.getInstance().getFtueHUStore().store();
    }

    public int getDismissedFtueByDrivingNo(){

        return getStore().getInt(Keys.DISMISSED_FTUE_BY_DRIVING_COUNTER.name(),0);
    }

    public void increaseDismissedFTUENo15CY(){
        int count  = getStore().getInt(Keys.DISMISSED_FTUE_COUNTER_BY_SHOW_LATER_15CY.name(),0);
        getStore().putInt(Keys.DISMISSED_FTUE_COUNTER_BY_SHOW_LATER_15CY.name(), count+1);
        logger.debug(" FTUE 15CY HU: dismissed FTUE by SHOW LATER, counter = {}",count+1);
        StoreManager.getInstance().getFtueHUStore().store();
    }

    public int getDismissedFTUENo15CY(){
        return getStore().getInt(Keys.DISMISSED_FTUE_COUNTER_BY_SHOW_LATER_15CY.name(),0);
    }
    public void increaseDismissedFtueByDrivingNo15CY(){
        int count  = getStore().getInt(Keys.DISMISSED_FTUE_BY_DRIVING_COUNTER_15CY.name(),0);
        getStore().putInt(Keys.DISMISSED_FTUE_BY_DRIVING_COUNTER_15CY.name(), count+1);
        logger.debug(" FTUE 15CY HU: dismissed FTUE by DRIVING, counter = {}",count+1);
        StoreManager.getInstance().getFtueHUStore().store();
    }

    public int getDismissedFtueByDrivingNo15CY(){
        return getStore().getInt(Keys.DISMISSED_FTUE_BY_DRIVING_COUNTER_15CY.name(),0);
    }

    /**
     * The constant names are the storage keys through name(), so renaming a constant leaves the
     * value saved under the old name unreachable.
     */
    enum Keys {
        /**
         * Dismissed FTUE by show later key
         */
        DISMISSED_FTUE_COUNTER,

        /**
         * Dismissed FTUE by driving key
         */

        DISMISSED_FTUE_BY_DRIVING_COUNTER,

        /**
         * Dismissed FTUE by show later key, 15CY
         */
        DISMISSED_FTUE_COUNTER_BY_SHOW_LATER_15CY,

        /**
         * Dismissed FTUE by driving key, 15CY
         */

        DISMISSED_FTUE_BY_DRIVING_COUNTER_15CY
    }


    /**
     * Holder idiom: the instance is built when getInstance first touches this class, and class
     * initialisation makes sure it is constructed once.
     */
    private static class InstanceHolder {
        public static final FtueHUDao instance = new FtueHUDao();
    }
}
