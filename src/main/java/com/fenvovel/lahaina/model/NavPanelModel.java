/*
 * Holds the state of one navigation session: the active route, an optional waypoint with a second
 * leg, the destination, and flags for arrival, deviation, weak GPS, mute and border crossing.
 * startNavigation sends the route to a guidance service through a Messenger request. The service
 * replies to a GuidanceCallback Handler on the main looper, which routes info, voice and traffic
 * events to handlers that advance the segment processor, speak guidance and forward results to the
 * one NavigationListener held. Arrival either schedules a delayed return to the dashboard or a
 * delayed start of the next leg, while a nested state machine, fed by info updates, looks for a
 * route that saves at least three minutes. stopNavigation and exitNavigation tear guidance down
 * again.
 */
package com.fenvovel.lahaina.model;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;

import com.fenvovel.AutoZoomWatcher;
import com.fenvovel.TTSPlayer;
import com.fenvovel.core.app.TnApplication;
import com.fenvovel.core.app.TnThread;
import com.fenvovel.core.location.TnLocationManager;
import com.fenvovel.core.log.TnLog;
import com.fenvovel.core.media.TnAudioData;
import com.fenvovel.entity.vo.Entity;
import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.foundation.vo.Facet;
import com.fenvovel.lahaina.CrossBorderUtils;
import com.fenvovel.lahaina.DataMashupManager;
import com.fenvovel.lahaina.LahainaUtils;
import com.fenvovel.lahaina.PageManager;
import com.fenvovel.lahaina.R;
import com.fenvovel.lahaina.SPIService;
import com.fenvovel.lahaina.VRManager;
import com.fenvovel.lahaina.core.pm.PageModel;
import com.fenvovel.lahaina.view.custom.AlertsManager;
import com.fenvovel.map.vo.Edge;
import com.fenvovel.map.vo.GuidanceSegment;
import com.fenvovel.map.vo.Route;
import com.fenvovel.map.vo.RouteInfo;
import com.fenvovel.map.vo.TrafficIncident;
import com.fenvovel.scout.configurablefeatures.ConfigurableFeaturesManager;
import com.fenvovel.scout.context.ScoutContextHelper;
import com.fenvovel.scout.data.store.DashboardDao;
import com.fenvovel.scout.data.store.MovingMapDao;
import com.fenvovel.scout.data.store.TripOptionsDao;
import com.fenvovel.scout.data.store.UserItemDao;
import com.fenvovel.scout.data.store.UserProfileDao;
import com.fenvovel.scout.log.LogshedConstants;
import com.fenvovel.scout.log.LogshedManager;
import com.fenvovel.scout.log.TnLogshedLog;
import com.fenvovel.scout.log.analytics.NavEndLog;
import com.fenvovel.scout.module.nav.navguidance.NavGuidanceDelegate;
import com.fenvovel.scout.module.nav.navguidance.NavGuidanceService;
import com.fenvovel.scout.module.nav.navguidance.NavGuidanceServiceConnection;
import com.fenvovel.scout.module.nav.navguidance.event.NavGuidanceEvent;
import com.fenvovel.scout.module.nav.navguidance.event.NavGuidanceInfoEvent;
import com.fenvovel.scout.module.nav.navguidance.event.NavGuidanceVoiceEvent;
import com.fenvovel.scout.module.nav.navguidance.event.NavTrafficUpdateEvent;
import com.fenvovel.scout.util.EntityUtil;
import com.fenvovel.user.vo.SystemMarker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MarkerFactory;

/**
 * Implements the destination-info callback so the HUNavGuidanceInfoEvent wrappers built in
 * handleNavInfo, which receive this model, can ask it for the destination coordinates through
 * getLatLonAtDestination.
 */
public class NavPanelModel implements
        HUNavGuidanceInfoEvent.OnDestinationInfoRequiredListener
{

    /**
     * Callback for a click on a route annotation, identified only by its index.
     */
    public interface RouteAnnotationClickListener {
        void onRouteAnnotationClicked(int index);
    }

    /**
     * Only one listener is held at a time: startNavigation and routeTo replace it and
     * clearListeners drops it. Calls driven by GuidanceCallback arrive on the main looper, because
     * that Handler is only ever built on the main thread.
     */
    public interface NavigationListener {
        /**
         * Called when navigation starts, with the distance to the destination.
         */
        void onNavigationStart(int distanceInMeters);

        /**
         * Nav info on the current route
         */
        void onNavInfoUpdate(HUNavGuidanceInfoEvent navGuidanceInfoEvent);

        /**
         * Traffic information on the potential incidents in the active route
         */
        void onTrafficUpdate(NavTrafficUpdateEvent navTrafficUpdateEvent);

        /**
         * Audio event on the active route
         *
         * @param navGuidanceVoiceEvent
         */
        void handleVoiceEvent(NavGuidanceVoiceEvent navGuidanceVoiceEvent);

        /**
         * Call back if we reached next waypoint
         */
        void startNextRoute();

        /**
         * Called when a new route with a way point has been set
         */
        void onNewRoute();

        /**
         * Outcomes of routeTo: done is reported after the fetched route has been passed to
         * startNavigation, failed when the result or its route list is null or empty.
         */
        void onDataMashupRoutingDone();
        void onDataMashupRoutingFailed();

        /*
        * after the rerouting has been requested an event for successful or failed rerouting happens:
        * */

        void updateIncidentAnnotationToMap(TrafficIncident trafficIncident, boolean isFilter);

        /**
         * Raised by handleNewRouteEvent, and only when the guidance service is still in navigation
         * mode after sending the new route.
         */
        void onReroutingDone();

        /**
         * Raised from a deviationFailed voice event, after deviationFailed has been set so
         * isNavigationEnabled turns false.
         */
        void onReroutingError();
    }


    /**
     * A single static logger is shared by every instance and by the nested handler.
     */
    private static Logger logger = LoggerFactory.getLogger("SCOUT/NAV");
    /**
     * Static, so the flag outlives a model instance; routeTo sets it on failure and only
     * setDataMashupRoutingFailed clears it.
     */
    private static boolean dataMashupRoutingFailed = false;

    /**
     * Route being guided now; replaced by setRoute, both startNewRoute overloads, routeTo and by
     * routes the service sends in handleNewRouteEvent.
     */
    private Route route;
    /**
     * Leg from the waypoint to the final destination; when both this and wayPointEntity are set,
     * the waypoint becomes the target of the current route.
     */
    private Route secondRoute;
    /**
     * Final destination; its navigation location is used in the logs and in
     * getLatLonAtDestination.
     */
    private Entity entity;
    private Entity wayPointEntity;
    private String requestId;
    /**
     * Read once in the main constructor and never refreshed afterwards.
     */
    private boolean isMiniNavPanelFeatureEnabled;
    /**
     * Passed along with the destination when it is stored as a recent stop.
     */
    private List<Facet> facets;


    /**
     * Holds the cross-border value that setRoute shifted out of bCrossBorderRoute, so callers can
     * compare the old route with the new one.
     */
    public boolean isPreviousRouteCrossBorder() {
        return bCrossBorderPreviousRoute;
    }

    public boolean isRouteCrossBorder() {
        return bCrossBorderRoute;
    }
    /**
     * Set one-way by setCrossBorderPromptShown; only setRoute rearms it to false.
     */
    public boolean hasCrossBorderPromptShown(){
        return  bCrossBorderPromptShown ;
    }
    public void setCrossBorderPromptShown(){
        this.bCrossBorderPromptShown = true ;
    }

    public boolean isMiniNavPanelFeatureEnabled() {
        return isMiniNavPanelFeatureEnabled;
    }

    public Route getRoute() {
        return route;
    }

    public Entity getEntity() {
        return entity;
    }

    /**
     * A non-null value marks that the running navigation may be replaced by this entity;
     * cancelReplaceNavigationWithDatamashup clears the mark.
     */
    private Entity dataMashupEntity;
    public void setDataMashupEntity(Entity entity) {
        this.dataMashupEntity = entity;
    }
    public Entity getDataMashupEntity() {
        return dataMashupEntity;
    }
    public boolean canNavigationBeReplacedWithDatamashup() {
        return dataMashupEntity != null;
    }
    public void cancelReplaceNavigationWithDatamashup() {
        dataMashupEntity = null;
    }

    public List<Facet> getFacets() {
        return facets;
    }

    public Entity getWayPointEntity() {
        return wayPointEntity;
    }

    public Route getSecondRoute() {
        return secondRoute;
    }


    public String getRequestId() {
        return requestId;
    }

    /**
     * Stored by GuidanceCallback before handling, so it keeps the last traffic event even when the
     * event is not forwarded to the listener.
     */
    private NavTrafficUpdateEvent lastTrafficEvent = null;

    /**
     * Wrapper reused across info updates; built on the first update that finds a listener, and set
     * back to null by restartNavigation so arrival checks start fresh.
     */
    private HUNavGuidanceInfoEvent lastHUNavGuidanceEvent;

    /**
     * Makes the arrival phrase play only once per start; startNavigationImpl resets it.
     */
    private boolean hasPlayedArrivedDestAudio = false;
    private boolean bCrossBorderPreviousRoute = false;
    private boolean bCrossBorderRoute = false;
    private boolean bCrossBorderPromptShown = false;

    /**
     * Leaves route and entity null, so both must be set before startNavigation, which dereferences
     * them while logging.
     */
    public NavPanelModel() {
    }


    /**
     * Reads the mini panel and speed limit switches once, and reapplies the stored mute state;
     * mute() and unmute() write that state back and mute() also cancels any speech in progress.
     */
    public NavPanelModel(Route route, Entity entity, String requestId, int routeSelectionIndex) {
        this.route = route;
        this.entity = entity;
        this.requestId = requestId;
        this.routeSelectionIndex = routeSelectionIndex;
        isMiniNavPanelFeatureEnabled = ConfigurableFeaturesManager.getInstance()
                .getMiniNavPanelFeatureManager().isFeatureOn();
        if (TripOptionsDao.getInstance().isMuted()) {
            mute();
        } else {
            unmute();
        }

        isSpeedLimitEnabled = ConfigurableFeaturesManager.getInstance()
                .getSpeedLimitFeatureManager().isFeatureOn();

        // On a new instance bCrossBorderRoute is still false at this point, so the previous-route
        // flag always starts out false.
        if(route != null){
            bCrossBorderPreviousRoute = bCrossBorderRoute ;
            bCrossBorderRoute = CrossBorderUtils.isRouteCrossBorder(route);
        }
    }

    /**
     * Waypoint variant: the cross-border flag is recomputed over both legs, overriding the
     * single-route value the delegated constructor set.
     */
    public NavPanelModel(Route route, Route secondRoute, Entity entity, String requestId, Entity entityWayPoint, int routeSelectionIndex) {
        this(route, entity, requestId, routeSelectionIndex);
        this.wayPointEntity = entityWayPoint;
        this.secondRoute = secondRoute;
        bCrossBorderRoute = CrossBorderUtils.isRouteCrossBorder(route, secondRoute);
    }

    /**
     * Same as the main constructor, plus facets that later go with the saved recent stop.
     */
    public NavPanelModel(Route route, Entity entity, String requestId, int routeSelectionIndex, List<Facet> facets) {
        this(route, entity, requestId, routeSelectionIndex);
        this.facets = facets;
    }

    /**
     * When true, startNavigation returns before starting guidance, and startNavigationImpl calls
     * exitNavigation right after starting.
     */
    private boolean tripClosed;
    public boolean isTripClosed() {
        return tripClosed;
    }

    private boolean isSpeedLimitEnabled = false;
    public boolean isSpeedLimitEnabled() {
        return isSpeedLimitEnabled;
    }

    /**
     * The segment queries below delegate to navRouteSegmentsProcessor, whose current list is
     * loaded from the route and advanced by handleNavInfo with the event's segment index.
     */
    public boolean isCurrentRouteSegmentsListEmpty() {
        return navRouteSegmentsProcessor.isCurrentRouteSegmentsListEmpty();
    }

    public boolean hasRouteSegmentChanged() {
        return navRouteSegmentsProcessor.isSegmentChanged();
    }

    /**
     * Wall-clock milliseconds, stamped each time startNavigationImpl runs.
     */
    private long navigationStartTime;

    public long getNavigationStartTime() {
        return navigationStartTime;
    }


    public GuidanceSegment getCurrentGuidanceSegment() {
        return navRouteSegmentsProcessor.getCurrentSegment();
    }

    public GuidanceSegment getNextGuidanceSegment() {
        return navRouteSegmentsProcessor.getNextSegment();
    }

    public GuidanceSegment getNextNextGuidanceSegment() {
        return navRouteSegmentsProcessor.getNextNextSegment();
    }

    public int getCurrentRouteSegmentsSize() {
        return navRouteSegmentsProcessor.getCurrentRouteSegmentsSize();
    }

    public HUNavGuidanceInfoEvent getLastNavGuidanceEvent() {
        return lastHUNavGuidanceEvent;
    }

    /**
     * Appends every segment of the second leg to the list returned by
     * getCopyOfCurrentRouteSegmentList; with no second route only the remaining current segments
     * come back.
     */
    public List<GuidanceSegment> getFullRouteSegmentList() {
        List<GuidanceSegment> fullRouteSegmentList = getCopyOfCurrentRouteSegmentList();

        Route secondRoute = getSecondRoute();
        if (secondRoute != null) {
            List<GuidanceSegment> nextRouteSegmentList = secondRoute.getSegments();
            fullRouteSegmentList.addAll(nextRouteSegmentList);
        }

        return fullRouteSegmentList;
    }


    public List<GuidanceSegment> getCopyOfCurrentRouteSegmentList() {
        return navRouteSegmentsProcessor.getCopyOfCurrentRouteSegmentList();
    }

    public int getLastCurrentSegmentIndex() {
        return navRouteSegmentsProcessor.getLastCurrentSegmentIndex();
    }

    /**
     * @return true while the delayed exit after arrival is pending.
     */
    public boolean isArrivalTimeoutExit() {
        return arrivalTimeoutExit;
    }

    public void setTripClosed(boolean tripClosed) {
        this.tripClosed = tripClosed;
    }

    /**
     * Moves the current cross-border value into the previous slot before recomputing, rearms the
     * border prompt and forgets any earlier deviation used for app rating; guidance itself is not
     * restarted.
     */
    public void setRoute(Route route) {
        this.route = route;

        bCrossBorderPreviousRoute = bCrossBorderRoute ;
        bCrossBorderRoute = CrossBorderUtils.isRouteCrossBorder(route);
        bCrossBorderPromptShown = false ;
        deviationOccurred = false;
    }

    public void setEntity(Entity entity) {
        this.entity = entity;
    }

    public void setSecondRoute(Route secondRoute) {
        this.secondRoute = secondRoute;
    }

    public void setWayPointEntity(Entity wayPointEntity) {
        this.wayPointEntity = wayPointEntity;
    }

    /**
     * Assigns the three route fields together without touching guidance.
     */
    private void setNewRoute(Route route, Entity entity, String requestId) {
        this.route = route;
        this.entity = entity;
        this.requestId = requestId;
    }

    /**
     * Order matters: pending arrival work is cancelled, then stopNavigation feeds the old guidance
     * event to the rating counter and clears the segment list, and only after that is the event
     * dropped. Without a listener guidance stays stopped; otherwise startNavigation reloads the
     * segments in startNavigationImpl.
     */
    private void restartNavigation() {
        cancelArrivalHandler();
        navRouteSegmentsProcessor.setRouteSegmentsList(route.getSegments());
        stopNavigation();
        lastHUNavGuidanceEvent = null;

        logger.debug("JW restartNavigation listener=" + (listener == null ? "null" : listener.toString()));
        if (listener != null) {
            startNavigation(listener);
        }
    }

    /**
     * A null route is only logged; otherwise entity must be non-null, since the log line
     * dereferences its location and address.
     */
    public void startNewRoute(Route route, Entity entity, String requestId) {
        if (route == null) {
            logger.debug("startNewRoute: route is empty");
        } else {
            logger.debug("startNewRoute: route={}, from={}, to={}({}), distance={}, times={}, delays={}, segments={}, savedTime={}"
                    , System.identityHashCode(route)
                    , TnLocationManager.getInstance().getLastKnownLocation()
                    , EntityUtil.getNavLocationForEntity(entity).getLatLon()
                    , entity.getAddress().getFormattedAddress()
                    , route.getRouteInfo().getTravelDistanceInMeters()
                    , route.getRouteInfo().getTravelTimeInSeconds()
                    , route.getRouteInfo().getTrafficDelayInSeconds()
                    , route.getSegments().size()
                    , route.getSavedTime()
            );
            //cancel arrival timeout
            cancelArrivalHandler();

            this.route = route;
            this.entity = entity;
            this.requestId = requestId;
            setNewRoute(route, entity, requestId);
            restartNavigation();

        }
    }

    public void showErrorIfUnsuportedLanguage() {
        SPIService.getSPIService().showErrorIfUnsuportedLanguage();
    }

    private boolean weakGPSLogged = false;

    public boolean wasWeakGPSLogged() {
        return weakGPSLogged;
    }

    public void setWeakGPSLogged(boolean weak) {
        weakGPSLogged = weak;
    }

    /**
     * @param route    the new route starts from current point to way point , until reach the way-point.
     * @param entity
     * @param requestId
     * @param nextRoute
     * @param wayPointEntity
     */
    public void startNewRoute(final Route route, final Entity entity, final String requestId, final Route nextRoute, final Entity wayPointEntity) {


        // Unlike the other overload this does not restart guidance: it swaps route data and the
        // segment list and leaves the next step to the listener's onNewRoute.
        logger.debug("JW NavPanelModel start New Route with way point ");
        this.route = route;
        this.entity = entity;
        this.requestId = requestId;
        this.secondRoute = nextRoute;
        this.wayPointEntity = wayPointEntity;


        // The segment list is loaded from the first leg only; the second leg is joined in just by
        // getFullRouteSegmentList.
        navRouteSegmentsProcessor.setRouteSegmentsList(route.getSegments());

        if(listener != null) {
            listener.onNewRoute();
        }

    }


    /**
     * Stores the listener even when the trip is closed. Guidance starts only if the service is not
     * already in navigation mode and no arrival timeout is pending. GuidanceCallback must be built
     * on the main thread so its Handler binds to the main looper; from any other thread creation
     * and start are posted there. startNavigationImpl can wait up to 10 s for the service
     * connection on whichever thread runs it.
     */
    public void startNavigation(NavigationListener listener) {
        logger.debug("JW startNavigation listener= {} isInNavigationMode = {} build info= {}", listener, NavGuidanceService.isInNavigationMode(),ScoutContextHelper.getInstance().getBuildInfo());
        this.listener = listener;
        PageManager.getPageManager().setShowHUFtue(false);
        if(tripClosed) {
            return;
        }
        // Re-arms stopNavigation, which does nothing while this flag is true.
        isNavigationStopped = false;

        logNavigationInfo("startNavigation", route);

        // Makes sure a traffic alert model exists even when guidance is not started below;
        // startNavigationImpl replaces it with a fresh one when it does start.
        if ( trafficAlertModel == null) {
            trafficAlertModel = new TrafficAlertModel();
        }

        if (!NavGuidanceService.isInNavigationMode() && !arrivalTimeoutExit) {
            // Stops leftover speech and re-enables the arrival timeout runnable, which
            // exitNavigation disables through killTimeoutRunnable.
            cancelTTS();
            killTimeoutRunnable = false;

            if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                logger.debug("Reroute mainloop {}", guidanceCallback);
                if (guidanceCallback == null) {
                    guidanceCallback = new GuidanceCallback();
                }
                startNavigationImpl();
            } else {
                logger.debug("Reroute non mainloop {}", guidanceCallback);
                if (guidanceCallback == null) {
                    Handler h = new Handler(Looper.getMainLooper());
                    h.post(new Runnable() {
                        @Override
                        public void run() {
                            guidanceCallback = new GuidanceCallback();
                            startNavigationImpl();
                        }
                    });
                } else {
                    startNavigationImpl();
                }
            }
        }
    }

    /**
     * Counts every edge and those carrying flow data across all segments for the log. It needs at
     * least one segment with one edge and a non-null entity, since both are dereferenced.
     */
    private void logNavigationInfo(String fromMethod, Route route) {
        int totalEdgeCount = 0;
        int totalFlowCount = 0;
        for (GuidanceSegment segment : route.getSegments()) {
            for (Edge edge : segment.getEdges()) {
                if (edge.getFlow() != null) {
                    totalFlowCount++;
                }
                totalEdgeCount = totalEdgeCount + 1;
            }
        }
        route.getSegments().get(0).getEdges().get(0).getFlow();
        logger.debug("{}: route={}, from={}, to={}({}), distance={}, times={}, delays={}, segments={}, savedTime={}, edges={}, flowCount={}"
                , fromMethod
                , System.identityHashCode(route)
                , TnLocationManager.getInstance().getLastKnownLocation()
                , EntityUtil.getNavLocationForEntity(entity).getLatLon()
                , entity.getAddress().getFormattedAddress()
                , route.getRouteInfo().getTravelDistanceInMeters()
                , route.getRouteInfo().getTravelTimeInSeconds()
                , route.getRouteInfo().getTrafficDelayInSeconds()
                , route.getSegments().size()
                , route.getSavedTime()
                , totalEdgeCount
                , totalFlowCount);
    }

    /**
     * Marks the right image as dismissable; posted 5 s after startRMRightImageDismissalTimer.
     */
    private Runnable rmRightImageTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            rmRightImageReadyToBeDismissed = true;
        }
    };

    /**
     * Does nothing until a final arrival has created the handler; after that it clears the pending
     * flag and removes every callback posted on that handler, the dashboard runnable included.
     */
    public void cancelArrivalHandler() {
        logger.debug("NavPanelModel cancelArrivalHandler {}", (arrivalTimeoutHandler == null ? "null" : "not null"));
        if (arrivalTimeoutHandler != null) {
            arrivalTimeoutExit = false;
            arrivalTimeoutHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Example: 80 m left with one segment remaining gives true; 80 m with three segments left
     * depends only on the event's own arrived flag. Before any guidance event it is always false.
     */
    public boolean isArrived() {
         if (lastHUNavGuidanceEvent == null) {
            return false;
        }
        // test for remaining: distance is less than 100m AND just one segment left
        // OR use NPS result (may be false if user drives very close to destination outside of route)
        return lastHUNavGuidanceEvent.getDistanceToDestinationInMeters() < 100 && getCurrentRouteSegmentsSize() <= 1
                || lastHUNavGuidanceEvent.isArrived();
    }

    /**
     * Same test as isArrived() but on the given event. Unless blocked, arrival speaks the arrival
     * phrase once per start, clears the saved last destination, and then schedules either the
     * final-arrival timeout or the next-leg start. It returns true on arrival even when blocked,
     * since the callback flag only gates these side effects.
     */
    public boolean isArrived(HUNavGuidanceInfoEvent navGuidanceInfoEvent, boolean shouldBlockArrivedCallback) {
        // test for remaining: distance is less than 100m AND just one segment left
        // OR use NPS result (may be false if user drives very close to destination outside of route)
        boolean isArrived =
                navGuidanceInfoEvent.getDistanceToDestinationInMeters() < 100 && getCurrentRouteSegmentsSize() <= 1
                        || navGuidanceInfoEvent.isArrived();
        if (isArrived && !shouldBlockArrivedCallback) {
            // play destination arrived audio only once
            if (!hasPlayedArrivedDestAudio) {
                playTTS(TnApplication.application.getString(R.string.static_arrived_at_destination));
                hasPlayedArrivedDestAudio = true;
            }

            //JW we should clear the last destination only when we arrive , not when we start!!!!
            SPIService.getSPIService().clearLastDestination();

            // The destination counts as a waypoint only when both a waypoint entity and a second
            // leg are present.
            boolean isArriveWaypoint = false;
            if ( wayPointEntity != null && secondRoute != null) {
                isArriveWaypoint = true ;
            }

            logger.info("NavPanelModel isArrived isArriveWaypoint={} {}", isArriveWaypoint, arrivalTimeoutExit);
            if (!isArriveWaypoint) {
                // The handler is created once and reused so cancelArrivalHandler can remove the
                // pending dashboard runnable; the 60 s delay lets the arrival screen stay up while
                // guidance is already stopped below.
                if (arrivalTimeoutHandler == null) {
                    arrivalTimeoutHandler = new Handler(Looper.getMainLooper());
                }
                arrivalTimeoutHandler.postDelayed(arrivalTimeoutRunnable, 60 * 1000);
                arrivalTimeoutExit = true;
                stopNavigation();
            } else if ( !arrivedToWaypoint) {
                logger.debug("JW Arrive to way point");
                this.arrivedToWaypoint = true ;

                // A separate handler is built for this 30 s delay, so cancelArrivalHandler does
                // not remove it; the listener and driving restriction are checked only when it
                // runs, and no next leg starts while the car is restricted.
                Handler handler = new Handler(Looper.getMainLooper()) ;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        logger.debug("JW Arrive to way point {} {}", listener,  SPIService.isCarInDrivingRestrictionMode());
                        if ( !SPIService.isCarInDrivingRestrictionMode() && listener != null) {
                            listener.startNextRoute();
                        }
                    }
                },  30 * 1000) ;

            }

            return true;
        }
        return false;
    }


    /**
     * Created lazily on the first final arrival and reused afterwards.
     */
    private Handler arrivalTimeoutHandler;
    /**
     * Runs 60 s after a final arrival and switches to the Dashboard page, unless the exit was
     * cancelled meanwhile or exitNavigation set killTimeoutRunnable; it also clears the phone
     * number kept for the trip.
     */
    private Runnable arrivalTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            logger.info("JW NavPanelModel isArrived postDelayed arrivalTimeoutExit={} killTimeoutRunnable={} ", arrivalTimeoutExit, killTimeoutRunnable);
            if (arrivalTimeoutExit && !killTimeoutRunnable) {
                PageManager.getPageManager().set(new PageModel("Dashboard", null));
                DataMashupManager.getDataMashupManager().setPhoneNumberUsedInNavigation(null);
            }
        }
    };

    /**
     * Runs on a worker thread started by startNavigationImpl; stores the entity as the last
     * destination and as a recent stop together with the facets.
     */
    private void saveLastDestination(Entity entity) {
        logger.debug("JW saveLastDestination ... entity is = {}", entity);
        SPIService.getSPIService().setLastDestination(entity);
        UserItemDao.getInstance().addUserItem(entity,
                SystemMarker.RECENT_STOP, facets);
    }

    /**
     * Built once on the main thread and reused for every later start, so all service replies reach
     * the same Handler.
     */
    private GuidanceCallback guidanceCallback = null;

    /**
     * Resets the per-trip flags before the mode check, so even an early return leaves deviation
     * and arrival state cleared. It then stops any earlier service session, sends the start
     * request, loads segments and logs the start.
     */
    private void startNavigationImpl() {
        navigationStartTime = System.currentTimeMillis();
        hasPlayedArrivedDestAudio = false;
        logger.debug("JW StartNavigationImpl... ");
        arrivalTimeoutExit = false;
        deviationFailed = false;
        requestDeviation = false;
        if (NavGuidanceService.isInNavigationMode()) {
            return;
        }
        // The route is handed to the location manager starting at path, segment, edge and point
        // index 0.
        TnLocationManager.getInstance().setRoute(route, 0, 0, 0, 0);

        NavGuidanceService.stopNavigation();

        // The waypoint is preferred when set, so the recent stop is the immediate target rather
        // than the final destination.
        new TnThread("SAVE_LAST_DESTINATION", new Runnable() {
            @Override
            public void run() {
                NavPanelModel.this.saveLastDestination
                        (wayPointEntity != null ?
                                wayPointEntity : entity);
            }
        }).start();

        // Index 0 marks the request as the default route selection; this call can poll up to 10 s
        // for the service messenger.
        registerGuidanceCallback(0);

        //update the current segments list only after starting the service
        navRouteSegmentsProcessor.setRouteSegmentsList(route.getSegments());

        // Covers a trip closed after startNavigation checked the flag, for example while the start
        // was posted to the main looper.
        if(tripClosed) {
            exitNavigation();
        }
        // A fresh model starts in INIT with zero timestamps, so the first route check waits only
        // the 10 s READY delay, since uptime minus zero already exceeds 5 minutes.
        trafficAlertModel = new TrafficAlertModel();

        // The start log's origin is the last known device location wrapped in a throwaway Entity.
        Location location = TnLocationManager.getInstance()
                .getLastKnownLocation();
        Entity entityLocation = new Entity();
        entityLocation.setRooftopGeocode(LahainaUtils
                .toLatLon(location));

        /*
         * following code is used for DataMashup usage analysis:
         * when a trip is navigating, record the current location, destination location, trip distance and time
         * */
        // added for cross border use case
        bCrossBorderRoute = CrossBorderUtils.isRouteCrossBorder(route);

        // Trip time is travel time plus traffic delay, for example 1200 s + 180 s gives 1380 s.
        TnLogshedLog.processNavStartLog(entityLocation, entity, route.getRouteInfo().getTravelDistanceInMeters(), route
                .getRouteInfo().getTravelTimeInSeconds()
                + route.getRouteInfo().getTrafficDelayInSeconds(), routeSelectionIndex);

        // add phone number used for DataMashup feature
        String phoneNumberReceivedFromExternalSource = DataMashupManager.getDataMashupManager().getPhoneNumberReceivedFromExternalSource();
        // An external phone number is adopted only when the destination has none of its own, and
        // it is consumed so a later trip does not reuse it.
        if (TextUtils.isEmpty(entity.getPhoneNumber()) && !TextUtils.isEmpty(phoneNumberReceivedFromExternalSource)) {
            DataMashupManager.getDataMashupManager().setPhoneNumberUsedInNavigation(phoneNumberReceivedFromExternalSource);
            DataMashupManager.getDataMashupManager().setPhoneNumberReceivedFromExternalSource(null);
        }

    }

    /**
     * Clears both phone numbers, stops guidance, and disables any posted dashboard runnable
     * through killTimeoutRunnable instead of removing it, before dropping the listener.
     */
    public void exitNavigation() {
        logger.debug("NavPanelModel exitNavigation");
        DataMashupManager.getDataMashupManager().setPhoneNumberUsedInNavigation(null);
        DataMashupManager.getDataMashupManager().setPhoneNumberReceivedFromExternalSource(null);
        stopNavigation();

        killTimeoutRunnable = true;
        clearListeners();
    }

    private boolean isNavigationStopped = false;

    private boolean deviationOccurred = false;

    private boolean isEnabledTrafficCamera = false;


    /**
     * Runs once per start: isNavigationStopped makes repeat calls return until startNavigation
     * clears it. The rating counter is fed only after a guidance event has been received, using
     * the service's selected route distance and the last event's arrival and remaining distance.
     */
    public void stopNavigation() {

        if (isNavigationStopped) {
            return;
        }

        logger.debug("NavPanelModel stopNavigation");
        if(lastHUNavGuidanceEvent != null && ConfigurableFeaturesManager.getInstance().isFeaturesInitialized()) {
            logger.debug("JW NavPanelModel stopNavigation mayIncreaseNavigationsCounter");
            int distanceType = NavGuidanceService.getSelectedRote().getRouteInfo().getTravelDistanceInMeters();
            ConfigurableFeaturesManager.getInstance().getAppRatingFeatureManager().handleIncreaseCounter(true, deviationOccurred, lastHUNavGuidanceEvent.isArrived(), distanceType, lastHUNavGuidanceEvent.getDistanceToDestinationInMeters());
        }

        // Teardown order: the segment list is cleared, the delegate goes idle, voice gets no
        // active route, the service stops, the location manager loses its route, the end is logged
        // as an exit and the trip end time is recorded.
        navRouteSegmentsProcessor.clearCurrentRouteSegmentList();
        NavGuidanceDelegate.getInstance().changeMode(NavGuidanceDelegate.NavGuidanceServiceMode.idle);

        VRManager.getVRManager().setActiveRoute(false);

        NavGuidanceService.stopNavigation();
        // clear the location manager
        TnLocationManager.getInstance().setRoute(null, 0, 0, 0, 0);

        //log end of navigation here
        TnLogshedLog.logNavEnd(NavEndLog.CausedByType.EXIT);

        //set last trip time period
        DashboardDao.getInstance().setLastTripTime(System.currentTimeMillis());

        isNavigationStopped = true;
    }

    /**
     * Drops the listener and any pending-arrival flag, asks the last event wrapper to release its
     * listener, and turns off both routing and rerouting indicators.
     */
    public void clearListeners() {
        logger.debug("NavPanelModel clearListeners");
        this.listener = null;
        arrivalTimeoutExit = false;

        if (lastHUNavGuidanceEvent != null) {
            lastHUNavGuidanceEvent.releaseListener();
        }

        AlertsManager.getInstance().handleRoutingStatusChange(false);
        AlertsManager.getInstance().handleReroutingStatusChange(false);
    }


    /**
     * Created on the first startRMRightImageDismissalTimer call and reused after that.
     */
    private Handler rmRightImageTimeoutHandler;
    private boolean rmRightImageReadyToBeDismissed;
    private boolean isRMRightPanelImageVisible;

    public boolean isDeviationFailed() {
        logger.debug("JW NavPanelModel isDeviationFailed = {}", deviationFailed);
        return deviationFailed;
    }

    public void setDeviationFailed(boolean deviationFailed) {
        this.deviationFailed = deviationFailed;
    }

    public boolean isWeakGPS() {
        logger.debug("JW NavPanelModel isWeakGPS = {}" , weakGPS);
        return weakGPS;
    }

    public void setWeakGPS(boolean weakGPS) {
        this.weakGPS = weakGPS;
    }

    /**
     * Navigation counts as disabled while a reroute is requested, GPS is weak, or a reroute
     * failed; for example requestDeviation true with the others false gives false.
     */
    public boolean isNavigationEnabled(){
        logger.debug("NavPanelModel isNavigationEnabled requestDeviation= {} , weakGPS = {} , deviationFailed = {} " , requestDeviation , weakGPS , deviationFailed );
        return !(requestDeviation || weakGPS||deviationFailed);
    }

    /**
     * On true it records a deviation for app rating, puts the traffic alert into SLEEP, which
     * needs an existing model, and shows the rerouting status; false only clears the flag, as
     * handleNewRouteEvent also does.
     */
    public void setRequestDeviation(boolean requestDeviation) {
        this.requestDeviation = requestDeviation;
        if (requestDeviation) {
            logger.debug("JW deviation occurred");
            //used for app rating feature
            deviationOccurred = true;
            //reset traffic alert
            resetTrafficAlert();
            //set the deviation status in routing bar
            AlertsManager.getInstance().handleReroutingStatusChange(true);
        }
    }

    /**
     * Clears the ready flag and sets it again 5 s later through rmRightImageTimeoutRunnable;
     * cancelRMRightImageDismissalTimer removes every pending post on this handler.
     */
    public void startRMRightImageDismissalTimer() {
        logger.debug("{} NavPanelModel startRMRightImageDismissalTimer", "RM3.0TimeLogic");
        rmRightImageReadyToBeDismissed = false;
        if (rmRightImageTimeoutHandler == null) {
            rmRightImageTimeoutHandler = new Handler(Looper.getMainLooper());
        }
        rmRightImageTimeoutHandler.postDelayed(rmRightImageTimeoutRunnable, 1000*5);
    }

    public void cancelRMRightImageDismissalTimer() {
        logger.debug("{} NavPanelModel cancelRMRightImageDismissalTimer", "RM3.0TimeLogic");
        if (rmRightImageTimeoutHandler != null) {
            rmRightImageTimeoutHandler.removeCallbacksAndMessages(null);
        }
    }

    public void setRmRightImageReadyToBeDismissed(boolean rmRightImageReadyToBeDismissed) {
        this.rmRightImageReadyToBeDismissed = rmRightImageReadyToBeDismissed;
    }

    public boolean isRmRightImageReadyToBeDismissed() {
        return rmRightImageReadyToBeDismissed;
    }

    public SPIService getSPIService() {
        return SPIService.getSPIService();
    }

    /**
     * Guards against scheduling the next leg more than once after reaching the waypoint.
     */
    private boolean arrivedToWaypoint ;
    /**
     * Gates playTTS and repeatLastAudio; cancelTTS still runs when muted.
     */
    private boolean mMute;
    private NavigationListener listener = null;
    private TrafficAlertModel trafficAlertModel;
    /**
     * Set through setRequestDeviation and cleared by startNavigationImpl or a new route from the
     * service.
     */
    private boolean requestDeviation;
    private boolean deviationFailed;

    /**
     * Builds the start request for the guidance service: the reply Messenger wraps
     * guidanceCallback so responses return to it, and the bundle carries the default-selection
     * flag, the route and the destination. It returns false when no messenger appears within 10 s
     * or the send throws.
     */
    private boolean registerGuidanceCallback(int selectedRouteIndex) {

        Messenger mService = getSPINavGuidanceMessenger();
        if (mService != null) {
            // Give it some value as an argument and ask service to register
            TnLog.log(LogEnum.LogPriority.debug, this.getClass(), "registerGuidanceCallback()");

            Message msg = Message.obtain(null, NavGuidanceService.Requests.startNavigation.ordinal());
            try {
                // Any replyTo already on the obtained message is sent a null message and dropped
                // before this model's own Messenger is attached.
                if (msg.replyTo != null) {
                    msg.replyTo.send(null);
                    msg.replyTo = null;
                }
            } catch (RemoteException e) {
                TnLog.log(LogEnum.LogPriority.warn, this.getClass(), "showMapInNavigtionMode()", e);
            }
            msg.replyTo = new Messenger(this.guidanceCallback);
            // The listener hears of the start before the request is sent, with whatever distance
            // the service currently reports.
            if (listener != null) {
                listener.onNavigationStart(NavGuidanceService.getDistanceToDestinationInMeters());
            }
            msg.getData().putBoolean(NavGuidanceService.RequestKeys.isDefaultSelectedRoute.name(), (selectedRouteIndex == 0));
            msg.getData().putParcelable(NavGuidanceService.RequestKeys.route.name(), route);
            // The waypoint is the destination of the current leg whenever a second leg exists;
            // otherwise the final entity is sent.
            if ( wayPointEntity != null &&  secondRoute !=null) {
                msg.getData().putParcelable(NavGuidanceService.RequestKeys.destination.name(), wayPointEntity);
            } else {
                msg.getData().putParcelable(NavGuidanceService.RequestKeys.destination.name(), entity);
            }


            try {
                mService.send(msg);
                return true;
            } catch (RemoteException e) {
                TnLog.log(LogEnum.LogPriority.warn, this.getClass(), "showMapInNavigtionMode()", e);
            }

            return false;
        }
        return false;
    }

    /**
     * Polls every 200 ms for at most 10 s, about 50 polls; an interrupt restores the thread's
     * interrupt flag and stops waiting. The result can still be null.
     */
    private static Messenger getSPINavGuidanceMessenger() {
        final long startTime = System.currentTimeMillis();
        // wait up to 10 seconds for the guidance service to be connected
        while (NavGuidanceServiceConnection.getInstance().getServiceMessenger() == null && System.currentTimeMillis() - startTime <= 10000L) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                TnLog.log(LogEnum.LogPriority.debug, SPIService.class, "getSPINavGuidanceMessenger()", e);
                Thread.currentThread().interrupt();
                break;
            }
        }

        return NavGuidanceServiceConnection.getInstance().getServiceMessenger();
    }


    public NavTrafficUpdateEvent getLastTrafficEvent() {
        return lastTrafficEvent;
    }

    /**
     * Muted does nothing; otherwise current speech is cut off and, while an arrival timeout is
     * pending, the arrival phrase is replayed instead of the service's last guidance audio.
     */
    public void repeatLastAudio() {
        if(mMute) {
            logger.debug("NavPanelModel -  do not repeat last audio, TTS mute");
            return;
        }
        logger.debug("NavPanelModel repeatLastAudio arrivalTimeoutExit ={} , guidanceCallback ={} " , arrivalTimeoutExit , guidanceCallback);
        cancelTTS();
        if (arrivalTimeoutExit) {
            TTSPlayer player = TTSPlayer.getPlayer();
            if (player != null) {
                player.playTts(TnApplication.application.getApplicationContext().getString(R.string.static_arrived_at_destination), 1000);
            }
        } else {
            playAudio(NavGuidanceService.getLastAudio());
        }
    }
    /**
     * The muted state is persisted as 1, and unmute persists 0.
     */
    public void mute(){
        mMute = true ;
        TripOptionsDao.getInstance().setMutedState(1);
        logger.debug("TTS mute");
        cancelTTS();
    }

    public void unmute(){
        logger.debug("TTS unmute");
        mMute = false ;
        TripOptionsDao.getInstance().setMutedState(0);
    }
    public boolean isMute(){

        return mMute ;
    }

    /**
     * Speaks only when not muted and a player exists; a missing player silently drops the text.
     */
    private void playTTS(String audio) {
        logger.debug("NavPanelModel - playTTS. Mute: {}, audio: '{}'", mMute, audio);

        if ( !mMute ) {
            TTSPlayer player = TTSPlayer.getPlayer();
            if (player != null) {
                player.playTts(audio, 1000);
            }
        }
    }

    /**
     * Runs whether or not audio is muted, so mute() can silence speech already playing.
     */
    public void cancelTTS(){
        logger.debug("NavPanelModel - cancelTTS ");
        TTSPlayer player = TTSPlayer.getPlayer();
        if (player != null) {
            player.cancelTTS();
        }
    }

    /**
     * Read by the UI; setArrivedToWaypoint is the only way to clear it so a later waypoint can be
     * handled.
     */
    public boolean isArrivedToWaypoint() {
        return arrivedToWaypoint;
    }

    public void setArrivedToWaypoint(boolean arrivedToWaypoint) {
        this.arrivedToWaypoint = arrivedToWaypoint;
    }

    /**
     * The map-matched vehicle location, overwritten by every info event from the service.
     */
    private Location lastLocationFromMapMatching = null;


    public Location getLastLocationFromMapMatching() {
        return lastLocationFromMapMatching;
    }

    /**
     * Starts at -1 before any turn arrow position has been recorded.
     */
    private int lastTurnArrowShownInNavPos = -1;
    public int getLastTurnArrowShownInNavPos() {
        return lastTurnArrowShownInNavPos;
    }
    public void setLastTurnArrowShownInNavPos(final int pos) {
        lastTurnArrowShownInNavPos = pos;
    }

    /**
     * Passed to the start log in startNavigationImpl.
     */
    private int routeSelectionIndex = 0;
    private boolean weakGPS = false;

    /**
     * One watcher per model, exposed through watcher().
     */
    private final AutoZoomWatcher zoomWatcher = new AutoZoomWatcher();
    public AutoZoomWatcher watcher() {
        return zoomWatcher;
    }

    public boolean isRMRightPanelImageVisible() {
        return isRMRightPanelImageVisible;
    }
    public void setRMRightPanelImageVisible(boolean rmRightPanelImageVisible) {
        isRMRightPanelImageVisible = rmRightPanelImageVisible;
    }

    //########################### TrafficAlertModel #####################################

    private static class TrafficAlertModel {
        /**
         * States run INIT to READY to CHECK, then FOUND or back to INIT; acknowledgeTrafficAlert
         * moves to ACKNOWLEDGE, which ends in SLEEP after 15 s or on dismissal, or in INIT on
         * acceptance; SLEEP returns to INIT. All times are uptime milliseconds.
         */
        private static final int STATE_INIT = 0;
        private static final int STATE_READY = 1;
        private static final int STATE_CHECK = 2;
        private static final int STATE_FOUND = 3;
        private static final int STATE_ACKNOWLEDGE = 4;
        private static final int STATE_SLEEP = 5;

        private static final int ALERT_TIMEOUT_SEC = 15;        //alert box exits if no user interaction for this long

        private int state = STATE_INIT;
        private long lastReadyTime;
        private long lastCheckTime;
        private long lastSleepTime;
        private long lastAcknowledgeTime;
        private TrafficIncident incidentAhead;
        /**
         * Null while a route request is outstanding; true when a better route was found, false
         * otherwise.
         */
        private Boolean requestResult;
        private Route betterRoute;
        /**
         * Lets isFirstTrafficAlertBetterRouteAcknowledged report true only once per FOUND.
         */
        private boolean betterRouteAcknowledged;
    }

    /**
     * Runs on every info event. The state tests follow one another in one call, so a model can
     * move through several states at once, such as INIT to READY. With the traffic incident option
     * off it only resets to INIT.
     */
    private void updateTrafficAlertModel() {
        logger.debug("{} NavPanelModel - updateTrafficAlertModel ", "TrafficAlert");
        long timestamp = SystemClock.uptimeMillis();
        if (trafficAlertModel == null) {
            trafficAlertModel = new TrafficAlertModel();
        }
        if (UserProfileDao.getInstance().getProfileBooleanValue(UserProfileDao.ProfileKeys.scout_navigation_showTrafficIncidents)) {
            logger.debug("{} NavPanelModel - updateTrafficAlertModel state = {}", "TrafficAlert", trafficAlertModel.state);

            if (trafficAlertModel.state == TrafficAlertModel.STATE_INIT) {
                logger.debug("{} NavPanelModel - updateTrafficAlertModel STATE_INIT", "TrafficAlert");
                trafficAlertModel.incidentAhead = null;
                trafficAlertModel.requestResult = null;
                trafficAlertModel.betterRoute = null;
                trafficAlertModel.betterRouteAcknowledged = false;

                trafficAlertModel.state = TrafficAlertModel.STATE_READY;
                trafficAlertModel.lastReadyTime = timestamp;
            }
            if (trafficAlertModel.state == TrafficAlertModel.STATE_READY) {
                logger.debug("{} NavPanelModel updateTrafficModel STATE_READY: timestamp={} lastReadyTime={} lastCheckTime={}"
                        , "TrafficAlert", timestamp, trafficAlertModel.lastReadyTime, trafficAlertModel.lastCheckTime);
                // READY must have lasted 10 s and the last check must be 5 minutes old. Example:
                // ready at 100000 and called at 105000 returns; at 111000 with lastCheckTime
                // 300000 earlier, the check starts.
                if (timestamp - trafficAlertModel.lastReadyTime < 10 * 1000) {
                    logger.debug("{}  NavPanelModel updateTrafficAlertModel {} sec not passed ", "TrafficAlert", 1);
                    return;
                }
                if (timestamp - trafficAlertModel.lastCheckTime < 5 * 60 * 1000) {
                    logger.debug("{}  NavPanelModel updateTrafficAlertModel {} min not passed to check for a better route"
                            , "TrafficAlert", 5);
                    return;
                }
                logger.debug("{} NavPanelModel updateTrafficAlertModel check for a better route", "TrafficAlert");
                trafficAlertModel.state = TrafficAlertModel.STATE_CHECK;
                trafficAlertModel.lastCheckTime = timestamp;
                trafficAlertModel.incidentAhead = null;
                trafficAlertModel.requestResult = null;
                trafficAlertModel.betterRoute = null;
                // The incident found ahead is kept and shown together with any better route.
                trafficAlertModel.incidentAhead = scanNextTrafficIncident(navRouteSegmentsProcessor.getCopyOfCurrentRouteSegmentList());

                // The route is requested to the waypoint when one exists, matching the leg being
                // guided.
                final Entity destination = wayPointEntity != null ? wayPointEntity : entity;
                // Marks the outgoing route request as a traffic deviation for the request logs.
                LogshedManager.getInstance().getLogshedRouteSettings().setTrigger(LogshedConstants.RouteTriggerType.DEVIATION);
                LogshedManager.getInstance().getLogshedRouteSettings().setDeviationCause(LogshedConstants.RouteDeviationCause.TRAFFIC);
                getSPIService().getDirections(destination, 1, new SPIService.TaskCompletedCallback() {
                    @Override
                    public void onTaskCompleted(Map<String, Object> asyncTaskOutput, int numOfRoutes, String routesStatus) {
                        logger.debug("{} NavPanelModel - updateNavTrafficModel route calculation completed."
                                , "TrafficAlert");

                        // If the state left CHECK before the reply, for example through a
                        // deviation reset, or the output is null, the result is thrown away and
                        // the model restarts from INIT.
                        if (trafficAlertModel.state == TrafficAlertModel.STATE_CHECK && asyncTaskOutput != null) {
                            List<Route> routes = ((List<Route>) asyncTaskOutput.get("routes"));
                            if (routes == null || routes.isEmpty()) {
                                trafficAlertModel.requestResult = false;
                                logger.debug("{} NavPanelModel updateTrafficAlertModel routes is null"
                                        , "TrafficAlert");
                                return;
                            }
                            final Route newRoute = routes.get(0);
                            final RouteInfo routeInfo = newRoute.getRouteInfo();
                            // The new ETA includes traffic delay, matching how the trip time is
                            // logged at start.
                            final int newETA = routeInfo.getTravelTimeInSeconds() + routeInfo.getTrafficDelayInSeconds();
                            int currentETA = lastHUNavGuidanceEvent != null ? lastHUNavGuidanceEvent.getTimeToDestinationInSeconds() : 0;
                            logger.debug("{} NavPanelModel updateTrafficAlertModel - new Route ETA=  {}, current ETA =  {} "
                                    , "TrafficAlert", newETA, currentETA);

                            // a new route must save at least 3 minutes
                            if (newETA <= currentETA - 60 * 3) {
                                logger.debug("{} NavPanelModel - better route found", "TrafficAlert");
                                trafficAlertModel.betterRoute = newRoute;
                                trafficAlertModel.requestResult = true;
                            } else {
                                logger.debug("{} NavPanelModel - We don't have  a shorter route"
                                        , "TrafficAlert");
                                trafficAlertModel.betterRoute = null;
                                trafficAlertModel.requestResult = false;
                            }
                            // Re-entered at once so CHECK moves to FOUND or INIT without waiting
                            // for the next info event.
                            updateTrafficAlertModel();
                        } else {
                            trafficAlertModel.state = TrafficAlertModel.STATE_INIT;
                            logger.debug("{} NavPanelModel updateTrafficAlertModel state changed unexpectly =>  RETURN  "
                                    , "TrafficAlert");
                        }
                    }
                });
            }
            // A null result means the request is still running. FOUND has no branch below, so it
            // stays until acknowledgeTrafficAlert moves it on.
            if (trafficAlertModel.state == TrafficAlertModel.STATE_CHECK) {
                logger.debug("{} NavPanelModel updateTrafficAlertModel STATE CHECK", "TrafficAlert");
                final Boolean requestResult = trafficAlertModel.requestResult;
                if (requestResult == null) {
                    logger.debug("{} NavPanelModel updateTrafficAlertModel route request not finished -> RETURN"
                            , "TrafficAlert");
                    return;
                } else if (requestResult) {
                    logger.debug("{} NavPanelModel updateTrafficAlertModel route request finished move to STATE FOUND"
                            , "TrafficAlert");
                    trafficAlertModel.state = TrafficAlertModel.STATE_FOUND;
                    trafficAlertModel.betterRouteAcknowledged = false;
                } else {
                    logger.debug("{} NavPanelModel updateTrafficAlertModel route request finished and no better route found -> return to STATE_INIT"
                            , "TrafficAlert");
                    trafficAlertModel.state = TrafficAlertModel.STATE_INIT;
                }
            }
            // While the 15 s countdown runs the model waits; once it reaches 0 the alert counts as
            // dismissed automatically.
            if (trafficAlertModel.state == TrafficAlertModel.STATE_ACKNOWLEDGE) {
                logger.debug("{} NavPanelModel updateTrafficAlertModel STATE_ACKNOWLEDGE", "TrafficAlert");
                final int secondsLeft = getTrafficAlertSecondsLeft();
                if (secondsLeft > 0) {
                    logger.debug("{} NavPanelModel updateTrafficAlertModel STATE_ACKNOWLEDGE -> 15 sec not passed"
                            , "TrafficAlert");
                    return;
                } else {
                    logger.debug("{} NavPanelModel updateTrafficAlertModel alert dismissed automatically -> enter in STATE_SLEEP"
                            , "TrafficAlert");

                    trafficAlertModel.state = TrafficAlertModel.STATE_SLEEP;
                    trafficAlertModel.lastSleepTime = timestamp;
                    trafficAlertModel.incidentAhead = null;
                    trafficAlertModel.requestResult = null;
                    trafficAlertModel.betterRoute = null;
                }
            }
            // SLEEP goes back to INIT in the same call, but the INIT branch ran earlier, so READY
            // and its 10 s delay start only on the next call.
            if (trafficAlertModel.state == TrafficAlertModel.STATE_SLEEP) {
                logger.debug("{} NavPanelModel updateTrafficAlertModel STATE_SLEEP -> restart the whole process"
                        , "TrafficAlert");
                trafficAlertModel.state = TrafficAlertModel.STATE_INIT;

            }
        } else {
            trafficAlertModel.state = TrafficAlertModel.STATE_INIT;
        }

    }

    /**
     * Needs an existing model; starts the 15 s countdown now, and the update that follows returns
     * at once because 15 seconds remain.
     */
    public void acknowledgeTrafficAlert() {
        logger.debug("{} NavPanelModel acknowledgeTrafficAlert - traffic alert is ready  to be displayed"
                , "TrafficAlert");
        trafficAlertModel.lastAcknowledgeTime = SystemClock.uptimeMillis();
        trafficAlertModel.state = TrafficAlertModel.STATE_ACKNOWLEDGE;
        updateTrafficAlertModel();
    }

    /**
     * Returns the first incident in route order whose type is accident, construction, road hazard
     * or congestion and whose severity is major, critical or blocker; anything else is skipped.
     * Each edge's incident list must be non-null.
     */
    private TrafficIncident scanNextTrafficIncident(List<GuidanceSegment> seglist) {
        if (seglist == null || seglist.isEmpty()) {
            return null;
        }

        for (GuidanceSegment gs : seglist) {
            List<Edge> edges = gs.getEdges();
            for (Edge e : edges) {
                List<TrafficIncident> incidents = e.getTrafficIncidents();
                for (TrafficIncident incident : incidents) {
                    switch (incident.getIncidentType()) {
                        case "ACCIDENT":
                        case "CONSTRUCTION":
                        case "ROAD HAZARD":
                        case "CONGESTION":
                            switch (incident.getIncidentSeverity()) {
                                case MAJOR:
                                case CRITICAL:
                                case BLOCKER:
                                    return incident;
                            }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Uses the final destination entity even when a waypoint is being guided, and returns a new
     * LatLon built from its navigation location.
     */
    @Override
    public LatLon getLatLonAtDestination() {
        return new LatLon(EntityUtil.getNavLocationForEntity(entity).getLatLon().getLat(),
                EntityUtil.getNavLocationForEntity(entity).getLatLon().getLon());
    }

    /**
     * The incident is exposed only while the alert is on screen in ACKNOWLEDGE.
     */
    public TrafficIncident getTrafficAlertIncidentAhead() {
        if (trafficAlertModel.state == TrafficAlertModel.STATE_ACKNOWLEDGE) {
            return trafficAlertModel.incidentAhead;
        }
        return null;
    }

    /**
     * The better route is visible from FOUND onward, so the UI can read it before acknowledging.
     */
    public Route getTrafficAlertBetterRoute() {
        if (trafficAlertModel.state == TrafficAlertModel.STATE_ACKNOWLEDGE
                || trafficAlertModel.state == TrafficAlertModel.STATE_FOUND) {
            return trafficAlertModel.betterRoute;
        }
        return null;
    }

    /**
     * This method is called more than once, so we use the betterRouteAcknowledged flag for acknowledgement
     *
     * @return true, when the first time betterRouteAcknowledge is called.
     */
    public boolean isFirstTrafficAlertBetterRouteAcknowledged() {
        // Outside FOUND the answer is always false. Inside FOUND, the first call returns true and
        // sets the flag, and later calls return false until a new FOUND clears it.
        if (trafficAlertModel.state != TrafficAlertModel.STATE_FOUND) {
            return false;
        }
        final boolean result = trafficAlertModel.betterRouteAcknowledged;
        logger.debug("{} NavPanelModel isFirstTrafficAlertBetterRouteAcknowledged {}"
                , "TrafficAlert", result);
        trafficAlertModel.betterRouteAcknowledged = true;
        return !result;
    }

    /**
     * Restarts the 15 s countdown from now, but only while the alert is showing.
     */
    public void resetTrafficAlertSecondsLeft() {
        if (trafficAlertModel.state != TrafficAlertModel.STATE_ACKNOWLEDGE) {
            return;
        }
        trafficAlertModel.lastAcknowledgeTime = SystemClock.uptimeMillis();
        logger.debug("{} NavPanelModel resetTrafficAlertSecondsLeft lastAcknowledgeTime = {}"
                , "TrafficAlert", trafficAlertModel.lastAcknowledgeTime);
    }

    /**
     * Example: acknowledged 4200 ms ago leaves 10800 ms, 10.8 s, rounded up to 11. Past 15 s the
     * max clamps to 0, and outside ACKNOWLEDGE it is 0 too.
     */
    public int getTrafficAlertSecondsLeft() {
        if (trafficAlertModel != null && trafficAlertModel.state == TrafficAlertModel.STATE_ACKNOWLEDGE) {
            final long timestamp = SystemClock.uptimeMillis();
            final double seconds = Math.max(TrafficAlertModel.ALERT_TIMEOUT_SEC * 1000 - (timestamp - trafficAlertModel.lastAcknowledgeTime), 0) / 1000.0;
            return (int) Math.ceil(seconds);
        }
        return 0;
    }

    /**
     * Acceptance skips SLEEP and goes straight to INIT; the next check still needs 10 s in READY
     * and 5 minutes since the last check.
     */
    public void acceptTrafficAlert() {
        if (trafficAlertModel.state != TrafficAlertModel.STATE_ACKNOWLEDGE) {
            return;
        }
        logger.debug("{} NavPanelModel acceptTrafficAlert - return to the INIT state to restart checking for traffic alerts{}"
                , "TrafficAlert");
        trafficAlertModel.state = TrafficAlertModel.STATE_INIT;
    }

    /**
     * Dismissal goes through SLEEP, which the next updateTrafficAlertModel call turns into INIT.
     */
    public void dismissTrafficAlert() {
        if (trafficAlertModel != null) {
            if (trafficAlertModel.state != TrafficAlertModel.STATE_ACKNOWLEDGE) {
                return;
            }
            logger.debug("{} NavPanelModel dismissTrafficAlert - return to the INIT state to restart checking for traffic alerts{}"
                    , "TrafficAlert");
            resetTrafficAlert();
        }
    }

    //######################### TrafficAlertModel end ####################################

    private void resetTrafficAlert() {
        // Needs an existing model; clears the incident, result and better route so nothing from
        // the old alert is exposed.
        trafficAlertModel.state = TrafficAlertModel.STATE_SLEEP;
        trafficAlertModel.lastSleepTime = SystemClock.uptimeMillis();
        trafficAlertModel.incidentAhead = null;
        trafficAlertModel.requestResult = null;
        trafficAlertModel.betterRoute = null;
    }

    /**
     * Speaks only when the event carries at least one audio entry.
     */
    private  void playAudio(NavGuidanceVoiceEvent navGuidanceVoiceEvent) {
        logger.info("Audio playAudio {}", navGuidanceVoiceEvent);
        ArrayList<TnAudioData> audioList = navGuidanceVoiceEvent.getAudioList();
        if(audioList != null && !audioList.isEmpty()) {
            playAudio(audioList);
        }
    }

    /**
     * Joins each non-null chunk, decoded with the platform default charset and prefixed by a
     * space. Example: chunks "Turn left" and "now" give " Turn left now". A non-empty result goes
     * to playTTS, which still respects mute.
     */
    private void playAudio(ArrayList<TnAudioData> audioList) {
        logger.debug("NavPanelModel playAudio ");
        String audio = "";

        if (audioList != null) {
            for (TnAudioData data : audioList) {
                if (data != null && data.getData() != null) {
                    audio = audio + " " + new String(data.getData());
                }
            }
        }

        logger.debug("NavPanelModel playTTS ");
        if ( audio.length() > 0 ) {
            playTTS(audio);
        }
    }

    /**
     * Blocks startNavigation from restarting guidance while the dashboard exit is pending.
     */
    private boolean arrivalTimeoutExit = false;
    /**
     * Set by exitNavigation so a posted dashboard runnable does nothing; cleared when
     * startNavigation starts guidance.
     */
    private boolean killTimeoutRunnable = false;

    /**
     * Shows the routing status and asks for one route to poi. Null output or an empty route list
     * sets the static failure flag and notifies the listener. Otherwise the request id, poi and
     * first route replace the current ones, navigation starts with the listener, and then
     * onDataMashupRoutingDone is called. The waypoint fields are left as they were.
     */
    public void routeTo(Entity poi, NavigationListener listener) {
        this.listener = listener;
        AlertsManager.getInstance().handleRoutingStatusChange(true);
        getSPIService().getDirections(poi, 1, (asyncTaskOutput, routeStatus, requestStatus) -> {
            AlertsManager.getInstance().handleRoutingStatusChange(false);
            if (asyncTaskOutput == null) {
                logger.debug("NavPanelPage route calculation has failed ");
                dataMashupRoutingFailed = true;
                if (this.listener != null) {
                    this.listener.onDataMashupRoutingFailed();
                }
            } else {
                final List<Route> routes = (List<Route>) asyncTaskOutput.get("routes");
                if (routes == null || routes.isEmpty()) {
                    dataMashupRoutingFailed = true;
                    if (this.listener != null) {
                        this.listener.onDataMashupRoutingFailed();
                    }
                    return;
                }
                requestId = (String) asyncTaskOutput.get("routeRequestId");
                this.entity = poi;
                route = routes.get(0);
                this.startNavigation(listener);
                if (this.listener != null) {
                    this.listener.onDataMashupRoutingDone();
                }
            }
        });
    }

    public static boolean isDataMashupRoutingFailed() {
        return dataMashupRoutingFailed;
    }

    public static void setDataMashupRoutingFailed(boolean dataMashupRoutingFailed) {
        NavPanelModel.dataMashupRoutingFailed = dataMashupRoutingFailed;
    }

    /**
     * Owns the remaining-segment list read by the segment getters; reloaded on each start and new
     * route and emptied by stopNavigation.
     */
    private HUNavRouteSegmentsProcessor navRouteSegmentsProcessor = new HUNavRouteSegmentsProcessor();

    /**
     * Handler bound to the looper of the thread that builds it, which here is always the main
     * thread; it receives the service replies sent to the Messenger from registerGuidanceCallback.
     */
    private class GuidanceCallback extends Handler {

        /**
         * Starts null, so the first GPS lost or recovered event is spoken.
         */
        private NavGuidanceVoiceEvent.NavGuidanceVoiceType lastGpsSignalAudioPlayerStatus;

        private GuidanceCallback() {
            super();
        }

        @Override
        public void handleMessage(Message msg) {
            logger.debug("JW NavPanelModel handleMessage {}", msg);

            TnLog.log(LogEnum.LogPriority.info, this.getClass(), "SPINavGuidanceCallBack msg: " + msg.what);

            // msg.what is an ordinal of the service's response enum; only guidance updates are
            // handled and every other response is ignored.
            switch (NavGuidanceService.Responses.values()[msg.what]) {
                case updateNavGuidanceResponse:
                    NavGuidanceEvent navGuidanceEvent = msg.getData().getParcelable(NavGuidanceService.ResponseKeys.navGuidanceEvent.name());
                    // A guidance update without an event payload is ignored.
                    if(navGuidanceEvent == null) {
                        return;
                    }
                    NavGuidanceEvent.NavGuidanceEventType navGuidanceEventType = navGuidanceEvent.getGuidanceEventType();
                    switch (navGuidanceEventType) {
                        case info:
                            try {
                                handleNavInfo((NavGuidanceInfoEvent) navGuidanceEvent);
                            } catch (JSONException e) {
                                logger.error("NavPanelModel JSONException while handling message event of type info", e);
                            }
                            break;
                        case voice:
                            handleVoiceEvent((NavGuidanceVoiceEvent)navGuidanceEvent);
                            break;
                        case trafficUpdate:
                            try {
                                // Stored before handling so getLastTrafficEvent returns it even
                                // when it is not forwarded.
                                lastTrafficEvent = (NavTrafficUpdateEvent)navGuidanceEvent;
                                handleTrafficUpdate(lastTrafficEvent);
                            } catch (JSONException e) {
                                logger.error("NavPanelModel JSONException while handling message event of type trafficUpdate", e);
                            }
                            break;
                        default:
                            logger.info("Unknown guidance event: {}", navGuidanceEventType);
                    }
                    break;
                default:
                    break;
            }

        }

        /**
         * Forwarded only in navigation mode, with a listener, and when traffic is not disabled;
         * otherwise the segments are only logged.
         */
        private void handleTrafficUpdate(NavTrafficUpdateEvent navTrafficUpdateEvent) throws JSONException {
            //ignore traffic updates when not in navigation mode
            if(! NavGuidanceService.isInNavigationMode()) {
                return;
            }

            logger.info("JW ANDREI handleTrafficUpdate! LISTENER REACHED! Traffic Info STATE is: {}", TripOptionsDao.getInstance().getTrafficInfoState());
            if (listener != null && !TripOptionsDao.getInstance().isTrafficDisabled()) {
                if(navTrafficUpdateEvent.getTrafficSegments() != null) {
                    logger.debug("JW ANDREI handleTrafficUpdate! {}", navTrafficUpdateEvent.getTrafficSegments().toString());
                }
                listener.onTrafficUpdate(navTrafficUpdateEvent);
            } else if (navTrafficUpdateEvent.getTrafficSegments() != null){
                logger.debug("JW ANDREI handleTrafficUpdate! LISTENER IS NULL. TRAFFIC SEGMENTS: {}", navTrafficUpdateEvent.getTrafficSegments().toString());
            }
        }

        /**
         * Decides from the audio guidance setting whether to speak the event, runs the
         * type-specific handling, and then passes every event to the listener whether or not it
         * was spoken.
         */
        private void handleVoiceEvent(NavGuidanceVoiceEvent navGuidanceVoiceEvent) {
            boolean shouldPlayDriverAudioSettings;
            UserProfileDao.AudioGuidance navigation_audioGuidance = UserProfileDao.getInstance().getAudioGuidance();
            NavGuidanceVoiceEvent.NavGuidanceVoiceType audioType = navGuidanceVoiceEvent.getVoiceType();
            logger.info("JW handle voice event {}", audioType);
            switch (audioType) {
                // Direction prompts are spoken when the setting includes directions, either
                // directions only or directions with traffic.
                case prepare:
                case adi:
                    shouldPlayDriverAudioSettings = navigation_audioGuidance == UserProfileDao.AudioGuidance.directions_only
                            || navigation_audioGuidance == UserProfileDao.AudioGuidance.directions_traffic;
                    break;
                case action:
                case info:
                    shouldPlayDriverAudioSettings = navigation_audioGuidance == UserProfileDao.AudioGuidance.directions_only
                            || navigation_audioGuidance == UserProfileDao.AudioGuidance.directions_traffic;
                    break;
                case newRoute: case newPath:
                    shouldPlayDriverAudioSettings = navigation_audioGuidance == UserProfileDao.AudioGuidance.directions_only
                            || navigation_audioGuidance == UserProfileDao.AudioGuidance.directions_traffic;
                    handleNewRouteEvent(navGuidanceVoiceEvent, navGuidanceVoiceEvent.getPathIndex()
                            , navGuidanceVoiceEvent.getSegmentIndex(), navGuidanceVoiceEvent.getEdgeIndex()
                            , navGuidanceVoiceEvent.getPointIndex());
                    break;
                case incident:
                    // Spoken when the event does not update the incident view, or when traffic
                    // audio is on and incidents are shown; the map annotation is handled
                    // separately.
                    shouldPlayDriverAudioSettings = !navGuidanceVoiceEvent.isToUpdateIncidentView()
                            || (isTrafficAudio(navigation_audioGuidance) && UserProfileDao.getInstance().getProfileBooleanValue(UserProfileDao.ProfileKeys.scout_navigation_showTrafficIncidents));
                    if(navGuidanceVoiceEvent.isToUpdateIncidentView()){
                        handleTrafficIncident(navGuidanceVoiceEvent.getTrafficIncident());
                    }
                    break;
                case gpsUnAvailable:
                    // Speaks only on a change of GPS state; two gpsUnAvailable events in a row
                    // leave the second one silent.
                    shouldPlayDriverAudioSettings = (lastGpsSignalAudioPlayerStatus != audioType);
                    lastGpsSignalAudioPlayerStatus = NavGuidanceVoiceEvent.NavGuidanceVoiceType.gpsUnAvailable;
                    handleGpsEvent();
                    break;
                case gpsRecover:
                   shouldPlayDriverAudioSettings = (lastGpsSignalAudioPlayerStatus != audioType);
                    lastGpsSignalAudioPlayerStatus = NavGuidanceVoiceEvent.NavGuidanceVoiceType.gpsRecover;
                    handleGpsEvent();
                    break;
                case deviationFailed:
                    // Never spoken; the flag makes isNavigationEnabled false until a new route or
                    // start clears it.
                    shouldPlayDriverAudioSettings = false;
                    deviationFailed = true;
                    if(listener != null){
                        listener.onReroutingError();
                    }
                    break;
                case camera:
                    // Needs traffic audio and the camera flag, which starts out false.
                    shouldPlayDriverAudioSettings = isTrafficAudio(navigation_audioGuidance) && isEnabledTrafficCamera;
                    handleTrafficInstrument(navGuidanceVoiceEvent.getTrafficInstrument());
                    break;
                case speedTrap:
                    shouldPlayDriverAudioSettings = isTrafficAudio(navigation_audioGuidance) && UserProfileDao.getInstance().getProfileBooleanValue(UserProfileDao.ProfileKeys.scout_navigation_showSpeedTraps);
                    handleTrafficInstrument(navGuidanceVoiceEvent.getTrafficInstrument());
                    break;
                default:
                    shouldPlayDriverAudioSettings = false;
            }

            if (shouldPlayDriverAudioSettings) {
                playAudio(navGuidanceVoiceEvent);
            }
            if (listener != null) {
                listener.handleVoiceEvent(navGuidanceVoiceEvent);
            }
        }

        /**
         * True for traffic only and for directions with traffic.
         */
        private boolean isTrafficAudio(UserProfileDao.AudioGuidance navigation_audioGuidance) {
            return navigation_audioGuidance == UserProfileDao.AudioGuidance.traffic_only ||
                    navigation_audioGuidance == UserProfileDao.AudioGuidance.directions_traffic;
        }

        /**
         * Cameras are shown only with the camera flag, speed traps and speed cameras only with the
         * profile option; types compare case-insensitively. A null instrument skips both filters
         * and is still forwarded to the listener.
         */
        private void handleTrafficInstrument(TrafficIncident trafficIncident) {
            boolean shouldUpdate = true;
            if(trafficIncident != null) {
                //check if camera element can be displayed
                if(trafficIncident.getIncidentType().equalsIgnoreCase("TRAFFIC CAMERA")) {
                    if(!isEnabledTrafficCamera) {
                        shouldUpdate = false;
                    }
                }
                //check if speed trap can be displayed
                if(shouldUpdate) {
                    if(trafficIncident.getIncidentType().equalsIgnoreCase("SPEED TRAP") ||
                            trafficIncident.getIncidentType().equalsIgnoreCase("SPEED CAMERA")) {
                        if (!UserProfileDao.getInstance().getProfileBooleanValue(UserProfileDao.ProfileKeys.scout_navigation_showSpeedTraps)) {
                            shouldUpdate = false;
                        }
                    }
                }
            }

            if(shouldUpdate) {
                if (listener != null) {
                    listener.updateIncidentAnnotationToMap(trafficIncident, true);
                }
            }
        }

        /**
         * Adopts the new route and its segments and clears both deviation flags even outside
         * navigation mode. The location manager, trip distance and listener are updated only while
         * the service is still in navigation mode.
         */
        private void handleNewRouteEvent(NavGuidanceVoiceEvent navGuidanceVoiceEvent, int pathIndex, int segmentIndex, int edgeIndex, int vertexIndex) {
            if(navGuidanceVoiceEvent.getRoute() == null) {
                return;
            }

            route = navGuidanceVoiceEvent.getRoute();
            navRouteSegmentsProcessor.setRouteSegmentsList(route.getSegments());
            requestDeviation = false;
            deviationFailed = false;

            // ignore NewRoute message if nav mode has changed; otherwise following messages about arrival will be ignored
            if (! NavGuidanceService.isInNavigationMode()) {
                return;
            }

            logNavigationInfo("handleNewRouteEvent", route);
            // The location manager resumes from the position in the event, with vertexIndex taken
            // from the event's point index.
            TnLocationManager.getInstance().setRoute(route, pathIndex, segmentIndex, edgeIndex, vertexIndex);
            MovingMapDao.getInstance().setLastTripDistance(route.getRouteInfo().getTravelDistanceInMeters());

            if (listener != null) {
                listener.onReroutingDone();
            }
        }

        /**
         * Annotations are sent without filtering, and only when the traffic incident option is on
         * and a listener exists.
         */
        private void handleTrafficIncident(TrafficIncident trafficIncident) {
            if (UserProfileDao.getInstance().getProfileBooleanValue(UserProfileDao.ProfileKeys.scout_navigation_showTrafficIncidents) && listener != null) {
                listener.updateIncidentAnnotationToMap(trafficIncident, false);
            }
        }

        /**
         * Every event updates the map-matched location and steps the traffic alert state machine.
         * The segment list and the guidance wrapper move on only while a listener is attached.
         */
        private void handleNavInfo(NavGuidanceInfoEvent navGuidanceInfoEvent) throws JSONException {

            lastLocationFromMapMatching = navGuidanceInfoEvent.getVehicleLocation();
            updateTrafficAlertModel();
            logger.debug(MarkerFactory.getMarker("Nav"),"handleNavInfo: route={}, distance={}, navStatus={}, lastDeviationLocation={}, eta={} seconds, navStatusType={}, listener={}",
                    System.identityHashCode(route), navGuidanceInfoEvent.getDistanceToDestinationInMeters(), navGuidanceInfoEvent.getNavStatusType().name(),
                    navGuidanceInfoEvent.getLastDeviationLocation(), navGuidanceInfoEvent.getTimeToDestinationInSeconds(), navGuidanceInfoEvent.getNavStatusType().name(), listener==null?"no listener":listener);

            if (listener != null) {
                // Advances the remaining segments using the event's index into the full segment
                // list of the current route.
                navRouteSegmentsProcessor.updateCurrentRouteSegmentList(navGuidanceInfoEvent.getSegmentIndex(), route.getSegments());

                // The wrapper is built once and then refilled, with this model passed in as its
                // destination-info source.
                if(lastHUNavGuidanceEvent == null) {
                    lastHUNavGuidanceEvent = new HUNavGuidanceInfoEvent(navGuidanceInfoEvent, NavPanelModel.this);
                } else {
                    lastHUNavGuidanceEvent.setNavGuidanceInfoEvent(navGuidanceInfoEvent, NavPanelModel.this);
                }
                listener.onNavInfoUpdate(lastHUNavGuidanceEvent);
            }
        }

        private void handleGpsEvent(){

        }
    }
}
