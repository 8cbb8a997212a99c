/*
 * Turns position-engine map-matching updates into navigation guidance and reroute requests, and
 * turns finished resource jobs back into tiles and new routes. mapMatchUpdate drops fixes that are
 * near (0,0), outside navigation mode, or repeated. It then watches for path changes, counts
 * deviated updates and drives the traffic, voice and UI helper centers in that order. When
 * isRerouting agrees, it builds a route job and hands it to the deviation processor. The
 * isRequestDeviation flag keeps at most one reroute in flight until updateNavResource gets the job
 * back. needMoreTiles throttles tile jobs and cycles their offset, and replay, getLastAudio and
 * playIncidentAudio read the last accepted indicator.
 */
package com.fenvovel.scout.module.nav.navguidance;

import android.location.Location;

import com.fenvovel.core.app.TnApplication;
import com.fenvovel.core.location.TnLocationManager;
import com.fenvovel.core.media.TnAudioData;
import com.fenvovel.entity.vo.Entity;
import com.fenvovel.foundation.vo.LatLon;
import com.fenvovel.lahaina.LahainaNavUtils;
import com.fenvovel.lahaina.services.LocationLoggerService;
import com.fenvovel.lahaina.view.custom.AlertsManager;
import com.fenvovel.map.vo.Edge;
import com.fenvovel.map.vo.GuidanceSegment;
import com.fenvovel.map.vo.Route;
import com.fenvovel.map.vo.TrafficIncident;
import com.fenvovel.map.vo.TurnType;
import com.fenvovel.positionengine.api.MapMatchingIndicator;
import com.fenvovel.positionengine.api.NavEngineDelegate;
import com.fenvovel.scout.asset.lib.NavGuidanceAsset;
import com.fenvovel.scout.log.LogshedConstants;
import com.fenvovel.scout.log.LogshedManager;
import com.fenvovel.scout.log.TnLogshedLog;
import com.fenvovel.scout.module.nav.navguidance.event.NavGuidanceVoiceEvent;
import com.fenvovel.scout.module.nav.navguidance.resource.AbstractNavResourceJob;
import com.fenvovel.scout.module.nav.navguidance.resource.NavResourceJobFactory;
import com.fenvovel.scout.module.nav.navguidance.resource.NavRouteRequestJob;
import com.fenvovel.scout.module.nav.navguidance.resource.NavTileRequestJob;
import com.fenvovel.scout.module.spi.SPIUtil;
import com.fenvovel.scout.util.EntityUtil;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @descp The default callback used by the NavEngine to notify the client about:
 * mapmatch updates, tile update requests and navigation resource requests
 *
 */

public class NavEngineDelegateCallback implements NavEngineDelegate, AbstractNavResourceJob.AbstractNavResourceJobCallback {
    /**
     * GPS, tile and deviation tracing goes to logger; navlogger is written only when a reroute
     * fails.
     */
    private static Logger logger = LoggerFactory.getLogger("SCOUT/GPS");
    private static Logger navlogger = LoggerFactory.getLogger("SCOUT/NAV");
    /**
     * Set true by reset and cleared at the end of each mapMatchUpdate that gets past the filters,
     * so only the first processed update passes true to the UI center.
     */
    private boolean isFirstGuidanceInfoEvent;
    private NavGuidancePrefetch navGuidancePrefetch;
    private NavGuidanceVoiceCenter navGuidanceVoiceCenter;
    private NavGuidanceTrafficCenter navGuidanceTrafficCenter;
    private NavGuidanceUiCenter navGuidanceUiCenter;
    /**
     * Last accepted navigation location and when it was taken. An update within about 9.0E-6
     * degrees on both axes (roughly a metre of latitude) and under 5 s later is ignored.
     */
    private Location lastKnownLocation;
    private long lastKnownLocationTimestamp;
    /**
     * Tile request offset; needMoreTiles cycles it through 1..5, and reset or
     * resetTileRequestOffset puts it back to 0.
     */
    private int currOffset;
    /**
     * Consecutive deviated updates counted while GPS reception is good and no reroute is in
     * flight; any other update sets it back to 0.
     */
    private int deviationNr = 0;
    /**
     * Set when a route job completes. isRerouting receives it as its lastDeviationTimestamp
     * argument to space reroutes in time.
     */
    private long lastReroutingDoneTimestamp = 0L;
    /**
     * True while a reroute request is in flight; it blocks both deviation counting and new
     * requests.
     */
    private boolean isRequestDeviation;

    /**
     * Last indicator that passed the (0,0) check, stored even when the navigation-mode filter
     * later rejects it. replay, getLastAudio, playIncidentAudio and needMoreTiles read it.
     */
    private MapMatchingIndicator lastMapMatchIndicator;
    private int lastPathIndex;
    /**
     * Number of completed route jobs, passed into each new route job. Only resetDeviation clears
     * it; reset does not.
     */
    private int deviationCount;
    /**
     * Raw location where the last reroute was requested. Its presence is passed to the voice
     * center as a deviation flag, and isRerouting uses it for the distance test; only
     * resetDeviation clears it.
     */
    private Location lastDeviationLocation;
    /**
     * Shared by the path-change and reroute checks. Each one needs more than 5 s since this time
     * and each one sets it, so one also holds back the other for 5 s.
     */
    private long lastDeviationTimestamp;
    /**
     * Last raw location and time that started a tile request, used by needMoreTiles to skip
     * repeats.
     */
    private Location lastNeedMoreTileRawLocation;
    private long lastNeedMoreTileLocationTimestamp;
    /**
     * Allows only one deviationFailed event until a route job succeeds or reset runs.
     */
    private boolean isShownDeviationError;

    public NavEngineDelegateCallback() {
        navGuidancePrefetch = new NavGuidancePrefetch();
        navGuidanceTrafficCenter = new NavGuidanceTrafficCenter();
        navGuidanceVoiceCenter = new NavGuidanceVoiceCenter();
        navGuidanceUiCenter = new NavGuidanceUiCenter();
    }

    /**
     * Clears per-session guidance state and the prefetch, traffic and voice helpers.
     * deviationCount, lastDeviationLocation, lastDeviationTimestamp, the tile throttle fields and
     * the UI center are left untouched.
     */
    void reset() {
        currOffset = 0;
        lastMapMatchIndicator = null;
        lastPathIndex = 0;
        deviationNr = 0;
        lastReroutingDoneTimestamp = 0L;
        isRequestDeviation = false;
        isFirstGuidanceInfoEvent = true;
        lastKnownLocation = null;
        lastKnownLocationTimestamp = 0L;
        navGuidancePrefetch.reset();
        navGuidanceTrafficCenter.reset();
        navGuidanceVoiceCenter.reset();
        isShownDeviationError = false;
        SPIUtil.log("GPS", "@NavEngineDelegateCallback.reset. tnMapView set loc : ");
    }

    void resetDeviation() {
        deviationCount = 0;
        lastDeviationLocation = null;
    }

    /**
     * Replays voice guidance for the last indicator, recomputing speed and the tight-turn flag as
     * mapMatchUpdate does; does nothing if no indicator has been accepted yet.
     */
    void replay() {
        if (null == lastMapMatchIndicator)
            return;
        // averageSegmentTravelSpeed returns m/s. Multiplying by 3.6 gives km/h and dividing by
        // 1.60934 gives miles per hour, which matches the mph bands in isTightTurn. For example,
        // 10 m/s becomes 36 km/h and then about 22.37.
        double averageSpeedKmh = this.averageSegmentTravelSpeed(this.lastMapMatchIndicator.currSegment) * 3.6D / 1.60934D;
        boolean tightTurn = isTightTurn(this.lastMapMatchIndicator.currSegment, this.lastMapMatchIndicator.nextSegment, averageSpeedKmh);
        navGuidanceVoiceCenter.replay(lastMapMatchIndicator, tightTurn);
    }

    /**
     * Builds the audio for the last indicator without playing it; returns null until an indicator
     * has been accepted.
     */
    ArrayList<TnAudioData> getLastAudio() {
        if (null == lastMapMatchIndicator)
            return null;
        double averageSpeedKmh = this.averageSegmentTravelSpeed(this.lastMapMatchIndicator.currSegment) * 3.6D / 1.60934D;
        boolean tightTurn = isTightTurn(this.lastMapMatchIndicator.currSegment, this.lastMapMatchIndicator.nextSegment, averageSpeedKmh);
        return navGuidanceVoiceCenter.getLastAudio(lastMapMatchIndicator, tightTurn);
    }

    /**
     * Passes lastMapMatchIndicator as it stands, which can be null before the first accepted
     * update.
     */
    void playIncidentAudio(TrafficIncident incident) {
        navGuidanceVoiceCenter.playIncidentAudio(lastMapMatchIndicator, navGuidanceTrafficCenter, incident);
    }

    /**
     * True when the deviated-update count has reached the configured minimum and either no earlier
     * deviation location exists, or both the time and the distance thresholds since the last
     * reroute are met. For example, with a minimum of 3, the first two deviated updates return
     * false. On the third, no earlier deviation location gives true at once.
     */
    private boolean isRerouting(int deviationNr, long lastDeviationTimestamp, Location location, Location lastDeviationLocation) {

        int minDeviationsNo = LahainaNavUtils.getMinDeviationsNo();
        if (deviationNr >= minDeviationsNo) {
            if (lastDeviationLocation != null) {
                long timeDiff = System.currentTimeMillis() - lastDeviationTimestamp;
                long minTimeThreshold = LahainaNavUtils.getMinDeviationsTimeThreshold();
                if (timeDiff >= minTimeThreshold) {
                    boolean isPassed = LahainaNavUtils.isThresholdDistanceFromLastDeviationPassed(location, lastDeviationLocation);
                    if (isPassed)
                        return true;
                } else {
                    logger.debug("{} isRerouting time threshold not passed   timeDiff = {}, minTimeThreshold = {}"
                            , "DEVIATION_LOG"
                            , timeDiff, minTimeThreshold);
                }
            } else {
                logger.debug("{} isRerouting lastDeviationLocation = null -> return true",
                        "DEVIATION_LOG");
                return true;
            }
        } else {
            logger.debug("{} isRerouting deviations nr not passed   deviationNr = {}, minDevNr = {}"
                    , "DEVIATION_LOG"
                    , deviationNr, minDeviationsNo);
        }
        return false;
    }

    /**
     * Notifies the client about a new position update -> align the the road
     */
    @Override
    public void mapMatchUpdate(final MapMatchingIndicator indicator) {
        if (null != indicator) {
            SPIUtil.log("GPS-Drift", "map matching update. mode : " + indicator.m_NavMode + ", loc : " + indicator.navigationLocation + ", raw_loc : " + indicator.rawLocation);
        }

        boolean isValidatedIndicator = true;
        // A raw fix within 1.0E-4 degrees of latitude 0 and longitude 0 counts as no fix. It is
        // not stored, and processing stops after the filter check.
        if (Math.abs(indicator.rawLocation.getLatitude()) < 1.0E-4D &&
                Math.abs(indicator.rawLocation.getLongitude()) < 1.0E-4D) {
            //invalid indicator -> skip
            isValidatedIndicator = false;
            logger.debug("NavEngineDelegateCallback mapMatchUpdate: indicator invalidated. location = " + indicator.rawLocation);
        }
        // After arrival, the incoming indicator takes its segments from the last one, so guidance
        // stays on the final segment.
        if (NavGuidanceDelegate.getInstance().isArrivedDestination()) {
            //keep the last known segments once arrived
            if (null != lastMapMatchIndicator) {
                indicator.nextSegment = lastMapMatchIndicator.nextSegment;
                indicator.currentSegmentIndex = lastMapMatchIndicator.currentSegmentIndex;
                indicator.currSegment = lastMapMatchIndicator.currSegment;
            }
        }

        if (null != lastMapMatchIndicator) {
            logger.debug("NavEngineDelegateCallback mapMatchUpdate: lastMapMatchIndicator rawlocation lat = " + lastMapMatchIndicator.rawLocation);
        }

        // Only valid indicators are remembered and update the current street name. A null road
        // name clears the street name to empty.
        if (isValidatedIndicator) {
            lastMapMatchIndicator = indicator;
            if (null != indicator.roadName) {
                if (!indicator.roadName.equals(TnLocationManager.getInstance().getCurrentStreetName())) {
                    TnLocationManager.getInstance().setCurrentStreetName(indicator.roadName);
                }
            } else {
                if (!TnLocationManager.getInstance().getCurrentStreetName().isEmpty()) {
                    TnLocationManager.getInstance().setCurrentStreetName("");
                }
            }
        }

        // Stops before any guidance when the app is not in navigation mode or the engine reports a
        // mode other than NAV. The indicator has already been stored above.
        boolean isFilter = !NavGuidanceDelegate.getInstance().isInNavigationMode() || indicator.m_NavMode != MapMatchingIndicator.NAV_MODE.NAV_MODE_NAV;
        if (isFilter) {
            logger.debug("NavEngineDelegateCallback mapMatchUpdate: isFilter = " + isFilter);
            return;
        }

        // Falls back to the first segment so the speed, distance and tight-turn calculations have
        // a segment to read.
        if (indicator.currSegment == null)
            indicator.currSegment = indicator.getSegmentAtIndex(0);


        if (!isValidatedIndicator) {
            logger.debug("NavEngineDelegateCallback mapMatchUpdate: isValidatedIndicator = " + isFilter + " return");
            return;
        }
        // skip a repeated location reported within 5 seconds
        if (null != indicator.navigationLocation) {
            if (lastKnownLocation != null &&
                    Math.abs(lastKnownLocation.getLatitude() - indicator.navigationLocation.getLatitude()) < 9.0E-6D &&
                    Math.abs(lastKnownLocation.getLongitude() - indicator.navigationLocation.getLongitude()) < 9.0E-6D &&
                    (System.currentTimeMillis() - lastKnownLocationTimestamp) < 5000L)
                return;
            logger.debug("NavEngineDelegateCallback mapMatchUpdate: lastKnownLocation =indicator.navigationLocation =  " + indicator.navigationLocation);
            if (LocationLoggerService.isEnabled()) {
                LocationLoggerService.getInstance().sendMapMatcherLocation(indicator.navigationLocation);
            }
            lastKnownLocation = indicator.navigationLocation;
            lastKnownLocationTimestamp = System.currentTimeMillis();
        }

        // Value is in miles per hour despite the variable name; see replay.
        double averageSpeedKmh = this.averageSegmentTravelSpeed(indicator.currSegment) * 3.6D / 1.60934D;

        int distFromPrevSegment = NavGuidanceUtil.distFromPrevSegment(indicator.currSegment, indicator.currentEdgeIndex, indicator.dist2Edge);

        boolean tightTurn = isTightTurn(indicator.currSegment, indicator.nextSegment, averageSpeedKmh);

        if (null != indicator.navigationLocation && isValidatedIndicator) {

            long timeSinceLastDevation = System.currentTimeMillis() - lastDeviationTimestamp;
            // A new path index announces the path, tells the delegate, and resets prefetching. If
            // arrival or the 5 s gap blocks it, lastPathIndex stays old, so a later update
            // retries.
            if (lastPathIndex != indicator.pathIndex && !NavGuidanceDelegate.getInstance().isArrivedDestination() && timeSinceLastDevation > 5000L) {
                lastDeviationTimestamp = System.currentTimeMillis();
                NavGuidanceVoiceEvent navGuidanceVoiceEvent = new NavGuidanceVoiceEvent(
                        indicator.pathIndex, indicator.currentSegmentIndex, indicator.currentEdgeIndex, indicator.currentPointIndex);
                navGuidanceVoiceEvent.setVoiceType(NavGuidanceVoiceEvent.NavGuidanceVoiceType.newPath);
                navGuidanceVoiceEvent.setRoute(NavGuidanceDelegate.getInstance().getRoute());
                navGuidanceVoiceEvent.setVehicleLocation(indicator.navigationLocation);
                NavGuidanceDelegate.getInstance().broadcastEvent(navGuidanceVoiceEvent);

                NavGuidanceDelegate.getInstance().newPath();

                lastPathIndex = indicator.pathIndex;
                navGuidancePrefetch.reset();
            }
            boolean isDeviated = false;
            // Only deviated updates with good reception and no request in flight raise the count.
            // isRerouting tests the location manager's last known location, not this indicator's
            // location.
            if (indicator.navStatusType == MapMatchingIndicator.NAV_STATUS_TYPE.NAV_STATUS_DEVIATED && TnApplication.application.hasGoodGPSReception()
                    && !isRequestDeviation) {
                deviationNr++;
                isDeviated = isRerouting(deviationNr, lastReroutingDoneTimestamp, TnLocationManager.getInstance().getLastKnownLocation(), lastDeviationLocation);
            } else {
                deviationNr = 0;
            }


            // The traffic center is updated first, and the same center object is then passed to
            // the voice and UI updates.
            navGuidanceTrafficCenter.updateNextIncidentAndInstrument(indicator, navGuidancePrefetch);

            navGuidanceVoiceCenter.updateNextVoice(indicator, navGuidanceTrafficCenter, averageSpeedKmh, distFromPrevSegment, tightTurn, lastDeviationLocation != null);

            navGuidanceUiCenter.updateNextUi(indicator, indicator.rawLocation, tightTurn, navGuidanceTrafficCenter, isFirstGuidanceInfoEvent, lastDeviationLocation, isDeviated);

            logger.debug("{} nav status = {}", "DEVIATION_LOG", indicator.navStatusType.name());
            if (isDeviated) {
                long timeSinceDevation = System.currentTimeMillis() - lastDeviationTimestamp;
                logger.debug("{} NavEngineDelegateCallback mapMatchUpdate: isDeviated", "DEVIATION_LOG");
                // check for request deviation
                logger.debug(" NavEngineDelegateCallback isRequestDeviation = " + isRequestDeviation +
                        " arrived =" + NavGuidanceDelegate.getInstance().isArrivedDestination() +
                        " dt=" + timeSinceDevation);
                // Only one reroute request is in flight at a time. isRequestDeviation is cleared
                // when a route job completes in updateNavResource, or at once when the deviation
                // processor drops the request. Requests are also spaced at least 5 s apart and
                // never made after arrival.
                if (!isRequestDeviation && !NavGuidanceDelegate.getInstance().isArrivedDestination() && timeSinceDevation > 5000L) {
                    lastDeviationTimestamp = System.currentTimeMillis();
                    isRequestDeviation = true;

                    // Prefers the raw fix for the reroute origin and falls back to the map-matched
                    // location.
                    Location deviationLocT = indicator.rawLocation;
                    if (deviationLocT == null)
                        deviationLocT = indicator.navigationLocation;
                    lastDeviationLocation = deviationLocT;
                    // Converts the destination entity's navigation point into a Location for the
                    // deviation processor.
                    Entity destination = NavGuidanceDelegate.getInstance().getDestination();
                    LatLon ptr = EntityUtil.getNavLocationForEntity(destination).getLatLon();
                    Location destLocation = new Location("gps");
                    destLocation.setLatitude(ptr.getLat());
                    destLocation.setLongitude(ptr.getLon());

                    // Uses the first shape point of the first edge of segment 0, and only when
                    // there is more than one segment and that segment has more than one edge.
                    // Otherwise the Location keeps the coordinates it was created with.
                    Location nextSegmentLocation = new Location("gps");
                    if (indicator != null && indicator.getSegmentCount() > 1) {
                        GuidanceSegment nextSegment = indicator.getSegmentAtIndex(0);
                        if (nextSegment != null) {

                            ArrayList<Edge> nextSegEdge = nextSegment.getEdges();
                            if (nextSegEdge != null && nextSegEdge.size() > 1) {
                                Edge currentEdge = nextSegEdge.get(0);

                                if (currentEdge != null && currentEdge.getShapePoints() != null && currentEdge.getShapePoints().size() > 0) {
                                    LatLon ptrEdge = currentEdge.getShapePoints().get(0);
                                    nextSegmentLocation.setLatitude(ptrEdge.getLat());
                                    nextSegmentLocation.setLongitude(ptrEdge.getLon());
                                }
                            }
                        }
                    }

                    // Distance to destination on the old route at the moment of deviation, passed
                    // to the route job.
                    int dist2DestFromOld = indicator.dist2Dest;

                    // register the deviation job in the resources factory
                    AbstractNavResourceJob deviationJob = NavResourceJobFactory.getInstance()
                            .newRouteResourceRequestJob(
                                    deviationLocT,
                                    destination,
                                    deviationCount,
                                    dist2DestFromOld,
                                    indicator.pathIndex, NavGuidanceDelegate.getInstance().isDefaultSelectedRoute(), NavGuidanceDelegate.getInstance().getRoute(), indicator.currentSegmentIndex, indicator.currentEdgeIndex);
                    // Routes the job's completion back to updateNavResource, which clears
                    // isRequestDeviation.
                    deviationJob.setCallback(NavEngineDelegateCallback.this);
                    // register the deviation request in the deviation processor; a dropped
                    // request leaves none in flight
                    if (!DeviationProcessor.getInstance()
                            .addDeviationRequest(
                                    deviationLocT,
                                    nextSegmentLocation,
                                    destLocation,
                                    deviationJob)) {
                        isRequestDeviation = false;
                    }
                }
            } else {
                // No reroute this update: pending deviation requests are cancelled, the rerouting
                // alert is cleared and prefetching goes on along the current route.
                DeviationProcessor.getInstance().cancelPendingDeviationRequests();
                AlertsManager.getInstance().handleReroutingStatusChange(false);
                navGuidancePrefetch.prefetch(indicator, navGuidanceTrafficCenter.getNextIncident(), navGuidanceTrafficCenter.getNextInstrument());
            }
        } else {
            // Without a navigation location there is no path, deviation, traffic or voice
            // handling; only the UI (never marked deviated) and the prefetch are updated.
            logger.debug("NavEngineDelegateCallback navGuidancePrefetch: lastKnownLocation =indicator.navigationLocation =  " + indicator.navigationLocation);
            navGuidanceUiCenter.updateNextUi(indicator, indicator.rawLocation, tightTurn, navGuidanceTrafficCenter, isFirstGuidanceInfoEvent, lastDeviationLocation, false);
            navGuidancePrefetch.prefetch(indicator, navGuidanceTrafficCenter.getNextIncident(), navGuidanceTrafficCenter.getNextInstrument());
        }


        // Cleared after every update that reached guidance processing, whichever branch ran.
        isFirstGuidanceInfoEvent = false;
    }

    /**
     * Navigation update indicates required tiles to be rendered
     */
    @Override
    public void needMoreTiles() {
        // Tiles are requested around the last accepted raw location; nothing is requested before
        // one exists.
        Location location = lastMapMatchIndicator == null ? null : lastMapMatchIndicator.rawLocation;
        if (null == location) return;

        // Same repeat rule as mapMatchUpdate: within about 9.0E-6 degrees and under 5 s of the
        // last tile request, nothing is sent.
        if (null != lastNeedMoreTileRawLocation
                && Math.abs(lastNeedMoreTileRawLocation.getLatitude() - location.getLatitude()) < 9.0E-6D &&
                Math.abs(lastNeedMoreTileRawLocation.getLongitude() - location.getLongitude()) < 9.0E-6D &&
                (System.currentTimeMillis() - lastNeedMoreTileLocationTimestamp) < 5000L)
            return;
        lastNeedMoreTileRawLocation = location;
        lastNeedMoreTileLocationTimestamp = System.currentTimeMillis();

        // Offset runs 1,2,3,4,5 then wraps. From 0 after a reset the first request uses 1, and
        // from 5 the increment gives 6, which wraps to 1.
        if (++currOffset > 5)
            currOffset = 1;
        int offset = currOffset;
        logger.debug("NavEngineDelegateCallback needMoreTiles: lastRawLocation = " + location + ",offset = " + offset);
        AbstractNavResourceJob job = NavResourceJobFactory.getInstance().newTileResourceRequestJob(location.getLatitude(), location.getLongitude(),
                offset, NavGuidanceDelegate.getInstance().getZoomLevel());
        // Sends completion back to updateNavResource, which adds the returned tiles to the
        // delegate.
        job.setCallback(NavEngineDelegateCallback.this);
        NavGuidanceDelegate.getInstance().requestResource(job);
    }

    /**
     * Clears the current tile offset
     */
    @Override
    public void resetTileRequestOffset() {
        currOffset = 0;
    }

    /**
     * Notifies the client that a job has been completed. It's up to the client to manage the result.
     */
    @Override
    public void updateNavResource(AbstractNavResourceJob job) {
        logger.debug(" NavEngineDelegateCallback job= " + job);
        NavGuidanceDelegate navGuidanceDelegate = NavGuidanceDelegate.getInstance();
        // Tile jobs hand each returned tile and its id to the delegate; they do not touch
        // deviation state.
        if (job instanceof NavTileRequestJob) {
            logger.debug(" NavEngineDelegateCallback NavTileRequestJob");
            NavTileRequestJob tileJob = (NavTileRequestJob) job;
            for (NavTileRequestJob.NavTileObject tile : tileJob.getTiles()) {
                navGuidanceDelegate.addTile(tile.tile, tile.tileId);
            }
        } else if (job instanceof NavRouteRequestJob) {
            logger.debug(" NavEngineDelegateCallback NavRouteRequestJob");
            // Any finished route job, successful or not, counts as a deviation, frees the
            // in-flight slot and stamps the reroute-done time that isRerouting checks.
            deviationCount++;
            isRequestDeviation = false;
            NavRouteRequestJob deviationJob = (NavRouteRequestJob) job;

            Route route = deviationJob.getRoute();
            long timeTaken = deviationJob.getResponseTime();
            lastReroutingDoneTimestamp = System.currentTimeMillis();
            logger.debug(" NavEngineDelegateCallback updateNavResource " + route);
            // A returned route is logged as a route created by a user deviation. The source is the
            // current map-match location, and logging needs both that location and a destination.
            if (null != route) {
                logger.debug("NavEngineDelegateCallback updateNavResource  deviation ");
                Location raw = NavGuidanceDelegate.getInstance().getMapMatchLocation();
                if (raw != null) {
                    Entity src = new Entity();
                    LatLon latLon = new LatLon();
                    latLon.setLat(raw.getLatitude());
                    latLon.setLon(raw.getLongitude());
                    src.setRooftopGeocode(latLon);
                    Entity dest = NavGuidanceDelegate.getInstance().getDestination();
                    if (dest != null) {
                        LogshedManager.getInstance()
                                .getLogshedRouteSettings()
                                .setTrigger(LogshedConstants.RouteTriggerType.DEVIATION);

                        LogshedManager.getInstance()
                                .getLogshedRouteSettings()
                                .setDeviationCause(LogshedConstants.RouteDeviationCause.USER);

                        TnLogshedLog.processRouteCreationLog(route, src, dest, 0, timeTaken);
                    }
                }
                isShownDeviationError = false;
                // The new route is applied and announced only while still navigating to a
                // destination with the same name as the job's. A result for a destination that has
                // since changed is dropped.
                if (NavGuidanceService.isInNavigationMode() &&
                        deviationJob.getDestination().getName().equals(NavGuidanceDelegate.getInstance().getDestination().getName())) {
                    NavGuidanceDelegate.getInstance().deviation(route);
                    NavGuidanceVoiceEvent navGuidanceVoiceEvent = new NavGuidanceVoiceEvent(0, 0, 0, 0);
                    navGuidanceVoiceEvent.setVoiceType(NavGuidanceVoiceEvent.NavGuidanceVoiceType.newRoute);
                    if (null != lastMapMatchIndicator)
                        navGuidanceVoiceEvent.setVehicleLocation(lastMapMatchIndicator.navigationLocation);
                    navGuidanceVoiceEvent.setRoute(route);
                    NavGuidanceDelegate.getInstance().broadcastEvent(navGuidanceVoiceEvent);
                }
            } else if (deviationJob.isServiceException() && !isShownDeviationError) {
                navlogger.debug(" NavEngineDelegateCallback updateNavResource  deviation failed");
                isShownDeviationError = true;
                NavGuidanceVoiceEvent navGuidanceVoiceEvent = new NavGuidanceVoiceEvent(0, 0, 0, 0);
                navGuidanceVoiceEvent.setVoiceType(NavGuidanceVoiceEvent.NavGuidanceVoiceType.deviationFailed);
                NavGuidanceDelegate.getInstance().broadcastEvent(navGuidanceVoiceEvent);

            }
        }

    }

    /**
     * Total length over total travel time, which weights each edge by the time spent on it, in
     * m/s. For example, 100 m at 10 m/s and 100 m at 20 m/s give 200/15, about 13.33. A null
     * segment, null or empty edges, or zero total time gives 0.
     */
    private double averageSegmentTravelSpeed(GuidanceSegment currentSegment) {
        double sumLength = 0.0D;
        double sumTime = 0.0D;
        if (null != currentSegment) {
            ArrayList<Edge> edges = currentSegment.getEdges();
            if (null != edges) {
                int nEdges = edges.size();
                if (nEdges > 0) {
                    for (int i = 0; i < nEdges; ++i) {
                        Edge edge = edges.get(i);
                        sumTime += edge.getLengthInMeter() / edge.getTravelSpeedInMps(); // seconds
                        sumLength += edge.getLengthInMeter();
                    }

                    if (sumTime > 0.0D) {
                        return sumLength / sumTime;
                    }
                }
            }
        }

        return 0.0D;
    }

    /**
     * Decides whether the next segment is too short for prep audio at the current speed; it is
     * false with no next segment or when the current segment is an L2L_U_TURN.
     */
    private static boolean isTightTurn(GuidanceSegment currentSegment, GuidanceSegment nextSegment, double averageSpeedKmh) {
        if (nextSegment == null) {
            return false;
        } else {
            if (null != currentSegment && currentSegment.getTurnType() == TurnType.L2L_U_TURN) {
                return false;
            } else {
                double segmentLengthM = nextSegment.getLengthInMeter();
                // Picks the band by speed (0–25, 25–35, 35–45, 45–55, above 55 mph). The turn is
                // tight when the band's prep-audio threshold exceeds the next segment length minus
                // its no-audio-after-turn threshold. For example, 150 m with thresholds 120 and 50
                // gives 120 > 100, so the turn is tight.
                return averageSpeedKmh <= 25.0D ? NavGuidanceAsset.getInstance().getThreshold("minThresholdsForPrepAudio", "mph_00_25") > segmentLengthM - (double) NavGuidanceAsset.getInstance().getThreshold("minThresholdsForNoAudioAfterTurn", "mph_00_25") : (averageSpeedKmh <= 35.0D ? NavGuidanceAsset.getInstance().getThreshold("minThresholdsForPrepAudio", "mph_25_35") > segmentLengthM - (double) NavGuidanceAsset.getInstance().getThreshold("minThresholdsForNoAudioAfterTurn", "mph_25_35") : (averageSpeedKmh <= 45.0D ? NavGuidanceAsset.getInstance().getThreshold("minThresholdsForPrepAudio", "mph_35_45") > segmentLengthM - (double) NavGuidanceAsset.getInstance().getThreshold("minThresholdsForNoAudioAfterTurn", "mph_35_45") : (averageSpeedKmh <= 55.0D ? NavGuidanceAsset.getInstance().getThreshold("minThresholdsForPrepAudio", "mph_45_55") > segmentLengthM - (double) NavGuidanceAsset.getInstance().getThreshold("minThresholdsForNoAudioAfterTurn", "mph_45_55") : NavGuidanceAsset.getInstance().getThreshold("minThresholdsForPrepAudio", "mph_55_1000") > segmentLengthM - (double) NavGuidanceAsset.getInstance().getThreshold("minThresholdsForNoAudioAfterTurn", "mph_55_1000"))));
            }
        }
    }
}
