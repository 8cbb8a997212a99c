/*
 * Keeps travel-time estimates for a set of tracked entities, each wrapped in a bundle that caches
 * its latest route, time and error code and holds the listeners to notify. Callers register
 * entities and listeners through addEntity, and the first registration starts the service, which
 * subscribes to GPS and connectivity events and arms a five-minute main-looper timer. A batch
 * refresh requests directions for every tracked entity from the last raw location. It runs when
 * the timer fires, when the reference location moves far enough, or when GPS or network comes
 * back. While a batch is in flight, additions and deletions are queued and applied once every
 * response has arrived, and stopping or removing the last entity tears all state down.
 */
package com.fenvovel.lahaina.services;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.fenvovel.core.app.TnApplication;
import com.fenvovel.core.connectivity.TnConnectivityListener;
import com.fenvovel.core.connectivity.TnConnectivityManager;
import com.fenvovel.entity.vo.Entity;
import com.fenvovel.lahaina.LahainaUtils;
import com.fenvovel.lahaina.SPIService;
import com.fenvovel.map.vo.Route;
import com.fenvovel.scout.data.store.DashboardDao;
import com.fenvovel.scout.log.LogshedManager;
import com.fenvovel.scout.util.DistanceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Single shared instance whose fields are read and written without synchronization; the periodic
 * timer runs on the main looper.
 */
public class ETAService implements TnApplication.GPSReceptionListener, TnConnectivityListener {

    private static Logger logger = LoggerFactory.getLogger("SCOUT/ETAService");
    private static Logger gpsLogger = LoggerFactory.getLogger("SCOUT/GPS");
    /**
     * Responses received in the current batch; reset to 0 when a batch starts and compared with
     * the batch size captured then, to detect the batch's end.
     */
    private static int currentNumberOfCalculatedEntities;
    /**
     * Wall-clock millis at which the last batch ended; startETASRetrieval measures the minimum gap
     * between batches from it.
     */
    private static long timeAtLastSuccessfullRefreshEnded;

    /**
     * 5 minutes = 300000 ms, the delay of the periodic refresh timer.
     */
    private static final long REFRESH_CRITERIA_TIME_INTERVAL = TimeUnit.MINUTES.toMillis(5);
    /**
     * 10 seconds = 10000 ms. If a batch ended at time t, an unforced trigger at t+8000 is refused
     * and one at t+12000 may run.
     */
    private static final long MIN_TIME_INTERVAL_TO_ALLOW_REFRESH = TimeUnit.SECONDS.toMillis(10);

    private static ETAService instance = new ETAService();

    /**
     * Set from batch start until onEtasRetrievalEnded; while set, addEntity and deleteEntity queue
     * their changes instead of touching entities, and stopService defers teardown.
     */
    private boolean etaRetrievalInProgress;
    /**
     * Set on GPS or network recovery to skip the minimum delay and the criteria check once;
     * cleared at the end of every startETASRetrieval call, whether or not a batch ran.
     */
    private boolean forceETARetrievalForNetworkConnectivityOrGPSGain = false;

    private boolean serviceIsStarted;
    /**
     * Set by stopService while a batch is running, so finishService runs when that batch ends;
     * startService refuses to start in this window.
     */
    private boolean serviceIsStopping;
    private Handler etaRetrievalTimer;

    /**
     * Timer body: marks the refresh criteria met, tries a batch, and re-arms itself so it keeps
     * firing every five minutes while the service runs.
     */
    private Runnable etaRetrievalRunnable = new Runnable() {
        @Override
        public void run() {
            logger.debug("{} etaRetrievalTimer timer ended", ETAService.getTag());
            refreshETACriteriaIsMet();
            startETASRetrieval();
            resetTimerForETARetrievalRequest();
        }
    };

    private boolean serviceIsPaused = false;
    /**
     * Gate for unforced batches; consumed when a batch starts and set again by the timer or by
     * enough movement.
     */
    private boolean refreshCriteriaIsMet = true;

    /**
     * Tracked bundles. Positions in this list are what newDeletionIndexesQueue stores, so the list
     * is left unchanged while a batch runs.
     */
    private ArrayList<ETARequestBundle> entities = new ArrayList<>();
    /**
     * Bundles added during a batch; appended to entities when the batch ends.
     */
    private ArrayList<ETARequestBundle> newEntryEntitiesQueue = new ArrayList<>();
    /**
     * Indexes into entities marked for removal during a batch; duplicates are possible and are
     * skipped when the queue is applied.
     */
    private ArrayList<Integer> newDeletionIndexesQueue = new ArrayList<>();

    private boolean haveGPSReception;
    /**
     * Point that movement is measured from in sendLocation; null means the next non-null fix
     * becomes the reference.
     */
    private Location lastKnownReferenceLocation;
    /**
     * Latest fix exactly as received, used as the origin of every directions request; may be null
     * before any fix arrives.
     */
    private Location lastKnownRawReferenceLocation;

    private boolean haveNetworkOrWifi;
    /**
     * Number of batches started since the last start; only logged.
     */
    private int etaRetrievalSchedulesCounter;


    private static String getTag() {
        return "JW " + ETAService.class.getSimpleName();
    }

    public static ETAService getInstance() {
        return instance;
    }

    /**
     * Reads the current connectivity once so the flag is valid before any listener has been
     * registered.
     */
    private ETAService() {
        initConnectivityFlags();
        etaRetrievalSchedulesCounter = 0;
    }

    /**
     * Returns true when the service was started now or is already running, and false only when a
     * stop is pending during a batch. Starting resets the reference location, arms the timer,
     * re-reads connectivity and registers both listeners; the GPS flag keeps its last value.
     */
    public boolean startService() {
        logger.debug("{} startService", getTag());
        if (!serviceIsStarted) {
            etaRetrievalSchedulesCounter = 0;
            serviceIsStarted = true;
            serviceIsStopping = false;
            lastKnownReferenceLocation = null;
            resetTimerForETARetrievalRequest();
            initConnectivityFlags();
            ((TnApplication)TnApplication.application).addGPSReceptionListener(this);
            TnConnectivityManager.getInstance().addListener(this);
            logger.debug("{} startService - service was started successfully", getTag());
            return true;
        }else {
            if (!serviceIsStopping) {
                logger.debug("{} startService - service already running", getTag());
                return true;
            }
        }
        logger.debug("{} startService - cannot start service while it is stopping", getTag());
        return false;
    }

    private void initConnectivityFlags() {
        // Either mobile network or wifi counts as connected.
        haveNetworkOrWifi = TnConnectivityManager.getInstance().isNetworkAvailable() || TnConnectivityManager.getInstance().isWifiAvailable();
    }

    /**
     * Always sets the dashboard's last-updated value to 0 first. It then tears down at once when
     * no batch is running; otherwise the teardown is left to onEtasRetrievalEnded.
     */
    public void stopService() {
        logger.debug("{} stopService", getTag());
        DashboardDao.getInstance().setLastUpdated(0);
        if (!etaRetrievalInProgress) {
            finishService();
        } else {
            logger.debug("{} startService - service stopping in progress", getTag());
            serviceIsStopping = true;
        }

    }

    /**
     * Paused blocks new batches in startETASRetrieval. While paused, meeting the refresh criteria
     * also flags every bundle as stale, so addEntity fetches fresh data for it instead of
     * replaying the cache.
     */
    public void pauseService() {
        logger.debug("{} pauseService", getTag());
        serviceIsPaused = true;
    }

    public void resumeService() {
        logger.debug("{} resumeService", getTag());
        serviceIsPaused = false;
    }

    /**
     * Looks for the entity first among tracked bundles, then among queued new ones, and otherwise
     * creates a bundle. A null entity is ignored. The service auto-starts only when nothing is
     * tracked; if that start is refused because a stop is pending, nothing is added.
     */
    public void addEntity(Entity entity, TaskCompletedCallback responseCallback) {
        logger.debug("{} addEntity called", getTag());
        if (entity != null) {
            logger.debug("{} addEntity entity id= {} etaRetrievalInProgress= {} service is started= {}", getTag(), entity.getEntityId(), etaRetrievalInProgress, serviceIsStarted);
            if ((entities.isEmpty()) && (!serviceIsStarted)) {
                startService();
            }
            if (serviceIsStarted) {
                boolean entityAlreadyIsInEntities = false;
                for (final ETARequestBundle requestBundle : entities) {
                    if (isSameEntity(requestBundle.entity, entity)) {
                        logger.debug("{} addEntity entity already exist", getTag());
                        requestBundle.addResponseCallback(responseCallback);
                        // Re-adding cancels any pending deletion of this bundle. removeAll with a
                        // singleton list drops every occurrence of its index, since the queue can
                        // hold duplicates.
                        newDeletionIndexesQueue.removeAll(Collections.singletonList(entities.indexOf(requestBundle)));
                        // During a batch, the new callback only joins the list and is notified
                        // when this bundle's batch response arrives.
                        if (!etaRetrievalInProgress) {
                            if (!requestBundle.shouldRefresh) {
                                logger.debug("{} addEntity entity already exist and should not refresh => send from cache", getTag());
                                requestBundle.sendETA(responseCallback);
                            } else {
                                if (haveNetworkOrWifi) {
                                    logger.debug("{} addEntity entity already exist and should refresh => make request", getTag());
                                    // One-off request outside a batch. Its response is ignored if
                                    // a batch has started meanwhile, because that batch will set
                                    // the bundle itself.
                                    getETA(requestBundle.entity, new SPIService.TaskCompletedCallback() {
                                        @Override
                                        public void onTaskCompleted(Map<String, Object> responseEntries, int requestID, String currentRequest) {
                                            logger.debug("{} addEntity already exist onTaskCompleted", getTag());
                                            if (!etaRetrievalInProgress) {
                                                handleRouteRequestResponse(requestBundle, responseEntries);
                                            }
                                        }
                                    });
                                } else {
                                    logger.debug("{} addEntity entity exists and eta refresh failed because no network", getTag());
                                    // Without network, listeners get the no-connectivity error
                                    // code right away.
                                    handleRouteError(requestBundle);
                                }

                            }
                        }
                        entityAlreadyIsInEntities = true;
                        break;
                    }
                }
                if (!entityAlreadyIsInEntities) {
                    // An entity queued during a batch has its callback attached, and its current
                    // state is replayed; listeners are notified only if a result or an error is
                    // already set.
                    for (ETARequestBundle queuedBundle : newEntryEntitiesQueue) {
                        if (isSameEntity(queuedBundle.entity, entity)) {
                            queuedBundle.sendETA(responseCallback);
                            entityAlreadyIsInEntities = true;
                            break;
                        }
                    }
                }
                if (!entityAlreadyIsInEntities) {
                    final ETARequestBundle etaRequestBundle = new ETARequestBundle(entity, responseCallback);
                    // Placement depends on batch state so that indexes into entities stay stable
                    // while a batch runs.
                    if (!etaRetrievalInProgress) {
                        entities.add(etaRequestBundle);
                    } else {
                        newEntryEntitiesQueue.add(etaRequestBundle);
                    }
                    // A new entity always gets an immediate request when connected, even
                    // mid-batch. Without network, handleRouteError reports code 2 at once.
                    if (haveNetworkOrWifi) {
                        logger.debug("{} addEntity entity not already exist and should refresh => make request", getTag());
                        getETA(entity, new SPIService.TaskCompletedCallback() {
                            @Override
                            public void onTaskCompleted(Map<String, Object> responseEntries, int requestID, String currentRequest) {
                                logger.debug("{} addEntity not already exists onTaskCompleted", getTag());
                                handleRouteRequestResponse(etaRequestBundle, responseEntries);
                            }
                        });
                    } else {
                        logger.debug("{} addEntity not already exists no gps reception", getTag());
                        handleRouteError(etaRequestBundle);
                    }
                }
            }
        }
    }

    /**
     * Clears the logshed route trigger before each request, then asks for directions from the last
     * raw fix to the entity, passing 1 and false through unchanged.
     */
    private void getETA(Entity entity, SPIService.TaskCompletedCallback callback) {
        removeLogshedTrigger();
        SPIService.getSPIService().getDirections(lastKnownRawReferenceLocation,
                entity, 1, false, callback);
    }

    private void removeLogshedTrigger() {
        LogshedManager.getInstance().getLogshedRouteSettings().setTrigger(null);
    }

    /**
     * Finds the first matching tracked bundle and clears its callbacks so it notifies no one
     * again, then removes it at once or queues its index. For example, with entities [A, B, C]
     * mid-batch, deleting B queues 1 and B stays until the batch ends. If the entity is not
     * tracked, it is removed from the new-entry queue instead.
     */
    public void deleteEntity(Entity entity) {
        if (entity != null) {
            int indexToRemove = 0;
            boolean entityFoundAndMarkUndesired = false;
            int size = entities.size();
            for (int i = 0; i < size; i++) {
                ETARequestBundle currentBundle = entities.get(i);
                if (isSameEntity(currentBundle.entity, entity)) {
                    entityFoundAndMarkUndesired = true;
                    indexToRemove = i;
                    currentBundle.responseCallbacks.clear();
                    break;
                }
            }
            if (entityFoundAndMarkUndesired) {
                if (!etaRetrievalInProgress) {
                    entities.remove(indexToRemove);
                } else {
                    newDeletionIndexesQueue.add(indexToRemove);
                }
            } else {
                for (int i = 0; i < newEntryEntitiesQueue.size(); i++) {
                    if (isSameEntity(newEntryEntitiesQueue.get(i).entity, entity)) {
                        newEntryEntitiesQueue.get(i).responseCallbacks.clear();
                        newEntryEntitiesQueue.remove(i);
                        break;
                    }
                }
            }
            // When the last entity goes, the service stops; mid-batch, stopService defers the
            // teardown.
            if (entities.isEmpty()) {
                stopService();
            }
        }
    }

    /**
     * Detaches the callback only from bundles matching this entity; queued new bundles are not
     * searched.
     */
    public void unRegisterCallbackForEntity(Entity entity, TaskCompletedCallback responseCallback) {
        for(ETARequestBundle currentBundle : entities) {
            if(isSameEntity(currentBundle.entity, entity) && (currentBundle.responseCallbacks != null) && !currentBundle.responseCallbacks.isEmpty() && currentBundle.responseCallbacks.contains(responseCallback)) {
                currentBundle.removeResponseCallback(responseCallback);
            }
        }
    }
    /**
     * Detaches the callback from every tracked bundle; a null callback is ignored.
     */
    public void unregisterCallbackForAllEntities(TaskCompletedCallback responseCallback) {
        if (responseCallback != null) {
            for(ETARequestBundle currentBundle : entities) {
                currentBundle.removeResponseCallback(responseCallback);
            }
        }
    }

    /**
     * True only when a tracked bundle for the entity holds a cached time and is not flagged stale.
     */
    public boolean hasETA(Entity entity) {
        for(ETARequestBundle currentRequestBundle : entities) {
            if(isSameEntity(currentRequestBundle.entity, entity) &&
                    (currentRequestBundle.getEta() != -1) && !currentRequestBundle.shouldRefresh) {
                return true;
            }
        }
        return false;
    }


    /**
     * Listener contract: onTaskCompleted receives the first route and the time computed by
     * LahainaUtils, and onTaskFailed receives the code chosen in handleRouteError (1, 2 or 3).
     */
    public interface TaskCompletedCallback {
        void onTaskCompleted(Route route, long eta);
        public void onTaskFailed(int errorCode);
    }

    /**
     * Per-entity cache. The value -1 in eta and errorCode means no time or no error; a successful
     * result stores errorCode -1.
     */
    private class ETARequestBundle {
        private Entity entity;
        private Route route;
        private long eta;
        private List<TaskCompletedCallback> responseCallbacks;
        private boolean shouldRefresh = false;
        private int errorCode;

        public ETARequestBundle(Entity entity, TaskCompletedCallback responseCallback) {
            this.entity = entity;
            responseCallbacks = new ArrayList<>();
            addResponseCallback(responseCallback);
            route = null;
            eta = -1;
            errorCode = -1;
            shouldRefresh = false;
        }

        /**
         * A callback listens to at most one tracked entity: adding it first detaches it from every
         * tracked bundle. Null and duplicate callbacks are ignored.
         */
        private void addResponseCallback(TaskCompletedCallback responseCallback) {
            if (responseCallback != null && !responseCallbacks.contains(responseCallback)) {
                unregisterCallbackForAllEntities(responseCallback);
                responseCallbacks.add(responseCallback);
            }

        }

        public void removeResponseCallback(TaskCompletedCallback responseCallback) {
            if (responseCallback != null && responseCallbacks.contains(responseCallback)) {
                responseCallbacks.remove(responseCallback);
            }
        }

        /**
         * Stores the result and notifies at once. When an earlier time exists the change is
         * logged; for example 600 followed by 540 logs -60.
         */
        public void setEta(Route route, long eta, int errorCode) {
            if (this.eta != -1) {
                logger.debug("{} setEta eta= {} for entity id= {} eta changed with= {}", getTag(), eta, entity.getEntityId(), (eta-this.eta));
            }else {
                logger.debug("{} setEta eta= {} for entity id= {}", getTag(), eta, entity.getEntityId());
            }
            this.route = route;
            this.eta = eta;
            this.errorCode = errorCode;
            sendETA();
        }

        public long getEta() {
            return eta;

        }

        /**
         * Attaches the callback and replays the cached state to every listener of this bundle, not
         * only the new one.
         */
        public void sendETA(TaskCompletedCallback responseCallback) {
            addResponseCallback(responseCallback);
            refresh();
        }

        public void sendETA() {
            refresh();
        }

        /**
         * Clears the stale flag even when no one listens. Success needs both a route and a time.
         * Otherwise failure is reported only if an error code is set, so a bundle still waiting
         * for its first response notifies nobody.
         */
        private void refresh() {
            logger.debug("{} refresh", getTag());
            shouldRefresh = false;
            if (responseCallbacks != null && !responseCallbacks.isEmpty()) {
                logger.debug("{} refresh has responseCallback", getTag());
                if ((route != null) && (eta != -1)) {
                    logger.debug("{} refresh eta is valid {}", getTag(), eta);
                    for (TaskCompletedCallback responseCallback : responseCallbacks) {
                        logger.debug("{} refresh eta is valid responseCallback= {}", getTag(), responseCallback);
                        responseCallback.onTaskCompleted(route, eta);
                    }
                } else {
                    logger.debug("{} refresh eta is NOT valid errorCode= {}", getTag(), errorCode);
                    if (errorCode != -1) {
                        for (TaskCompletedCallback responseCallback : responseCallbacks) {
                            responseCallback.onTaskFailed(errorCode);
                        }
                    }
                }
            }
        }
    }

    /**
     * The raw fix is always stored, even when the service is stopped or the fix is null. Movement
     * is checked only while started with both GPS and network, and the first fix becomes the
     * reference. If DistanceUtil returns 1200 from the reference, that is over 1000, so a batch is
     * tried and the fix becomes the new reference even if the batch is then declined; 800 does
     * nothing.
     */
    public void sendLocation(Location location) {
        gpsLogger.debug("{} sendLocation serviceIsStarted= {} haveGPSReception= {} haveNetworkOrWifi= {} lastKnownRawReferenceLocation= {}", getTag(), serviceIsStarted, haveGPSReception,haveNetworkOrWifi, lastKnownRawReferenceLocation);
        lastKnownRawReferenceLocation = location;
        if (serviceIsStarted && (haveGPSReception && haveNetworkOrWifi)) {
            if ((lastKnownReferenceLocation != null)) {
                if (location != null) {
                    int distanceBetween = DistanceUtil.getDistance(lastKnownReferenceLocation, location);
                    gpsLogger.debug("{} sendLocation distanceBetween= {}", getTag(), distanceBetween);
                    if (!etaRetrievalInProgress && ((distanceBetween) > 1000)) {
                        logger.debug("{} sendLocation distance reached", getTag());
                        refreshETACriteriaIsMet();
                        lastKnownReferenceLocation = location;
                        startETASRetrieval();
                    }
                }
            } else {
                if (location != null) {
                    lastKnownReferenceLocation = location;
                }
            }
        }

    }


    /**
     * Only a plain signal counts as reception; weak-signal and GPS-on events are ignored, and GPS
     * off counts as loss.
     */
    @Override
    public void onGPSSignal() {
        onGPSReception();
    }

    @Override
    public void onGPSSignalWeak() {
    }

    @Override
    public void onGPSOn() {
    }

    @Override
    public void onGPSOff() {
        onNoGPSReception();
    }

    /**
     * Loss means both network and wifi are down; either one being up counts as connected.
     */
    @Override
    public void updateConnectivityStatus(boolean networkAvailable, boolean wifiAvailable) {
        if (!networkAvailable && !wifiAvailable) {
            onNoNetworkConnection();
        } else {
            onNetworkConnection();
        }
    }

    /**
     * Stale flags are set only while paused; otherwise the next batch refreshes every bundle
     * anyway.
     */
    private void refreshETACriteriaIsMet() {
        refreshCriteriaIsMet = true;
        if (serviceIsPaused) {
            for(ETARequestBundle etaRequestBundle : entities) {
                etaRequestBundle.shouldRefresh = true;
            }
        }
    }

    /**
     * Cancels and drops the timer, empties all three lists and unregisters both listeners.
     * etaRetrievalInProgress is not touched here; on the batch-end path it is cleared afterwards.
     */
    private void finishService() {
        logger.debug("{} finishService", getTag());
        serviceIsStarted = false;
        serviceIsStopping = false;
        lastKnownReferenceLocation = null;
        if (etaRetrievalTimer != null) {
            etaRetrievalTimer.removeCallbacks(etaRetrievalRunnable);
        }
        etaRetrievalTimer = null;
        entities.clear();
        newEntryEntitiesQueue.clear();
        newDeletionIndexesQueue.clear();
        ((TnApplication)TnApplication.application).removeGPSReceptionListener(this);
        TnConnectivityManager.getInstance().removeListener(this);
    }


    /**
     * Matches by equal non-null ids; an entity with a null id never matches, so each addEntity
     * call for it creates a new bundle.
     */
    private boolean isSameEntity(Entity existingEntity, Entity newEntity) {
        return (existingEntity != null) && (newEntity != null) && (existingEntity.getEntityId() != null) && (newEntity.getEntityId() != null) && (existingEntity.getEntityId().equals(newEntity.getEntityId()));
    }

    /**
     * A batch needs either the recovery force flag, or both the 10-second gap and the criteria
     * flag. It also needs the service started, not paused, connected, idle and tracking at least
     * one entity.
     */
    private void startETASRetrieval() {
      logger.debug("{} startETASRetrieval called", getTag());
        boolean minDelayReached = (System.currentTimeMillis() - timeAtLastSuccessfullRefreshEnded) > MIN_TIME_INTERVAL_TO_ALLOW_REFRESH;
        if((forceETARetrievalForNetworkConnectivityOrGPSGain || (minDelayReached && refreshCriteriaIsMet)) && !serviceIsPaused && serviceIsStarted && haveNetworkOrWifi && !etaRetrievalInProgress && !entities.isEmpty()) {
            refreshCriteriaIsMet = false;
            etaRetrievalInProgress = true;
            etaRetrievalSchedulesCounter++;
            // The size is captured before any request so the completion count is compared with a
            // fixed number; entities cannot change during the batch because changes are queued.
            final int currentNumberOfEntities = entities.size();
            logger.debug("{} startETASRetrieval start currentNumberOfEntities= {} etaRetrievalSchedulesCounter= {}", getTag(), currentNumberOfEntities, etaRetrievalSchedulesCounter);
            currentNumberOfCalculatedEntities = 0;
            for(final ETARequestBundle etaRequestBundle : entities) {
                getETA(etaRequestBundle.entity, new SPIService.TaskCompletedCallback() {
                    @Override
                    public void onTaskCompleted(Map<String, Object> responseEntries, int requestID, String currentRequest) {
                        // Responses that arrive after a stop was requested are still counted, so
                        // the batch can end and finishService can run.
                        currentNumberOfCalculatedEntities++;
                        logger.debug("{} startETASRetrieval onTaskCompleted currentNumberOfCalculatedEntities= {} serviceIsStopping= {}", getTag(), currentNumberOfCalculatedEntities,  serviceIsStopping);
                        if (!serviceIsStopping) {
                            handleRouteRequestResponse(etaRequestBundle, responseEntries);
                        }
                        if (currentNumberOfCalculatedEntities == currentNumberOfEntities) {
                            onEtasRetrievalEnded();
                        }
                    }
                });
            }
        }
        // The force flag is consumed even when no batch started.
        forceETARetrievalForNetworkConnectivityOrGPSGain = false;
    }

    /**
     * Takes the first entry of the "routes" list and computes its time through LahainaUtils. A
     * null map, a missing or empty list, or a null first route all fall through to
     * handleRouteError.
     */
    private void handleRouteRequestResponse(ETARequestBundle etaRequestBundle, Map<String, Object> responseEntries) {
        if (responseEntries != null) {
            ArrayList<Route> list = (ArrayList<Route>)responseEntries.get("routes");
            if (list != null && !list.isEmpty()) {
                Route route = list.get(0);
                if (route != null) {
                    long eta =  LahainaUtils.getDurationFromRouteInSeconds(route);
                    logger.debug("{} handleRouteRequestResponse setEta with= {}",getTag(), eta);
                    etaRequestBundle.setEta(route, eta, -1);
                    return;
                }
            }
        }
        handleRouteError(etaRequestBundle);
    }

    /**
     * Connectivity is checked before GPS, so having neither yields code 2. Code 1 means no GPS,
     * and code 3 means both are present but no route came back.
     */
    private void handleRouteError(ETARequestBundle etaRequestBundle) {
        if(!haveNetworkOrWifi) {
            logger.debug("{} handleRouteError ETA_CALCULATION_ERROR_NO_CONNECTIVITY", getTag());
            etaRequestBundle.setEta(null, -1, 2);
        }else {
            if(!haveGPSReception) {
                logger.debug("{} handleRouteError ETA_CALCULATION_ERROR_NO_GPS", getTag());
                etaRequestBundle.setEta(null, -1, 1);
            }else {
                logger.debug("{} handleRouteError ETA_CALCULATION_ERROR_NO_ROUTE", getTag());
                etaRequestBundle.setEta(null, -1, 3);
            }
        }
    }

    /**
     * If a stop is pending, tears down. Otherwise new entries are appended after the existing
     * ones, so queued deletion indexes still point at the right bundles, and then the deletions
     * are applied. The service finishes if nothing is left; otherwise the reference is reset and
     * the timer re-armed. The end time and idle flag are set on every path.
     */
    private void onEtasRetrievalEnded() {
      logger.debug("{} onEtasRetrievalEnded newEntryEntitiesQueue size= {} newDeletionIndexesQueue size = {}", getTag(), newEntryEntitiesQueue.size(), newDeletionIndexesQueue.size());
        if (serviceIsStopping) {
            finishService();
        }else {
            if (!newEntryEntitiesQueue.isEmpty()) {
                entities.addAll(newEntryEntitiesQueue);
                newEntryEntitiesQueue.clear();
            }
            if (!newDeletionIndexesQueue.isEmpty()) {
                // Remove from the highest index down so earlier removals don't shift later ones
                Collections.sort(newDeletionIndexesQueue, Collections.reverseOrder());
                // Sorting puts duplicates next to each other, so remembering the last removed
                // index skips them. For example, [3, 1, 3] sorts to [3, 3, 1]: index 3 is removed,
                // the repeat is skipped, then 1 is removed. An index past the end is ignored.
                int lastRemovedIndex = -1;
                for(int index : newDeletionIndexesQueue) {
                    if (index != lastRemovedIndex && index < entities.size()) {
                        entities.remove(index);
                        lastRemovedIndex = index;
                    }
                }
                newDeletionIndexesQueue.clear();
            }
            if(entities.isEmpty()) {
                finishService();
            }else {
                // The next fix in sendLocation becomes the new reference for movement checks.
                lastKnownReferenceLocation = null;
                resetTimerForETARetrievalRequest();

            }
        }
        timeAtLastSuccessfullRefreshEnded = System.currentTimeMillis();
        etaRetrievalInProgress = false;
    }

    /**
     * Creates the main-looper handler lazily and otherwise cancels the pending run, so at most one
     * timer run is pending.
     */
    private void resetTimerForETARetrievalRequest() {
        logger.debug("{} resetTimerForETARetrievalRequest", getTag());
        if (etaRetrievalTimer == null) {
            etaRetrievalTimer = new Handler(Looper.getMainLooper());
        } else {
            etaRetrievalTimer.removeCallbacks(etaRetrievalRunnable);
        }
        etaRetrievalTimer.postDelayed(etaRetrievalRunnable, REFRESH_CRITERIA_TIME_INTERVAL);
    }

    /**
     * Acts only on the transition from no reception to reception, and forces one batch past the
     * delay and criteria checks.
     */
    private void onGPSReception() {
        logger.debug("{} onGPSReception", getTag());
        if (!haveGPSReception) {
            logger.debug("{} onGPSReception recovered", getTag());
            haveGPSReception = true;
            forceETARetrievalForNetworkConnectivityOrGPSGain = true;
            startETASRetrieval();
        }
    }

    private void onNoGPSReception() {
        logger.warn("{} onNoGPSReception", getTag());
        haveGPSReception = false;
    }

    /**
     * Acts only on the transition from disconnected to connected, forcing one batch.
     */
    private void onNetworkConnection() {
        logger.debug("{} onNetworkConnection", getTag());
        if (!haveNetworkOrWifi) {
            logger.debug("{} onNetworkConnection recovered", getTag());
            haveNetworkOrWifi = true;
            forceETARetrievalForNetworkConnectivityOrGPSGain = true;
            startETASRetrieval();
        }
    }

    /**
     * Losing connectivity immediately sends error code 2 to the listeners of every tracked bundle.
     */
    private void onNoNetworkConnection() {
        logger.warn("{} onNoNetworkConnection", getTag());
        haveNetworkOrWifi = false;
        setRouteErrorForAllEntities();
    }

    private void setRouteErrorForAllEntities() {
        for (ETARequestBundle requestBundle : entities) {
            handleRouteError(requestBundle);
        }
    }
}
