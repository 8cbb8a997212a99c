/*
 * Builds a RouteRequest from the device fix, the destination entity, the user's stored route
 * option and style, and any waypoints. It sends the request to the map service and turns the
 * response into a map. ETA-only calls yield "eta" and "dist" from the first route. Full calls
 * yield "routes" and "routeRequestId". When there are several routes and no waypoints, the routes
 * are sorted by minutes, then by distance, and each one is logged. Checked service and JSON errors
 * are rethrown wrapped in a plain Exception.
 */
package com.fenvovel.data.local;

import android.content.Context;
import android.location.Location;

import com.fenvovel.core.app.TnApplication;
import com.fenvovel.entity.vo.Entity;
import com.fenvovel.foundation.vo.LatLon;
import com.fenvovel.foundation.vo.ServiceContext;
import com.fenvovel.lahaina.LahainaUtils;
import com.fenvovel.map.MapServiceException;
import com.fenvovel.map.vo.MapServiceStatus;
import com.fenvovel.map.vo.Route;
import com.fenvovel.map.vo.RouteInfo;
import com.fenvovel.map.vo.RouteOption;
import com.fenvovel.map.vo.RouteRequest;
import com.fenvovel.map.vo.RouteResponse;
import com.fenvovel.map.vo.RouteStyle;
import com.fenvovel.scout.context.ScoutContextHelper;
import com.fenvovel.scout.data.store.UserProfileDao;
import com.fenvovel.scout.log.TnDomainLogHelper;
import com.fenvovel.scout.log.TnLogshedLog;
import com.fenvovel.scout.module.ResponseStatus;
import com.fenvovel.scout.service.ServiceManager;
import com.fenvovel.scout.util.EntityUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class Directions {
    private Directions() {
    }

    /**
     * Returns null when the status is neither Ok nor one of the two statuses mapped to localized
     * exceptions. A full request whose Ok response has no routes throws a RuntimeException from
     * parseRouteResponse.
     */
    public static Map<String, Object> getDirections(Context context, Entity destAddr, Location location, int maxRouteNumber,
                                                    boolean etaOnly, List<com.fenvovel.map.vo.Location> waypoints) throws Exception {
        Map<String, Object> resultMap = null;
        RouteRequest request = new RouteRequest();

        com.fenvovel.map.vo.Location navLocation = new com.fenvovel.map.vo.Location();
        // With a null location the origin is sent as an empty Location, and heading and speed are
        // left unset.
        if (location != null) {
            LatLon latLon = new LatLon();
            latLon.setLat(location.getLatitude());
            latLon.setLon(location.getLongitude());
            navLocation.setLatLon(latLon);
            // A missing bearing is sent as heading -1. Bearing and speed are truncated to int,
            // e.g. a bearing of 359.7 becomes 359 and a speed of 2.9 m/s becomes 2.
            request.setHeading(location.hasBearing() ? (int) location.getBearing() : -1);
            request.setSpeedInMps((int) location.getSpeed());
        }
        request.setOrigin(navLocation);

        com.fenvovel.map.vo.Location destination = new com.fenvovel.map.vo.Location();
        destination.setLatLon(EntityUtil.getNavLocationForEntity(destAddr).getLatLon());
        destination.setAddress(destAddr.getAddress());
        request.setDestination(destination);

        request.setEdgeDetail(true);
        request.setMaxRouteNumber(maxRouteNumber);
        request.setLaneInfo(true);
        request.setSpeedLimit(true);
        request.setWithTrafficId(true);

        RouteOption option = UserProfileDao.getInstance().getRouteOption();
        RouteStyle style = UserProfileDao.getInstance().getRouteStyle();
        request.setStyle(style);
        request.setOption(option);

        if (waypoints != null) {
            for (com.fenvovel.map.vo.Location waypoint : waypoints) {
                request.addWayPoint(waypoint);
            }
        }

        // Must come after the defaults above, since it overrides the earlier setEdgeDetail(true).
        if (etaOnly) {
            request.setEtaOnly(true);
            request.setEdgeDetail(false);
        }

        ServiceContext requestContext = ScoutContextHelper.getInstance().getServiceContext("RouteCalculation");
        request.setContext(requestContext);

        ResponseStatus result = new ResponseStatus();
        RouteResponse response;
        // Starts as Ok and is replaced by the response's own status code once the call returns.
        int statusCode = MapServiceStatus.Ok.value();
        try {
            response = ServiceManager.getInstance().getMapService().directions(request);
            statusCode = response.getStatus().getStatusCode();
            if (statusCode == MapServiceStatus.Ok.value()) {
                if (etaOnly) {
                    resultMap = parseEtaResponse(response);
                } else {
                    // Whether waypoints exist decides whether parseRouteResponse may reorder the
                    // routes.
                    boolean hasWayPoints = waypoints != null && !waypoints.isEmpty();
                    resultMap = parseRouteResponse(request, response, result, hasWayPoints);

                    // The cast holds because parseRouteResponse stores the response's ArrayList
                    // under "routes".
                    ArrayList<Route> routes = (ArrayList<Route>) resultMap.get("routes");

                    int index = 0;
                    for (Route route : routes) {
                        // A fresh start entity is built per route from the origin coordinates.
                        // index follows the order after sorting, so the routes are logged as 0, 1,
                        // 2 and so on.
                        Entity start = new Entity();
                        start.setRooftopGeocode(request.getOrigin().getLatLon());
                        TnLogshedLog.processRouteCreationLog(route, start, destAddr,
                                index++, response.getResponseTime());
                    }
                }
            } else if (statusCode == MapServiceStatus.BadRequest.value()) {
                throw new Exception(context.getString(2131821352));
            } else if (statusCode == MapServiceStatus.PedestrianRouteTooLong.value()) {
                throw new Exception(context.getString(2131820872));
            }

            // Reached for Ok and for unmapped statuses. It is not reached when one of the two
            // mapped statuses throws, or when parsing throws.
            TnDomainLogHelper.logRouteEvent(requestContext, statusCode, navLocation, 
                    destination, destAddr, style, response, request.isEtaOnly(), 
                    "RoutesCalculation");
        } catch (MapServiceException e) {
            // Both checked failures surface as a plain Exception with the original as its cause.
            throw new Exception(e);
        } catch (JSONException e) {
            throw new Exception(e);
        }

        return resultMap;
    }

    private static Map<String, Object> parseEtaResponse(RouteResponse response) {
        Map<String, Object> resultMap = new HashMap<String, Object>();
        // An empty route list gives an empty map with no "eta" or "dist". Otherwise only the first
        // route is read.
        if (!response.getRoutes().isEmpty()) {
            RouteInfo routeInfo = response.getRoutes().get(0).getRouteInfo();
            resultMap.put("eta", LahainaUtils.getEta(response.getRoutes().get(0)));
            resultMap.put("dist", routeInfo.getTravelDistanceInMeters());
        }
        return resultMap;
    }

    private static Map<String, Object> parseRouteResponse(RouteRequest request,
                                                          RouteResponse response, ResponseStatus result, boolean hasWayPoints) {
        Map<String, Object> resultMap = new HashMap<String, Object>();
        // An Ok response with no routes is treated as a failure, reported with a localized
        // message.
        if (response.getRoutes().isEmpty()) {
            throw new RuntimeException(
                    TnApplication.application.getString(2131821903));
        }

        ArrayList<Route> routes = response.getRoutes();
        // Reordering happens only with two or more routes and no waypoints. The response's own
        // list is sorted in place.
        if (routes.size() > 1) {
            if (!hasWayPoints) {
                adjustRoutes(routes);
            }
        }

        resultMap.put("routes", routes);
        // The id comes from the service context attached to the request in getDirections.
        resultMap.put("routeRequestId",
                request.getContext().getRequestContext().getRequestId());

        return resultMap;
    }

    /**
     * Orders by whole minutes of travel time plus traffic delay, using integer division. For
     * example, 1250 s + 70 s gives 22 minutes and 1300 s + 30 s also gives 22, so the tie is
     * broken by shorter distance. When distance is also equal the comparator returns 0, and
     * Collections.sort, being stable, keeps the original order.
     */
    private static void adjustRoutes(ArrayList<Route> routes) {
        Collections.sort(routes, new Comparator<Route>() {

            @Override
            public int compare(Route route1, Route route2) {
                int time1 = (route1.getRouteInfo().getTravelTimeInSeconds() + route1
                        .getRouteInfo().getTrafficDelayInSeconds()) / 60;
                int time2 = (route2.getRouteInfo().getTravelTimeInSeconds() + route2
                        .getRouteInfo().getTrafficDelayInSeconds()) / 60;
                if (time1 == time2) {
                    if (route1.getRouteInfo().getTravelDistanceInMeters() == route2
                            .getRouteInfo().getTravelDistanceInMeters()) {
                        return 0;
                    }
                    return route1.getRouteInfo().getTravelDistanceInMeters() <= route2
                            .getRouteInfo().getTravelDistanceInMeters() ? -1 : 1;
                }
                return time1 <= time2 ? -1 : 1;
            }
        });
    }
}
