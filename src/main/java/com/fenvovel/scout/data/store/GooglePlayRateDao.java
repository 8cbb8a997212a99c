/*
 * Persists the state of an app-rating prompt, an int rate state and a counter of successful
 * navigations, in the store StoreManager returns as the rating store. The increase and reset
 * counter methods move the counter, setRateState records the state, and reset removes both keys so
 * later reads fall back to 0. Every write is followed by store(), so each change is persisted
 * immediately.
 */
package com.fenvovel.scout.data.store;

import com.fenvovel.core.storage.TnPrimitiveMapStorage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GooglePlayRateDao extends AbstractPrimitiveMapDao {

    static Logger logger = LoggerFactory.getLogger("SCOUT/APP");
    private GooglePlayRateDao() {
    }

    public static GooglePlayRateDao getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    protected TnPrimitiveMapStorage getStore() {
        return StoreManager.getInstance().getGooglePlayRatingStore();
    }

    /**
     * Removing rather than zeroing the keys means both getters return their default 0 afterwards;
     * one store() call persists both removals.
     */
    public void reset() {
        getStore().remove(Keys.RATE_STATE.name());
        getStore().remove(Keys.SUCCESSFUL_NAVIGATION_COUNTER.name());
        getStore().store();
    }
    /**
     * A missing key counts as 0, so the first call after reset stores 1, and a stored 4 becomes 5.
     */
    public void increaseSuccessfulNavigationCounter() {
        int counter = StoreManager.getInstance().getGooglePlayRatingStore().getInt(Keys.SUCCESSFUL_NAVIGATION_COUNTER.name(),0);
        logger.debug("JW increaseSuccessfulNavigationCounterBasedOnRateState = {}",counter+1);
        StoreManager.getInstance().getGooglePlayRatingStore().putInt(Keys.SUCCESSFUL_NAVIGATION_COUNTER.name(),counter + 1);
        StoreManager.getInstance().getGooglePlayRatingStore().store();
    }


    /**
     * Unlike reset, this writes an explicit 0 and leaves RATE_STATE untouched.
     */
    public void resetSuccessfulNavigationCounter() {
        logger.debug("App rating flow - reset successful navigation counter");
        StoreManager.getInstance().getGooglePlayRatingStore().putInt(Keys.SUCCESSFUL_NAVIGATION_COUNTER.name(),0);
        StoreManager.getInstance().getGooglePlayRatingStore().store();
    }

    public int getSuccessfulNavigationCounter() {
        return StoreManager.getInstance().getGooglePlayRatingStore().getInt(Keys.SUCCESSFUL_NAVIGATION_COUNTER.name(),0);
    }

    public void setRateState(int rate_state) {
        StoreManager.getInstance().getGooglePlayRatingStore().putInt(Keys.RATE_STATE.name(),rate_state);
        StoreManager.getInstance().getGooglePlayRatingStore().store();
    }
    /**
     * An unset state reads as 0; the value is read once for the log line and again for the return.
     */
    public int getRateState() {
        logger.debug("JW getRateState {}", StoreManager.getInstance().getGooglePlayRatingStore().getInt(Keys.RATE_STATE.name(),0));
        return StoreManager.getInstance().getGooglePlayRatingStore().getInt(Keys.RATE_STATE.name(),0);
    }

    enum Keys {
        /**
         * rate us state
         */
        RATE_STATE,

        /**
         * successful navigation counter key
         */

        SUCCESSFUL_NAVIGATION_COUNTER
    }


    private static class InstanceHolder {
        public static final GooglePlayRateDao instance = new GooglePlayRateDao();
    }
}
