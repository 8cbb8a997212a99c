/*
 * Hands out one storage object per StorageName, created on first request and reused afterwards, so
 * every DAO asking for the same name shares one instance. Four kinds are built: primitive maps and
 * sortable maps created from the enum name and the app context, serializable storages for GPS
 * tracking and the domain log, and SQLite maps over the shared TnSQLiteOpenHelper database. The
 * getters are synchronized on the single StoreManager instance, so two threads asking for a new
 * name at once still get one object. A separate in-memory LRU cache holds arbitrary objects, and
 * clearAll empties the listed DAOs together with that cache.
 */
package com.fenvovel.scout.data.store;

import androidx.collection.LruCache;

import com.fenvovel.core.storage.TNSerializableStorage;
import com.fenvovel.core.storage.TnPrimitiveMapStorage;
import com.fenvovel.core.storage.TnSQLiteMapStorage;
import com.fenvovel.core.storage.TnSortableMapStorage;
import com.fenvovel.scout.context.ScoutContextHelper;

import java.util.Comparator;
import java.util.HashMap;

/**
 * manage the Storage
 *
 */
public class StoreManager {
    private static final StoreManager instance = new StoreManager();
    /**
     * Each constant's name() is passed as the storage name, so renaming a constant changes the
     * name its storage is created under.
     */
    enum StorageName {
        openglConfigStore,
        helpCardStore,
        dashboardStore,
        homeworkStore,
        keywordsStore,
        userContextStore,
        userItemStore,
        browserSdkStore,
        userEntityStore,
        upgradeStore,
        mapDataOverviewStore,
        userProfileStore,
        userAccountStore,
        applinksStore,
        ttsStore,
        dwf_contacts,
        dwfSessionStore,
        secretSettingsStore,
        googlePlayRatingStore,
        domainLogStore,
        scoutApplicationStateStore,
        searchSessionStore,
        htmlCacheStore,
        searchwidgetStore,
        kontagentStore,
        gpsTrackingStore,
        conversionTrackingStore,
        crashMonitorStore,
        dataVersionStore,
        movingMapStore,
        loggerStore,
        weekendEventStore,
        logIDDao,
        firstLastMileStore,
        educationTipsStore,
        tripOptionsStore,
        reducePageStore,
        ftueHUStore,
        permission
    }

    /**
     * Values are typed Object because different getters keep different storage classes here, so a
     * name must always be fetched through the same kind of getter or the cast on retrieval throws
     * ClassCastException. The 9 is only an initial capacity; the map grows as more names are used.
     */
    private static final HashMap<StorageName, Object> storages = new HashMap<StorageName, Object>(9);

    /**
     * androidx LruCache counts each entry as size 1 unless sizeOf is overridden, so this holds at
     * most 300 objects and drops the least recently used one when a 301st is added.
     */
    private LruCache<String, Object> ramCache = new LruCache<String, Object>(300);

    private StoreManager(){}
    public static StoreManager getInstance(){return instance;}

    synchronized TnPrimitiveMapStorage getScoutApplicationStateStore() {
        return getPrimitiveMapStore(StorageName.scoutApplicationStateStore);
    }

    synchronized TnPrimitiveMapStorage getOpenglConfigStore(){
        return getPrimitiveMapStore(StorageName.openglConfigStore);
    }

    synchronized TnPrimitiveMapStorage getReducePageStore(){
        return getPrimitiveMapStore(StorageName.reducePageStore);
    }

    synchronized TnPrimitiveMapStorage getGooglePlayRatingStore() {
        return getPrimitiveMapStore(StorageName.googlePlayRatingStore);
    }

    synchronized TnPrimitiveMapStorage getCrashMonitorStore(){
        return getPrimitiveMapStore(StorageName.crashMonitorStore);
    }

    synchronized TnPrimitiveMapStorage getConversionTrackingStore(){
        return getPrimitiveMapStore(StorageName.conversionTrackingStore);
    }

    synchronized TnPrimitiveMapStorage getEducationTipsStore(){
        return getPrimitiveMapStore(StorageName.educationTipsStore);
    }

    synchronized TnPrimitiveMapStorage getKontagentStore(){
        return getPrimitiveMapStore(StorageName.kontagentStore);
    }

    synchronized TnPrimitiveMapStorage getLoggerStore(){
        return getPrimitiveMapStore(StorageName.loggerStore);
    }

    synchronized TnPrimitiveMapStorage getFirstLastMileStore(){
        return getPrimitiveMapStore(StorageName.firstLastMileStore);
    }

    synchronized TnPrimitiveMapStorage getFtueHUStore(){
        return getPrimitiveMapStore(StorageName.ftueHUStore);
    }

    synchronized TnPrimitiveMapStorage getPermissionStore(){
        return getPrimitiveMapStore(StorageName.permission);
    }

    /**
     * Creates the storage named after the constant with the app context from ScoutContextHelper,
     * caches it, and returns the cached object on every later call; that context must be reachable
     * before the first call for a name.
     */
    synchronized TnPrimitiveMapStorage getPrimitiveMapStore(StorageName storageName){
        if (!storages.containsKey(storageName)) {
            TnPrimitiveMapStorage store = new
                    TnPrimitiveMapStorage(storageName.name(), ScoutContextHelper.getInstance(
                    ).getScoutAppInfo().getAppContext()
            );

            storages.put(storageName, store);
            return store;
        }
        return (TnPrimitiveMapStorage) storages.get(storageName);
    }

    /**
     * The comparator passed here matters only when the store is first created; later calls reuse
     * the existing store.
     */
    synchronized TnSortableMapStorage<String, byte[]> getAppLinksDao(){
        return getTnSortableMapStore(StorageName.applinksStore,
                new DefaultComparator());
    }

    /**
     * Returns the primitive map storage for search widgets, not a DAO object; SearchWidgetDao
     * reads and writes widget ids through it.
     */
    synchronized TnPrimitiveMapStorage getSearchWidgetDao(){
        return getPrimitiveMapStore(StorageName.searchwidgetStore);
    }

    /**
     * Same create-once pattern as getPrimitiveMapStore, but builds a TNSerializableStorage for GPS
     * tracking.
     */
    synchronized TNSerializableStorage getGpsTrackingDao() {
        if (!storages.containsKey(StorageName.gpsTrackingStore)) {
            TNSerializableStorage serializableStorage = new
                    TNSerializableStorage(StorageName.gpsTrackingStore.name(), ScoutContextHelper.getInstance(
                    ).getScoutAppInfo().getAppContext()
            );

            storages.put(StorageName.gpsTrackingStore, serializableStorage);
            return serializableStorage;
        }
        return (TNSerializableStorage) storages.get(StorageName.gpsTrackingStore);
    }

    synchronized TnSortableMapStorage<String, byte[]> getTtsDao(){
        return getTnSortableMapStore(StorageName.ttsStore,
                new DefaultComparator());
    }

    synchronized  TnSortableMapStorage<String, byte[]> getDashboardStore() {
        return getTnSortableMapStore(StorageName.dashboardStore, new DefaultComparator());
    }

    synchronized  TnSortableMapStorage<String, byte[]> getMovingMapDao() {
        return getTnSortableMapStore(StorageName.movingMapStore, new DefaultComparator());
    }

    synchronized  TnSortableMapStorage<String, byte[]> getHomeWorkStore() {
        return getTnSortableMapStore(StorageName.homeworkStore, new DefaultComparator());
    }

    synchronized TnPrimitiveMapStorage getTripOptionsStore() {
        return getPrimitiveMapStore(StorageName.tripOptionsStore);
    }

    /**
     * Both SQLite stores share the one database from TnSQLiteOpenHelper and are told apart only by
     * the name passed in.
     */
    synchronized TnSQLiteMapStorage getUserContextStore() {
        if(!storages.containsKey(StorageName.userContextStore)) {
            TnSQLiteMapStorage sqLiteMapStorage = new TnSQLiteMapStorage(TnSQLiteOpenHelper.getInstance(), StorageName.userContextStore.name());
            storages.put(StorageName.userContextStore, sqLiteMapStorage);
            return sqLiteMapStorage;
        }

        return (TnSQLiteMapStorage)storages.get(StorageName.userContextStore);
    }

    synchronized TnSortableMapStorage<String, byte[]> getSecretSettingsStore(){
        return getTnSortableMapStore(StorageName.secretSettingsStore, new DefaultComparator());
    }

    synchronized TnSortableMapStorage<String, byte[]> getUserProfileStore(){
        return getTnSortableMapStore(StorageName.userProfileStore, new DefaultComparator());
    }

    synchronized TnSortableMapStorage<String, byte[]> getUserItemStore(){
        return getTnSortableMapStore(StorageName.userItemStore, new DefaultComparator());
    }
    synchronized TnSortableMapStorage<String, byte[]> getSearchSessionStore(){
        return getTnSortableMapStore(StorageName.searchSessionStore, new DefaultComparator());
    }

    synchronized TnSortableMapStorage<String, byte[]> getHtmlCacheStore(){
        return getTnSortableMapStore(StorageName.htmlCacheStore, new DefaultComparator());
    }

    // TnDomainLogMonitor
    synchronized TNSerializableStorage getTnDomainLogStore() {
        if (!storages.containsKey(StorageName.domainLogStore)) {
            TNSerializableStorage tnSerializableStorage = new
                    TNSerializableStorage(StorageName.domainLogStore.name(), ScoutContextHelper.getInstance(
                    ).getScoutAppInfo().getAppContext()
            );

            storages.put(StorageName.domainLogStore, tnSerializableStorage);
            return tnSerializableStorage;
        }
        return (TNSerializableStorage) storages.get(StorageName.domainLogStore);
    }

    synchronized TnSortableMapStorage<String, byte[]> getUpgradeStatusStore() {
        return getTnSortableMapStore(StorageName.upgradeStore,
                new DefaultComparator()
        );
    }

    synchronized TnSortableMapStorage<String, byte[]> getDataVersionStore() {
        return getTnSortableMapStore(StorageName.dataVersionStore,
                new DefaultComparator()
        );
    }

    synchronized TnSQLiteMapStorage getUserEntityStore() {
        if(!storages.containsKey(StorageName.userEntityStore)) {
            TnSQLiteMapStorage sqLiteMapStorage = new TnSQLiteMapStorage(TnSQLiteOpenHelper.getInstance(), StorageName.userEntityStore.name());
            storages.put(StorageName.userEntityStore, sqLiteMapStorage);
            return sqLiteMapStorage;
        }

        return (TnSQLiteMapStorage)storages.get(StorageName.userEntityStore);
    }

    synchronized TnPrimitiveMapStorage getLogIDStore(){
        return getPrimitiveMapStore(StorageName.logIDDao);
    }

    /**
     * These cache methods are not synchronized on this class, because androidx LruCache does its
     * own locking; nothing put here is persisted.
     */
    void putCacheObject(String key, Object object) {
        ramCache.put(key, object);
    }

    /**
     * Returns null when the key was never put, was removed or has been evicted.
     */
    Object getCacheObject(String key) {
        return ramCache.get(key);
    }

    void removeCacheObject(String key) {
        ramCache.remove(key);
    }

    /**
     * Not synchronized itself, so it relies on being called only from the synchronized getters
     * above, which every caller here is. The cast returns whatever was stored under the name,
     * unchecked.
     */
    private <K,V> TnSortableMapStorage<K, V> getTnSortableMapStore(StorageName storageName, Comparator<? super K> comparator){
        if (!storages.containsKey(storageName)) {
            TnSortableMapStorage<K, V> store = new
                    TnSortableMapStorage<K, V>(storageName.name(), ScoutContextHelper.getInstance(
                    ).getScoutAppInfo().getAppContext(), comparator);
            storages.put(storageName, store);
            return store;
        }
        return (TnSortableMapStorage) storages.get(storageName);
    }

    /**
     * Clears only the fifteen DAOs listed and the RAM cache; stores such as trip options, search
     * widgets, app links and permissions keep their data.
     */
    public void clearAll(){
        UserContextDao.getInstance().clear();
        UserItemDao.getInstance().clear();
        UserProfileDao.getInstance().clear();
        SecretSettingsDao.getInstance().clear();
        HtmlCacheDao.getInstance().clear();
        DashboardDao.getInstance().clear();
        KontagentDao.getInstance().clear();
        SearchSessionDao.getInstance().clear();
        TtsDao.getInstance().clear();
        OpenglConfigDao.getInstance().clear();
        ScoutApplicationStateDao.getInstance().clear();
        GooglePlayRateDao.getInstance().clear();
        GpsTrackingDao.getInstance().clear();
        HomeWorkDao.getInstance().clear();
        TnDomainLogDao.getInstance().clear();
        ramCache.evictAll();
    }

    /**
     * Evicts only the in-memory objects; persisted stores keep their data.
     */
    public void clearCache(){
        ramCache.evictAll();
    }
}
