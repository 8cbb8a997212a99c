/*
 * Recalculates a route from the device's current location to a destination. requestDelegate builds
 * a single-route request with edge, lane, speed-limit and traffic-id details. It applies the
 * session's route style and options, and may ask the map service to prefer the original route's
 * remaining edges. The first returned route is stored for getRoute, or null on a non-OK status or
 * empty result. One map-service failure is retried; a second sets the service-exception flag.
 */
package com.fenvovel.scout.module.nav.navguidance.resource;

import android.location.Location;

import com.fenvovel.core.log.TnLog;
import com.fenvovel.entity.vo.Entity;
import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.foundation.vo.LatLon;
import com.fenvovel.foundation.vo.ServiceContext;
import com.fenvovel.map.MapServiceException;
import com.fenvovel.map.vo.Edge;
import com.fenvovel.map.vo.GuidanceSegment;
import com.fenvovel.map.vo.MapServiceStatus;
import com.fenvovel.map.vo.Path;
import com.fenvovel.map.vo.Route;
import com.fenvovel.map.vo.RouteOption;
import com.fenvovel.map.vo.RouteRequest;
import com.fenvovel.map.vo.RouteResponse;
import com.fenvovel.scout.context.ScoutContextHelper;
import com.fenvovel.scout.log.TnDomainLogHelper;
import com.fenvovel.scout.module.nav.movingmap.NavigationHelper;
import com.fenvovel.scout.service.ServiceManager;
import com.fenvovel.scout.util.EntityUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NavRouteRequestJob extends AbstractNavResourceJob {

    static Logger logger = LoggerFactory.getLogger("SCOUT/NAV");

    public boolean isServiceException() {
        return isServiceException;
    }

    /**
     * Set only after the retry also fails. It lets callers tell a service failure apart from a
     * null route caused by the status code.
     */
    private boolean isServiceException;
    private Location original;
    private Entity destination;
    private Route route;
    private int deviationCount;
    private int distToDestinationInMeters;
    private int currentPathIndex;
    private boolean isDefaultSelectedRoute;
    private Route originalRoute;
    private int currentEdgeIndex;
    private int currentSegmentIndex;
    /**
     * Counts retries of requestDelegate. It is kept on the job across the recursive call, so at
     * most one retry happens.
     */
    private int retryTime;
    /**
     * Response time reported by the map service for the last call that returned; zero if no
     * response was received.
     */
    private long responseTime;

    public NavRouteRequestJob(Location original, Entity destination, int deviationCount, int distToDestinationInMeters,
                              int currentPathIndex, boolean useOriginalRoute, Route originalRoute, int currentSegmentIndex, int currentEdgeIndex) {

        this.original = original;
        this.destination = destination;
        this.deviationCount = deviationCount;
        this.distToDestinationInMeters = distToDestinationInMeters;
        this.currentPathIndex = currentPathIndex;
        this.isDefaultSelectedRoute = useOriginalRoute;
        this.originalRoute = originalRoute;
        this.currentSegmentIndex = currentSegmentIndex;
        this.currentEdgeIndex = currentEdgeIndex;
    }

    public Route getRoute() {
        return route;
    }

    public Entity getDestination() {
        return destination;
    }

    public long getResponseTime() {
        return responseTime;
    }

    @Override
    protected void requestDelegate() {
        logger.debug("JW NavRouteRequestJob requestDelegate");
        RouteRequest routeRequest = new RouteRequest();

        com.fenvovel.map.vo.Location origin = new com.fenvovel.map.vo.Location();
        LatLon latLon = new LatLon();
        latLon.setLat(original.getLatitude());
        latLon.setLon(original.getLongitude());
        origin.setLatLon(latLon);
        routeRequest.setOrigin(origin);

        // The destination's navigation location supplies the coordinates, while the address is
        // copied from the entity itself.
        com.fenvovel.map.vo.Location fenvovelLoc = EntityUtil.getNavLocationForEntity(destination);

        com.fenvovel.map.vo.Location tdestination = new com.fenvovel.map.vo.Location();
        tdestination.setLatLon(fenvovelLoc.getLatLon());
        tdestination.setAddress(destination.getAddress());

        routeRequest.setDestination(tdestination);

        routeRequest.setEdgeDetail(true);
        routeRequest.setMaxRouteNumber(1);
        routeRequest.setDeviationCount(deviationCount);

        routeRequest.setLaneInfo(true);
        routeRequest.setSpeedLimit(true);
        routeRequest.setWithTrafficId(true);
        // Heading is -1 when the location has no bearing. Speed is truncated to whole metres per
        // second, e.g. 13.9 becomes 13.
        routeRequest.setHeading(original.hasBearing() ? (int) original.getBearing() : -1);
        routeRequest.setSpeedInMps((int) original.getSpeed());

        // drop the auto-calculated way points.
        if (routeRequest.getWayPoints() != null) {
            // Only points that are not auto-calculated are kept; the step is skipped when the
            // request has no way-point list.
            ArrayList<com.fenvovel.map.vo.Location> actualWayPoints = new ArrayList<com.fenvovel.map.vo.Location>(routeRequest.getWayPoints().size());
            for (com.fenvovel.map.vo.Location location : routeRequest.getWayPoints()) {
                if (location.getType() != com.fenvovel.map.vo.Location.LocationType.AutoCalculatedWayPoint) {
                    actualWayPoints.add(location);
                }
            }

            routeRequest.setWayPoints(actualWayPoints);
        }

        // use/avoid
        RouteOption options = NavigationHelper.getSessionRouteOption();
        routeRequest.setStyle(NavigationHelper.getSessionRouteStyle());
        routeRequest.setOption(options);
        if (shouldStayWithOriginalRoute()) {
            // The preference is added only when shouldStayWithOriginalRoute holds and the current
            // path has guidance segments.
            ArrayList<String> edgeIDs = edgeIDsOfCurrentPath();
            if (edgeIDs != null) {
                routeRequest.getOption().setPreferredEdgeIds(edgeIDs);
            }
        }

        ServiceContext context = ScoutContextHelper.getInstance().getServiceContext("RouteCalculation");
        routeRequest.setContext(context);
        try {
            RouteResponse response = ServiceManager.getInstance().getMapService().directions(routeRequest);
            responseTime = response.getResponseTime();

            int statusCode = response.getStatus().getStatusCode();

            logger.debug("JW NavRouteRequestJob requestDelegate status code {} {} {}", statusCode, response.getRoutes(), response.getRequestUrl());

            // Only the first route is used because the request asks for at most one. The outcome
            // is logged as a deviation route event either way.
            if (response.getStatus().getStatusCode() == MapServiceStatus.Ok.value() && response.getRoutes().size() > 0) {
                route = response.getRoutes().get(0);
            } else {
                route = null;
            }

            // log
            TnDomainLogHelper.logRouteEvent(context,
                    statusCode,
                    origin,
                    tdestination,
                    destination,
                    routeRequest.getStyle(),
                    response,
                    routeRequest.isEtaOnly(), "Deviation");
        } catch (MapServiceException e) {
            logger.error("JW NavRouteRequestJob requestDelegate MapServiceException", e);
            TnLog.log(LogEnum.LogPriority.warn, this.getClass(), "MapRouteResourceRequestJob failed.", e);
            // The first failure rebuilds and resends the whole request. retryTime is not reset, so
            // a second failure sets isServiceException and leaves route unset.
            if (retryTime < 1) {
                retryTime++;
                requestDelegate();
            } else {
                isServiceException = true;
            }
        } catch (JSONException e) {
            // A JSON error is only logged; route keeps its previous value and the exception flag
            // stays false.
            TnLog.log(LogEnum.LogPriority.warn, this.getClass(), "MapRouteResourceRequestJob", e);
        }
    }

    // decide if the new route should prefer the remaining edges of the current path
    private boolean shouldStayWithOriginalRoute() {
        // Remaining distance as a fraction of the original route's full travel distance, e.g. 40
        // km left of a 45 km route gives about 0.89.
        double ratio = distToDestinationInMeters / (1.0 * originalRoute.getRouteInfo().getTravelDistanceInMeters());
        // All four must hold: the route was not the default-selected one, at least 5 km remain, at
        // least 80% of the route remains, and there have been at most two deviations. With 40 of
        // 45 km left, two deviations give true and three give false.
        if (this.isDefaultSelectedRoute == false && distToDestinationInMeters >= 5 * 1000 && ratio >= 0.8 && deviationCount <= 2) {
            return true;
        }
        return false;
    }

    // edge ids of the current path from the current segment and edge onward
    private ArrayList<String> edgeIDsOfCurrentPath() {
        // currentPathIndex must be within the original route's path list, since get runs before
        // the null check.
        Path path = originalRoute.getPaths().get(currentPathIndex);
        if (path == null || path.getGuidanceSegments() == null) {
            return null;
        }

        ArrayList<String> edgeIDs = new ArrayList<String>();
        // Walks from the current segment to the end of the path. Only the first segment starts at
        // currentEdgeIndex; later ones start at edge 0. E.g. segment 3, edge 5 collects edges 5
        // onward of segment 3, then every edge of segments 4 onward.
        for (int i = currentSegmentIndex, iCount = path.getGuidanceSegments().size();
             i < iCount; i++) {
            GuidanceSegment segment = path.getGuidanceSegments().get(i);

            for (int j = (i == currentSegmentIndex) ? currentEdgeIndex : 0, jCount = segment.getEdges().size();
                 j < jCount; j++) {
                Edge edge = segment.getEdges().get(j);

                // Edges without map edge ids add nothing. The result can be an empty list, which
                // the caller still applies as the preference.
                if (edge.getMapEdgeIds() != null) {
                    edgeIDs.addAll(edge.getMapEdgeIds());
                }
            }
        }
        return edgeIDs;
    }
}
