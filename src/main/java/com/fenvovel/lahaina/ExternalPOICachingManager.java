/*
 * Refreshes locally stored external points of interest that appear in the user's favorites and
 * recents. refreshExternalPOIs starts a background thread that rebuilds the pending entity list
 * and the ID-to-marker map, then requests both user lists; whichever callback arrives second
 * starts syncWithServer. Pending entities go to EntityUtil.buildSyncEntity in buckets of 20; each
 * answered bucket is written through UserItemDao and the listener is notified, while a failed
 * bucket triggers a staleness check and is retried after a delay. Three consecutive failures end
 * the run with status 1; syncIsDone then resets the shared flags, clears the list, drops the
 * listener and starts a database sync on another thread.
 */
package com.fenvovel.lahaina;

import android.text.TextUtils;

import com.fenvovel.core.app.TnThread;
import com.fenvovel.entity.vo.Entity;
import com.fenvovel.entity.vo.EntityDetail;
import com.fenvovel.foundation.vo.Facet;
import com.fenvovel.scout.data.store.SecretSettingsDao;
import com.fenvovel.scout.data.store.UserItemDao;
import com.fenvovel.scout.data.vo.UserItem;
import com.fenvovel.scout.module.ResponseStatus;
import com.fenvovel.scout.util.EntityUtil;
import com.fenvovel.user.vo.SystemMarker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExternalPOICachingManager {
    private static Logger logger = LoggerFactory.getLogger("SCOUT/APP");
    /**
     * Created lazily by the first getInstance call and shared by every caller, so all fields below
     * hold state across refreshes.
     */
    private static ExternalPOICachingManager instance;

    /**
     * Thread sleep timestamp during a retry attempt, 2 seconds unless set in the secret settings
     */
    public static long SERVER_RETRY_DELAY_TIMESTAMP;
    /**
     * POI refresh timestamp
     */
    public static final long EXTERNAL_POI_OUTDATED_TIME = TimeUnit.HOURS.toMillis(24);

    static {
        // Read once, when the class is initialised; the value is used as a millisecond count for
        // Thread.sleep, and a non-numeric setting makes Long.parseLong throw during
        // initialisation.
        String retryIntervalString = SecretSettingsDao.getInstance().getSettings("externalPoisRetryInterval");
        if (TextUtils.isEmpty(retryIntervalString)) {
            SERVER_RETRY_DELAY_TIMESTAMP = TimeUnit.SECONDS.toMillis(2);
        } else {
            SERVER_RETRY_DELAY_TIMESTAMP = Long.parseLong(retryIntervalString);
        }
    }

    /**
     * This flag and the next one record which user-list callback has already run; the callback
     * that finds the other flag set starts the sync, and syncIsDone clears both.
     */
    private boolean userItemListContainsRecent = false;
    private boolean userItemListContainsFavorite = false;
    /**
     * Set before the worker thread starts and cleared only in syncIsDone, so a new refresh can
     * begin only after the previous sync has finished.
     */
    private boolean isCacheSyncRunning = false;
    /**
     * syncIsDone sets this to null, so a listener must be registered again before each refresh.
     */
    private ItemsRefreshListener itemsRefreshListener;
    /**
     * Maps an entity ID to the marker of the list that added it first; it decides which list's
     * cache receives the fetched details.
     */
    private HashMap<String, SystemMarker> markerEntityHashMap;
    /**
     * Counts consecutive failures of the current bucket; a success resets it to zero.
     */
    private int serverSyncRetryCounter = 0;
    /**
     * Entities waiting for a detail request, in the order the two callbacks added them; bucket
     * ranges are computed from this order.
     */
    private CopyOnWriteArrayList<Entity> cachedExternalPoisList;
    /**
     * 0 after a complete sync, 1 after three failed attempts on one bucket.
     */
    private int refreshCacheStatusCode;

    private ExternalPOICachingManager() {

    }

    public static ExternalPOICachingManager getInstance() {
        if (instance == null) {
            instance = new ExternalPOICachingManager();
        }
        return instance;
    }

    public void setItemsRefreshListener(ItemsRefreshListener itemsRefreshListener) {
        this.itemsRefreshListener = itemsRefreshListener;
    }

    public void refreshExternalPOIs() {
        logger.debug(" ExternalPOICachingManager: refreshExternalPOIs - isCacheRunning {}  ", isCacheSyncRunning);

        // run only if is not already running
        if (isCacheSyncRunning == false) {
            // Raised before the thread starts, so a second call made while the thread is still
            // starting up returns without doing anything.
            isCacheSyncRunning = true;

            final TnThread tnThread = new TnThread("REFRESH_CACHE", () ->
            {
                logger.debug(" ExternalPOICachingManager: refreshExternalPOIs running {}  ", isCacheSyncRunning);
                // Fresh collections on each run, so entities and markers from an earlier refresh
                // are not carried over.
                cachedExternalPoisList = new CopyOnWriteArrayList<>();
                markerEntityHashMap = new HashMap<>();
                // Both requests are issued here; their results arrive through callbacks, which
                // continue the work.
                updateFavoritesList();
                updateRecentList();
            });
            tnThread.start();
        }
    }

    private void updateFavoritesList() {
        SPIService.getSPIService().getFavorites(result -> {
            logger.debug(" ExternalPOICachingManager: updateFavoritesList contains Recents {}  ", userItemListContainsRecent);

            updateUserItemList(result, SystemMarker.FAVORITE);
            // Set only after the favorites have been added, so the sync never starts before both
            // lists have contributed their entities.
            userItemListContainsFavorite = true;

            if (userItemListContainsRecent == true) {
                syncWithServer();
            }
        });
    }

    private void updateRecentList() {
        SPIService.getSPIService().getRecents(result -> {
            logger.debug(" ExternalPOICachingManager: updateRecentList contains Favorites {}  ", userItemListContainsFavorite);

            updateUserItemList(result, SystemMarker.RECENT_STOP);
            userItemListContainsRecent = true;

            if (userItemListContainsFavorite == true) {
                syncWithServer();
            }
        });
    }

    // group poi list in breaks and request details
    private void syncWithServer() {
        // Example: 45 pending entities give 45 / 20 = 2 full buckets with a remainder of 5, so 3
        // requests; 40 give 2 requests with remainder 0; an empty list gives 0 requests and doSync
        // finishes immediately with status 0.
        serverSyncRetryCounter = 0;
        final int entityIDListSize = cachedExternalPoisList.size();

        int maxRequestEntityIDListSize = 20;
        int numberOfRequests = entityIDListSize / maxRequestEntityIDListSize;
        int lastIntervalSize = entityIDListSize % maxRequestEntityIDListSize;
        if (lastIntervalSize != 0) {
            numberOfRequests++;
        }

        logger.debug(" ExternalPOICachingManager: syncWithServer entityIDListSize = {}, numberOfRequests = {}, lastIntervalSize = {}", entityIDListSize, numberOfRequests, lastIntervalSize);
        doSync(0, numberOfRequests, lastIntervalSize);
    }

    /**
     * Stores the status read by isRefreshCacheSuccessfully and releases the run guard so another
     * refresh can start.
     */
    private void syncIsDone(int statusCode) {
        logger.debug(" ExternalPOICachingManager: syncIsDone statusCode = {}", statusCode);

        userItemListContainsFavorite = false;
        userItemListContainsRecent = false;
        refreshCacheStatusCode = statusCode;

        if (cachedExternalPoisList != null) {
            logger.debug(" ExternalPOICachingManager: syncIsDone clear POI list ");
            cachedExternalPoisList.clear();
        }
        isCacheSyncRunning = false;
        itemsRefreshListener = null;
        syncUserItemDatabase();
    }


    /**
     * Works through buckets by calling itself once per success or retry, so the call depth grows
     * with the bucket count plus the number of retries.
     */
    private void doSync(int startBucketIndex, int buckets, int lastIntervalSize) {
        logger.debug(" ExternalPOICachingManager: doSync startBucketIndex= {} numberOfBuckets= {} lastIntervalSize= {}", startBucketIndex, buckets, lastIntervalSize);
        if (startBucketIndex == buckets) {
            syncIsDone(0);
        } else {
            boolean syncResult = syncBucket(startBucketIndex, buckets, lastIntervalSize);

            if (syncResult) {
                logger.debug(" ExternalPOICachingManager: doSync bucket sync done bucket index= {}", startBucketIndex);
                startBucketIndex++;
                serverSyncRetryCounter = 0;
            } else {
                serverSyncRetryCounter++;
                logger.debug(" ExternalPOICachingManager: doSync bucket sync failed bucket index= {} serverSyncRetryCounter= {}", startBucketIndex, serverSyncRetryCounter);
            }

            // 0 means the bucket just succeeded and the next one starts; 1 or 2 means sleep and
            // retry the same bucket; 3 ends the run with status 1.
            switch (serverSyncRetryCounter) {
                case 0:
                    doSync(startBucketIndex, buckets, lastIntervalSize);
                    break;
                case 3:
                    syncIsDone(1);
                    break;
                default:
                    logger.debug(" ExternalPOICachingManager: doSync wait before retry");
                    try {
                        Thread.sleep(SERVER_RETRY_DELAY_TIMESTAMP);
                    } catch (InterruptedException e) {
                        logger.debug("ExternalPOICachingManager doSync Waiting for retry was interrupted");
                        // Restores the interrupt flag so callers can see it; the retry below still
                        // runs.
                        Thread.currentThread().interrupt();
                    }
                    doSync(startBucketIndex, buckets, lastIntervalSize);
                    break;
            }
        }
    }

    /**
     * Example with 45 entities, 3 buckets, remainder 5: bucket 0 covers 0 to 20, bucket 1 covers
     * 20 to 40, and the last bucket takes the remainder, 40 to 45. With 40 entities and remainder
     * 0, the last bucket is 20 to 40. A single bucket always spans the whole list.
     */
    private boolean syncBucket(int fromBucketIndex, int numberOfBuckets, int lastIntervalSize) {
        int entityIDListSize = cachedExternalPoisList.size();
        int maxRequestEntityIDListSize = 20;
        int fromIndex;
        int toIndex;

        if (fromBucketIndex == numberOfBuckets - 1) {
            if (lastIntervalSize != 0) {
                fromIndex = entityIDListSize - lastIntervalSize;
                toIndex = entityIDListSize;
            } else {
                fromIndex = fromBucketIndex * maxRequestEntityIDListSize;
                toIndex = fromIndex + (numberOfBuckets == 1 ? entityIDListSize : maxRequestEntityIDListSize);
            }
        } else {
            fromIndex = fromBucketIndex * maxRequestEntityIDListSize;
            toIndex = fromIndex + (numberOfBuckets == 1 ? entityIDListSize : maxRequestEntityIDListSize);
        }
        logger.debug(" ExternalPOICachingManager: syncWithServer  fromIndex = {}, toIndex = {} ", fromIndex, toIndex);

        // A null result is treated as a failed request; the entity list is not changed either way.
        ArrayList<EntityDetail> poiWrapperList = EntityUtil.buildSyncEntity(extractEntityIDList(cachedExternalPoisList.subList(fromIndex, toIndex)));

        // update only if the request succeeds
        if (poiWrapperList != null) {
            updatePOIDatabase(poiWrapperList);
            return true;
        } else {
            logger.debug(" ExternalPOICachingManager: updatePOIDatabase request fails");
            // On failure the locally stored copies are checked for age instead of being refreshed.
            checkEntityListAvailability();
            return false;
        }
    }

    private ArrayList<String> extractEntityIDList(List<Entity> entityList) {
        ArrayList<String> entityIDList = new ArrayList<>();
        for (Entity entity : entityList) {
            entityIDList.add(entity.getEntityId());
        }
        return entityIDList;
    }


    /**
     * Adds an entity only if it is external, last updated more than 24 hours ago, and not already
     * added; an entity found in both lists keeps the marker of the first callback.
     */
    private void updateUserItemList(Object result, SystemMarker marker) {
        final List<UserItem> userItemList = (List<UserItem>) result;
        logger.debug(" ExternalPOICachingManager: updateUserItemList item list size = {}", userItemList.size());
        for (UserItem userItem : userItemList) {
            if (userItem.getEntity() == null) {
                continue;
            }

            boolean entityNotNull = userItem.getEntity() != null;
            boolean isExternalPOI = EntityUtil.isExternalPOI(userItem.getEntity());
            boolean isOutdated = false;
            // An entity reset to a timestamp of -2 has an age of roughly the current epoch time,
            // so it always counts as outdated and is requested again.
            long entityValidityInterval = System.currentTimeMillis() - userItem.getEntity().getLastUpdateTime();
            if (entityValidityInterval > EXTERNAL_POI_OUTDATED_TIME) {
                isOutdated = true;
            }
            boolean listNotContains = !markerEntityHashMap.containsKey(userItem.getEntity().getEntityId());

            logger.debug(" ExternalPOICachingManager: updateUserItemList entity name= {} entity not null= {} is external= {} is outdated= {} not already on the list= {}", userItem.getEntity().getName(), entityNotNull, isExternalPOI, isOutdated, !listNotContains);

            if (userItem.getEntity() != null && isExternalPOI && isOutdated && listNotContains) {
                logger.debug(" ExternalPOICachingManager: updateUserItemList add entityID = {}, entityName = {}, marker = {}", userItem.getEntity().getEntityId(), userItem.getEntity().getName(), marker);
                cachedExternalPoisList.add(userItem.getEntity());
                markerEntityHashMap.put(userItem.getEntity().getEntityId(), marker);
            }
        }
    }

    /**
     * Writes each returned entity with its facets under the marker that added it, falling back to
     * RECENT_STOP when the ID is not in the map.
     */
    private void updatePOIDatabase(List<EntityDetail> entityDetailList) {
        logger.debug(" ExternalPOICachingManager: updatePOIDatabase entity response size = {}", entityDetailList.size());
        for (EntityDetail entityDetail : entityDetailList) {
            if (entityDetail.getEntity() == null) {
                continue;
            }

            Entity entity = entityDetail.getEntity();
            if (entity == null) {
                continue;
            }

            SystemMarker currentMarker = getMarkerByEntityID(entity.getEntityId());

            if (currentMarker == null) {
                currentMarker = SystemMarker.RECENT_STOP;
            }

            UserItemDao.getInstance().addUserItem(entity, currentMarker, entityDetail.getFacets());
            logger.debug(" ExternalPOICachingManager: updatePOIDatabase entity name = {}, facets list size = {} ", entity.getName(), entityDetail.getFacets().size());
            // check if is in the other list
            if (currentMarker == SystemMarker.RECENT_STOP) {
                if (SPIService.getSPIService().isInFavorites(entity)) {
                    UserItemDao.getInstance().addFacetToCache(entity, entityDetail.getFacets(), UserItemDao.getInstance().getMarker(SystemMarker.FAVORITE));
                }
            } else if (currentMarker == SystemMarker.FAVORITE) {
                if (SPIService.getSPIService().isInRecents(entity)) {
                    UserItemDao.getInstance().addFacetToCache(entity, entityDetail.getFacets(), UserItemDao.getInstance().getMarker(SystemMarker.RECENT_STOP));
                }
            }
        }

        // Called once per successful bucket, so the listener can fire several times during one
        // refresh.
        notifyPOIDatabaseUpdateIsDone();
    }

    private void notifyPOIDatabaseUpdateIsDone() {
        if (itemsRefreshListener != null) {
            itemsRefreshListener.onItemsRefreshed();
        }
    }

    /**
     * For each pending entity, facets older than 24 hours are removed and entities not updated for
     * more than 12 days are reset; entities already reset are skipped.
     */
    private void checkEntityListAvailability() {
        logger.debug(" ExternalPOICachingManager: checkEntityListAvailability entity list size ={} ", cachedExternalPoisList.size());
        for (Entity entity : cachedExternalPoisList) {
            long entityTimeStamp = UserItemDao.getInstance().getTimestampForEntity(entity);
            Facet facet = UserItemDao.getInstance().getEntityEventFacetForEntity(entity.getEntityId(), UserItemDao.getInstance().getMarker(markerEntityHashMap.get(entity.getEntityId())));
            long facetTimestamp = UserItemDao.getInstance().getTimestampForFacet(facet);

            logger.debug(" ExternalPOICachingManager: entity {} , timestamp {} ", entity.getName(), entityTimeStamp);
            // a timestamp of -2 marks an entity that has already been reset
            if (entityTimeStamp != -2) {
                long timeDifference = System.currentTimeMillis() - entityTimeStamp;
                // toDays truncates, so an age of 12 days and 23 hours gives 12 and does not
                // trigger a reset, while 13 days does.
                long timeDifferenceInDays = TimeUnit.MILLISECONDS.toDays(timeDifference);
                long facetTimeDifference = System.currentTimeMillis() - facetTimestamp;

                logger.debug(" ExternalPOICachingManager: time passed in days = {} ", timeDifferenceInDays);
                if (facetTimeDifference > EXTERNAL_POI_OUTDATED_TIME) {
                    removeFacetsForEntity(entity.getEntityId());
                }
                if (timeDifferenceInDays > 12) {
                    logger.debug(" ExternalPOICachingManager: external POI info > 12 days");
                    resetEntity(entity);
                }
            }
        }
        notifyPOIDatabaseUpdateIsDone();
    }

    /**
     * Replaces the cached entity with an empty one that keeps only the ID and the reset timestamp,
     * removes its facets, and stores it again under the same marker.
     */
    private void resetEntity(Entity oldEntity) {

        Entity emptyEntity = new Entity();
        emptyEntity.setEntityId(oldEntity.getEntityId());
        // -2 marks the entity as reset
        emptyEntity.setLastUpdateTime(-2);

        logger.debug(" ExternalPOICachingManager: resetEntity - external entity id = {}, new entityID =  ", oldEntity.getEntityId(), emptyEntity.getEntityId());
        logger.debug(" ExternalPOICachingManager: resetEntity - external entity name = {}, new entity name =  ", oldEntity.getName(), emptyEntity.getName());
        UserItemDao.getInstance().removeEntityFromCache(oldEntity.getEntityId());

        removeFacetsForEntity(oldEntity.getEntityId());
        UserItemDao.getInstance().addUserItem(emptyEntity, this.getMarkerByEntityID(oldEntity.getEntityId()));
    }

    /**
     * Removes facets only from the cache of the list recorded for this entity in the marker map.
     */
    private void removeFacetsForEntity(String entityId) {
        SystemMarker entityMarker = markerEntityHashMap.get(entityId);
        UserItemDao.getInstance().removeFacetForEntity(entityId, UserItemDao.getInstance().getMarker(entityMarker));
    }

    /**
     * Runs on its own thread, so syncIsDone returns before the database sync has finished.
     */
    private void syncUserItemDatabase() {
        logger.debug(" ExternalPOICachingManager: syncUserItemDatabase ");
        final TnThread thread = new TnThread("REFRESH_CACHE", () -> UserItemDao.getInstance().syncItem(new ResponseStatus()));
        thread.start();
    }

    private SystemMarker getMarkerByEntityID(String entityId) {
        return markerEntityHashMap.get(entityId);
    }

    /**
     * Also returns true before any sync has finished, because the status field starts at 0.
     */
    public boolean isRefreshCacheSuccessfully() {
        return refreshCacheStatusCode == 0;
    }

    /**
     * Called after each batch of database writes and after each failed-request check.
     */
    public interface ItemsRefreshListener {
        void onItemsRefreshed();
    }
}
