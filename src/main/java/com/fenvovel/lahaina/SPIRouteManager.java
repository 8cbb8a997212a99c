/*
 * Requests driving directions from the map service on a background thread and hands the parsed
 * result to a callback on the main thread. Each public entry point starts a named TnThread that
 * calls getDirectionsImpl. That method builds a RouteRequest from the origin (a given location or
 * the last known one), the destination entity, the user's route style and option, and any way
 * points. It then sends the request and packs the outcome into a three-slot array: a result map,
 * the status code and a message. handleTaskCompletedCallbackResult posts that array to the main
 * looper and unpacks it into the callback, while parseRouteResponse remembers the request id of
 * the last response that held routes.
 */
package com.fenvovel.lahaina;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.fenvovel.core.app.TnApplication;
import com.fenvovel.core.app.TnThread;
import com.fenvovel.core.location.TnLocationManager;
import com.fenvovel.core.log.TnLog;
import com.fenvovel.entity.vo.Entity;
import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.foundation.vo.LatLon;
import com.fenvovel.foundation.vo.ServiceContext;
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
import java.util.Map;

import org.json.JSONException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class SPIRouteManager {
    static Logger logger = LoggerFactory.getLogger("SCOUT/APP");
    /**
     * Written on worker threads, in parseRouteResponse, and only when a response held at least one
     * route; a failed or empty response leaves the previous id in place.
     */
    private String lastRouteRequestId;// request id of the last parsed route response

    public SPIRouteManager() {
    }
    
    /**
     * Returns at once; the route is computed on a worker thread from the last known location, with
     * no way points, and the callback later runs on the main thread.
     */
    public void getDirections(final Context context, final Entity dest, final int maxRouteNumber, final boolean etaOnly, final SPIService.TaskCompletedCallback callback) {
    	new TnThread("GET_DIRECTIONS", new Runnable() {
			@Override
			public void run() {
				Object[] result = getDirectionsImpl(context, dest, maxRouteNumber, etaOnly, null);
				handleTaskCompletedCallbackResult(callback, result);
			}
    	}).start();
    }
    
    /**
     * Same flow, but the route starts at the given location; a null location makes
     * getDirectionsImpl fall back to the last known location.
     */
    public void getDirections(final Location routeOriginLocation, final Context context, final Entity dest, final int maxRouteNumber, final boolean etaOnly, final SPIService.TaskCompletedCallback callback) {
    	new TnThread("GET_DIRECTIONS_WITH_ORIGIN", new Runnable() {
			@Override
			public void run() {
				Object[] result = getDirectionsImpl(routeOriginLocation, context, dest, maxRouteNumber, etaOnly, null);
				handleTaskCompletedCallbackResult(callback, result);
			}
    	}).start();
    }

    /**
     * Way points are passed through to the request, and a non-empty list also stops
     * parseRouteResponse from reordering the returned routes.
     */
    public void getDirectionsWithWayPoint(final Context context, final Entity dest, final int maxRouteNumber, final boolean etaOnly, final ArrayList<com.fenvovel.map.vo.Location> markersWayPoints, final SPIService.TaskCompletedCallback callback){
    	new TnThread("GET_DIRECTIONS_WITH_WAYPOINT", new Runnable() {
			@Override
			public void run() {
				Object[] result = getDirectionsImpl(context, dest, maxRouteNumber, etaOnly, markersWayPoints);
				handleTaskCompletedCallbackResult(callback, result);
			}
    	}).start();
    }

    /**
     * Does the same work as getDirectionsWithWayPoint, under a different thread name.
     */
    public void getDirectionsForDestinationWithWayPoint(final Context context, final Entity destination, final int maxRouteNumber, final boolean etaOnly,
                                                        final ArrayList<com.fenvovel.map.vo.Location> markersWayPoints, final SPIService.TaskCompletedCallback callback){
        new TnThread("GET_DIRECTIONS_FOR_DESTINATION_WITH_WAYPOINT", new Runnable() {
            @Override
            public void run() {
                Object[] result = getDirectionsImpl(context, destination, maxRouteNumber, etaOnly, markersWayPoints);
                handleTaskCompletedCallbackResult(callback, result);
            }
        }).start();
    }
    
	/**
	 * A Handler on the main looper makes the callback run on the UI thread whichever worker
	 * produced the result. Slot 0 is the result map, slot 1 the status code and slot 2 the
	 * message; a null array is reported as a null map, status 0 and a null message.
	 */
	private void handleTaskCompletedCallbackResult(final SPIService.TaskCompletedCallback callback, final Object[] result) {
		Handler handler = new Handler(Looper.getMainLooper());
		
		handler.post(new Runnable() {
			@Override
			public void run() {
	    		if(result == null) {
	    			callback.onTaskCompleted(null, 0, null);
	    		} else {
	    			callback.onTaskCompleted(
	    					(Map<String, Object>) ((result[0] == null)?null:(Map<String, Object>)result[0]), 
	    					(int) ((result[1] == null)?null:(int)result[1]), 
	    					(String) ((result[2] == null)?null:result[2].toString()));
	    		}
			}
		});
	}
    
    /**
     * Convenience overload that always asks for full routes, not just an ETA.
     */
    public void getDirections(Context context, Entity entity, int maxRouteNumber, SPIService.TaskCompletedCallback callback) {
    	getDirections(context, entity, maxRouteNumber, false, callback);
    }
    
    /**
     * Runs synchronously on the calling thread. Slot 0 is filled only when the service answers Ok,
     * while slots 1 and 2 are filled after the try block, so the caller gets a status code and
     * message on success and on a caught exception alike.
     */
    private Object[] getDirectionsImpl(Location routeOriginLocation, Context context, Entity dest, int maxRouteNumber, final boolean etaOnly, final ArrayList<com.fenvovel.map.vo.Location> markersWayPoints) {
        RouteRequest routeRequest = new RouteRequest();

        com.fenvovel.map.vo.Location originLocation = null;
        com.fenvovel.map.vo.Location destinationLocation = null;
        RouteStyle routeStyle = null;
        RouteOption routeOption = null;
        ServiceContext serviceContext = null;
        RouteResponse routeResponse = null;
        Object[] result = new Object[3];
        // Starts as UnknownError, so a request that throws before the response arrives reaches
        // the caller as a failure, with a null map in slot 0.
        int statusCode= MapServiceStatus.UnknownError.value();
        ResponseStatus responseStatus = new ResponseStatus();

        long startTime = System.currentTimeMillis();
        logger.debug("getDirectionsImpl BEGIN ");

        // update latest location
        try {
            originLocation = new com.fenvovel.map.vo.Location();
            Location lastLocation;
            // The five-argument overload already passes the last known location, so this fallback
            // matters only when a caller of the origin overload passes null.
            if(routeOriginLocation == null) {
            	lastLocation = TnLocationManager.getInstance().getLastKnownLocation();
            } else {
            	lastLocation = routeOriginLocation;
            }
            LatLon currentCoordinate = new LatLon();
            currentCoordinate.setLat(lastLocation.getLatitude());
            currentCoordinate.setLon(lastLocation.getLongitude());
            originLocation.setLatLon(currentCoordinate);
            // The heading is -1 when the fix carries no bearing; otherwise the float is truncated,
            // so 271.8 degrees is sent as 271. Speed is truncated the same way, 13.9 m/s becoming
            // 13.
            routeRequest.setHeading(lastLocation.hasBearing() ? (int) lastLocation.getBearing() : -1);
            routeRequest.setSpeedInMps((int) lastLocation.getSpeed());
            logger.debug("JW route original location {},{}", originLocation.getLatLon().getLat(), originLocation.getLatLon().getLon());
            routeRequest.setOrigin(originLocation);

            destinationLocation = new com.fenvovel.map.vo.Location();

            // Coordinates come from the entity's navigation location, as given by EntityUtil,
            // while the address is taken from the entity itself.
            destinationLocation.setLatLon(EntityUtil.getNavLocationForEntity(dest).getLatLon());
            destinationLocation.setAddress(dest.getAddress());
            routeRequest.setDestination(destinationLocation);

            // Full-detail flags are set for every request; the ETA branch below switches edge
            // detail back off.
            routeRequest.setEdgeDetail(true);
            routeRequest.setMaxRouteNumber(maxRouteNumber);
            routeRequest.setLaneInfo(true);
            routeRequest.setSpeedLimit(true);
            routeRequest.setWithTrafficId(true);

            // second: fill the parameter using user setting
            routeOption = UserProfileDao.getInstance().getRouteOption();
            routeStyle = UserProfileDao.getInstance().getRouteStyle();
            routeRequest.setStyle(routeStyle);
            routeRequest.setOption(routeOption);
            
            // way point
            if(markersWayPoints != null) {
            	// Way points are added in list order; the log line prints each one as longitude
            	// then latitude.
            	for(com.fenvovel.map.vo.Location wayPointLocation : markersWayPoints) {
            		logger.debug("{} Add the way point to the route {} {}", getClass().getName(), wayPointLocation.getLatLon().getLon(), wayPointLocation.getLatLon().getLat());
            		routeRequest.addWayPoint(wayPointLocation);
            	}
            }

            // third: special process for different mode
            if (etaOnly) {
                routeRequest.setEtaOnly(false);
                routeRequest.setEdgeDetail(false);
            }

            // The context's request id is what parseRouteResponse later stores as
            // lastRouteRequestId.
            serviceContext = ScoutContextHelper.getInstance().getServiceContext("RouteCalculation");
            routeRequest.setContext(serviceContext);

            // send route request
            routeResponse = ServiceManager.getInstance().getMapService().directions(routeRequest);

            // From here on statusCode holds the service's code, replacing the UnknownError
            // default; only non-Ok codes put a message into responseStatus.
            statusCode = routeResponse.getStatus().getStatusCode();

            // check the route response status
            if (statusCode != MapServiceStatus.Ok.value()) {
                // error occurred during route calculation, set it to response status
                // handle some MapService status code
                if (statusCode == MapServiceStatus.BadRequest.value()) {
                    // invalid request, try again
                    responseStatus.setMessage(context.getString(R.string.common_invalid_request_try_again));
                } else if (statusCode == MapServiceStatus.PedestrianRouteTooLong.value()) {
                    // Bad requests and over-long walking routes get app-specific messages; any
                    // other failure code is copied into responseStatus as the map service status.
                    responseStatus.setMessage(context.getString(R.string.walk_route_too_long_msg));
                } else {
                    // do not support other status code yet, common handling
                    responseStatus.setServiceStatus(ResponseStatus.ServiceType.map, routeResponse.getStatus());
                }

            } else {
                // everything ok, check the etaOly mode or not
                if (etaOnly) {
                    // In ETA mode the map holds only "eta" and "dist" for the first route, or
                    // nothing when no route came back.
                    result[0] = parseEtaResponse(routeResponse);
                } else {
                    // Create the route model from route response
                    result[0] = parseRouteResponse(routeRequest, routeResponse,
                            responseStatus, markersWayPoints != null && !markersWayPoints.isEmpty());
                    // Pulled back out of the result map only to write one creation log per route.
                    // The index is the route's position after sorting, so the fastest sorted route
                    // is logged as 0.
                    @SuppressWarnings("unchecked")
                    ArrayList<Route> routes = (ArrayList<Route>)((Map<String, Object>)result[0]).get("routes");
                    if (routes != null)
                    {
                        int index = 0;
                        for (Route route : routes)
                        {
                            // A throwaway entity carries the request origin as its rooftop
                            // geocode, because the log helper takes entities for both ends.
                            Entity entity1 = new Entity();
                            entity1.setRooftopGeocode(routeRequest.getOrigin().getLatLon());
                            TnLogshedLog.processRouteCreationLog(route, entity1, dest, index++, routeResponse.getResponseTime());
                        }
                    }
                }
            }

            logger.debug("JW -- new status code1: {}", statusCode);

            //Logshed.
            TnDomainLogHelper.logRouteEvent(serviceContext, statusCode, originLocation, destinationLocation,
                    dest, routeStyle, routeResponse, routeRequest.isEtaOnly(), "RoutesCalculation");
        } catch (MapServiceException e) {
            // Either caught failure leaves statusCode at its last value: UnknownError if it
            // happened before a response arrived, or the response's own code if it happened
            // afterwards, in which case slot 0 may still be null.
            logger.error("JW -- new status code2: ", e);
            TnLog.log(LogEnum.LogPriority.warn, getClass(), "buildRouteRequest", e);
        } catch (JSONException jsonError) {
            logger.error("JW -- new status code3: ", jsonError);
            TnLog.log(LogEnum.LogPriority.warn, getClass(), "buildRouteRequest", jsonError);
        }

        long endTime = System.currentTimeMillis();
        logger.debug("JW getDirectionsImpl END {}", endTime - startTime);
        result[1] = statusCode;
        result[2] = responseStatus.getMessage();
        return result;
    }

    /**
     * Resolves the last known location before delegating, so the origin is fixed at the moment the
     * worker thread runs.
     */
    private Object[] getDirectionsImpl(Context context, Entity dest, int maxRouteNumber, final boolean etaOnly, final ArrayList<com.fenvovel.map.vo.Location> markersWayPoints) {
        return getDirectionsImpl(TnLocationManager.getInstance().getLastKnownLocation(), context, dest, maxRouteNumber, etaOnly, markersWayPoints);
    }
    
    /**
     * Only the first route counts: its ETA comes from LahainaUtils.getEta and its distance is in
     * meters. An empty route list gives an empty map, so the callback sees no "eta" key, yet the
     * status stays Ok.
     */
    private Map<String, Object> parseEtaResponse(RouteResponse routeResponse) {
        Map<String, Object> map = new HashMap<String, Object>();

        if (!routeResponse.getRoutes().isEmpty()) {
            RouteInfo routeInfo = ((Route) routeResponse.getRoutes().get(0)).getRouteInfo();
            map.put("eta", LahainaUtils.getEta(((Route) routeResponse.getRoutes().get(0))));
            map.put("dist", routeInfo.getTravelDistanceInMeters());
        }
        return map;
    }
    
    /**
     * A non-empty response yields "routes" and "routeRequestId". An empty one yields an empty map
     * plus a no-route message, while the status code the caller receives is still Ok.
     */
    private Map<String, Object> parseRouteResponse(RouteRequest routeRequest, RouteResponse routeResponse,
                                                   ResponseStatus responseStatus, boolean hasWayPoints) {
    	logger.debug("SPIRouteManager  parseRouteResponse BEGIN");
        Map<String, Object> parsedRouteResponse = new HashMap<String, Object>();
        if (!routeResponse.getRoutes().isEmpty()) {
            ArrayList<Route> routesList = routeResponse.getRoutes();

            // routes with way points keep the server order
            if (routesList.size() > 1 && !hasWayPoints) {
                // Sorting happens only with two or more routes and no way points; otherwise the
                // server's order is kept.
                adjustRoutes(routesList);
            }

            parsedRouteResponse.put("routes", routesList);
            // Taken from the service context set on the request in getDirectionsImpl, so it
            // identifies the request that produced these routes.
            lastRouteRequestId = routeRequest.getContext().getRequestContext().getRequestId();
            parsedRouteResponse.put("routeRequestId", lastRouteRequestId);
            logger.debug("SPIRouteManager  parseRouteResponse END");
        } else {
            responseStatus.setMessage(TnApplication.application.getString(R.string.route_info_do_not_have_route));
        }
        return parsedRouteResponse;
    }
    
    /**
     * Sorts in place, ascending, by whole minutes of travel time plus traffic delay, breaking ties
     * by distance. For example, 600 s + 90 s is 11 minutes and 700 s + 0 s is also 11, so a route
     * of 7500 m then goes ahead of one of 8000 m. Because of the integer division, totals of 601 s
     * and 659 s count as equal.
     */
    private void adjustRoutes(ArrayList<Route> routesList) {
        // Call Collections.sort with a comparator based on fastest/shortest
        Collections.sort(routesList, new Comparator<Route>() {
            @Override
            public int compare(Route route1, Route route2) {
                int time1 = (route1.getRouteInfo().getTravelTimeInSeconds() + route1.getRouteInfo().getTrafficDelayInSeconds()) / 60;
                int time2 = (route2.getRouteInfo().getTravelTimeInSeconds() + route2.getRouteInfo().getTrafficDelayInSeconds()) / 60;

                if (time1 == time2) {
                    // If the time is the same, fall back on distance
                    int distance1 = route1.getRouteInfo().getTravelDistanceInMeters();
                    int distance2 = route2.getRouteInfo().getTravelDistanceInMeters();
                    
                    if(distance1 == distance2) {
                    	return 0;
                    } else {
                    	return (distance1 <= distance2) ? -1 : 1;
                    }
                } else {
                    return (time1 <= time2) ? -1 : 1;
                }
            }
        });
    }

	/**
	 * Returns null until some response with at least one route has been parsed.
	 */
	public String getLastRouteRequestId() {
		return lastRouteRequestId;
	}
    
}
