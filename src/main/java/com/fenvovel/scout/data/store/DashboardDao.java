/*
 * Singleton holding dashboard state in a sortable map store: the last verified location, home,
 * work and trip ETAs with their distances, trip destinations before and after a detour,
 * timestamps, counters and flags. Each setter writes through the cached typed helpers and calls
 * store() right away. The trip destination keys and lastTripEta are kept together: replacing or
 * removing either destination first passes the old entity to ETAService.deleteEntity and then
 * clears lastTripEta, so no ETA from a previous destination is left behind.
 */
package com.fenvovel.scout.data.store;

import android.text.TextUtils;

import com.fenvovel.core.storage.TnSortableMapStorage;
import com.fenvovel.entity.vo.Entity;
import com.fenvovel.lahaina.services.ETAService;

public class DashboardDao extends AbstractSortableMapDao {

    /**
     * Use constant from here. All keys should be defined in this constant list.
     */
    enum Keys {
        lastLocationAddress,
        lastHomeEta,
        lastWorkEta,
        lastUpdateTime,
        lastLocationStatusCode,
        lastTripDestBeforeDetour,
        lastTripEta,
        lastTripTime,
        lastTripDetourDest,
        shareScoutClicked,
        showMapDataVersionDialog,
        appLaunchTimes,
        widgetReminderHasShown,
        lastHomeEtaDistance,
        lastWorkEtaDistance,
        lastTripEtaDistance,
        trialStartDate,
        trialStartDateLogged,
        trialStartDateStatus
    }

    private DashboardDao() {
    }

    public static DashboardDao getInstance() {
        return InstanceHolder.instance;
    }

    public void setTrialStartDate(String trialStartDate) {
        putString(Keys.trialStartDate.name(), trialStartDate);
        getStore().store();
    }

    public String getTrialStartDateStatus() {
        return getString(Keys.trialStartDateStatus.name());
    }

    public void setTrialStartDateStatus(String trialStartDateStatus) {
        putString(Keys.trialStartDateStatus.name(), trialStartDateStatus);
        getStore().store();
    }

    /**
     * The key is the bluetoothId itself rather than a Keys constant, so it shares the store's key
     * space with the named keys. A stored "3" returns 3; an absent key gives "" and returns 0;
     * text that is not numeric throws NumberFormatException.
     */
    public int getSubscriptionPopupShownCountForBluetoothAddress(String bluetoothId) {
        String storedValue = getString(bluetoothId);
        if (TextUtils.isEmpty(storedValue))
            return 0;
        else
            return Integer.parseInt(storedValue);
    }

    public void setSubscriptionPopupShownCountForBluetoothAddress(String bluetoothId, int shownCount) {
        // The count is stored as decimal text, which is why the getter parses it.
        putString(bluetoothId, "" + shownCount);
        getStore().store();
    }

    public String getTrialStartDate() {
        return getString(Keys.trialStartDate.name());
    }

    public void setTrialStartDateLogged(boolean isLogged) {
        putBoolean(Keys.trialStartDateLogged.name(), isLogged);
        getStore().store();
    }

    /**
     * Returns false when the flag was never set.
     */
    public boolean getTrialStartDateLogged() {
        return getBoolean(Keys.trialStartDateLogged.name());
    }

    @Override
    protected TnSortableMapStorage<String, byte[]> getStore() {
        return StoreManager.getInstance().getDashboardStore();
    }

    public void setLastVerifiedLocation(Entity lastVerifiedLocation) {
        // The entity is serialized to JSON. If serialization fails, only the cache holds the new
        // value until the process ends.
        putEntity(Keys.lastLocationAddress.name(), lastVerifiedLocation);
        getStore().store();
    }

    public void removeLastVerifiedLocation() {
        remove(Keys.lastLocationAddress.name());
        getStore().store();
    }

    public void setLastTripTime(long lastTripTime) {
        putLong(DashboardDao.Keys.lastTripTime.name(), lastTripTime);
        getStore().store();
    }

    public void setLastTripDestBeforeDetour(Entity lastTripDestBeforeDetour) {
        // The old entity, possibly null when none is stored, goes to ETAService.deleteEntity
        // before it is replaced.
        Entity detourEntity = getLastTripDestBeforeDetour();
        ETAService.getInstance().deleteEntity(detourEntity);

        putEntity(Keys.lastTripDestBeforeDetour.name(), lastTripDestBeforeDetour);
        // The trip ETA belonged to the previous destination, so it is cleared along with the
        // replacement.
        remove(DashboardDao.Keys.lastTripEta.name());
        getStore().store();
    }

    public void setLastTripDetourDest(Entity lastTripDetourDest) {
        Entity detourEntity = getLastTripDetourDest();
        ETAService.getInstance().deleteEntity(detourEntity);

        putEntity(Keys.lastTripDetourDest.name(), lastTripDetourDest);
        remove(DashboardDao.Keys.lastTripEta.name());
        getStore().store();
    }

    public void removeLastTripDetourDest() {
        Entity detourEntity = getLastTripDetourDest();
        ETAService.getInstance().deleteEntity(detourEntity);

        remove(DashboardDao.Keys.lastTripEta.name());
        remove(DashboardDao.Keys.lastTripDetourDest.name());
        getStore().store();
    }

    public void removeLastTripDestBeforeDetour() {
        Entity destBeforeDetour = getLastTripDestBeforeDetour();
        ETAService.getInstance().deleteEntity(destBeforeDetour);

        remove(DashboardDao.Keys.lastTripEta.name());
        remove(DashboardDao.Keys.lastTripDestBeforeDetour.name());
        getStore().store();
    }

    public void removeLastTripDest() {
        remove(DashboardDao.Keys.lastTripEta.name());
        // Each of these calls removes lastTripEta again and calls store() itself; the last store()
        // call follows the three removals.
        removeLastTripDetourDest();
        removeLastTripDestBeforeDetour();

        getStore().store();
    }

    public void setLastHomeEta(String lastHomeEta) {
        putString(DashboardDao.Keys.lastHomeEta.name(), lastHomeEta);
        getStore().store();
    }

    public void setLastHomeEtaDistance(String lastHomeEtaDistance) {
        putString(DashboardDao.Keys.lastHomeEtaDistance.name(), lastHomeEtaDistance);
        getStore().store();
    }

    public void setLastWorkEta(String lastWorkEta) {
        putString(DashboardDao.Keys.lastWorkEta.name(), lastWorkEta);
        getStore().store();
    }

    public void setLastWorkEtaDistance(String distance) {
        putString(DashboardDao.Keys.lastWorkEtaDistance.name(), distance);
        getStore().store();
    }

    public void setLastTripEta(String lastTripEta) {
        putString(DashboardDao.Keys.lastTripEta.name(), lastTripEta);
        getStore().store();
    }

    public void setLastTripEtaDistance(String lastTripEtaDistance) {
        putString(DashboardDao.Keys.lastTripEtaDistance.name(), lastTripEtaDistance);
        getStore().store();
    }

    public void setLastUpdated(long updateTime) {
        putLong(DashboardDao.Keys.lastUpdateTime.name(), updateTime);
        getStore().store();
    }

    public void setLastLocationStatusCode(int statusCode) {
        // The int is widened to long and stored as decimal text, so the getter below returns a
        // long, or 0 when the key is absent.
        putLong(DashboardDao.Keys.lastLocationStatusCode.name(), statusCode);
        getStore().store();
    }

    public long getLastLocationStatusCode() {
        return getLong(Keys.lastLocationStatusCode.name());
    }

    public Entity getLastVerifiedLocation() {
        return getEntity(Keys.lastLocationAddress.name());
    }

    public Entity getLastTripDest() {
        // A detour destination takes precedence; the destination from before the detour is used
        // only when no detour is stored. Both absent gives null.
        Entity tripDest = getLastTripDetourDest();
        if (tripDest == null) {
            tripDest = getLastTripDestBeforeDetour();
        }
        return tripDest;
    }

    public Entity getLastTripDestBeforeDetour() {
        return getEntity(Keys.lastTripDestBeforeDetour.name());
    }

    public Entity getLastTripDetourDest() {
        return getEntity(Keys.lastTripDetourDest.name());
    }

    public String getLastWorkEta() {
        return getString(DashboardDao.Keys.lastWorkEta.name());
    }

    public String getLastWorkEtaDistance() {
        return getString(DashboardDao.Keys.lastWorkEtaDistance.name());
    }

    public String getLastHomeEta() {
        return getString(DashboardDao.Keys.lastHomeEta.name());
    }

    public String getLastHomeEtaDistance() {
        return getString(DashboardDao.Keys.lastHomeEtaDistance.name());
    }

    public String getLastTripEta() {
        return getString(DashboardDao.Keys.lastTripEta.name());
    }

    public String getLastTripEtaDistance() {
        return getString(DashboardDao.Keys.lastTripEtaDistance.name());
    }

    public long getLastUpdateTime() {
        // getLong returns 0L on a miss, so unboxing here does not meet a null.
        return getLong(DashboardDao.Keys.lastUpdateTime.name());
    }

    public long getLastTripTime() {
        return getLong(DashboardDao.Keys.lastTripTime.name());
    }

    public boolean isShareScoutClicked() {
        return getBoolean(DashboardDao.Keys.shareScoutClicked.name());
    }

    public void setShareScoutClicked(boolean isShareScoutClicked) {
        putBoolean(Keys.shareScoutClicked.name(), isShareScoutClicked);
        getStore().store();
    }

    public void setAppLaunchTimes(long times) {
        putLong(DashboardDao.Keys.appLaunchTimes.name(), times);
        getStore().store();
    }

    public Long getAppLaunchTimes() {
        // Returns the boxed value; 0 when the count was never set.
        return getLong(DashboardDao.Keys.appLaunchTimes.name());
    }

    private static class InstanceHolder {
        /**
         * The holder class is loaded on the first getInstance() call, which creates the instance
         * lazily under the JVM's class-initialization guarantee.
         */
        public static final DashboardDao instance = new DashboardDao();
    }
}
