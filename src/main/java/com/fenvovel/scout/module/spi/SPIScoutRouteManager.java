/*
 * Works out driving ETAs from the device's last known position, or from a given origin, to saved
 * places, and caches them for a dashboard. refreshEtaStatus runs on a single-thread executor and
 * asks buildEtaRequest for a one-route directions result to home, work and the last trip
 * destination. It then writes the formatted ETA and distance strings into DashboardDao. etaStatus
 * later reads those cached strings back, turns them into seconds and distances, and wraps them as
 * JSON, while getEtaToEntity, getEtaFromToEntity and buildRouteRequest query the map service
 * directly for fresh values. The static retryTime counter and the isRefreshed flag carry state
 * between refresh runs.
 */
package com.fenvovel.scout.module.spi;

import android.text.TextUtils;

import com.fenvovel.core.location.TnLocationManager;
import com.fenvovel.core.log.TnLog;
import com.fenvovel.entity.vo.Entity;
import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.foundation.vo.LatLon;
import com.fenvovel.map.MapServiceException;
import com.fenvovel.map.vo.Location;
import com.fenvovel.map.vo.MapServiceStatus;
import com.fenvovel.map.vo.Route;
import com.fenvovel.map.vo.RouteInfo;
import com.fenvovel.map.vo.RouteOption;
import com.fenvovel.map.vo.RouteRequest;
import com.fenvovel.map.vo.RouteResponse;
import com.fenvovel.map.vo.RouteStyle;
import com.fenvovel.scout.context.ScoutContextHelper;
import com.fenvovel.scout.data.store.DashboardDao;
import com.fenvovel.scout.data.store.HomeWorkDao;
import com.fenvovel.scout.data.store.UserProfileDao;
import com.fenvovel.scout.service.ServiceManager;
import com.fenvovel.scout.util.DistanceUtil;
import com.fenvovel.scout.util.EntityUtil;
import com.fenvovel.scout.util.StringConverter;
import com.fenvovel.user.vo.SystemMarker;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SPIScoutRouteManager {

    /**
     * Static, so every instance writes ETA debug output to the same named logger.
     */
    static Logger loggereta = LoggerFactory.getLogger("WAIKIKI/DASHBOARD/ETA");
    /**
     * A single worker thread, so refresh tasks queued by refreshEtaStatus run one at a time in
     * submission order and never overlap each other.
     */
    ExecutorService etaRefreshService = Executors.newFixedThreadPool(1);

    /**
     * Written only on the executor thread. It is reset to false at the start of each run and set
     * to true once any of the three ETAs has been stored.
     */
    boolean isRefreshed = false;
    /**
     * Static, so all instances share it. It limits how many runs inside the five-minute window may
     * retry an ETA slot that is still empty, and it goes back to 2 after any run that stores a
     * value.
     */
    private static int retryTime = 2;//2 times if failed

    /**
     * Queues the work and returns at once. The callback runs on the executor thread, and only when
     * at least one ETA was stored during that run.
     */
    void refreshEtaStatus(final Runnable etaUpdateCallback) {

        etaRefreshService.execute(new Runnable() {

            @Override
            public void run() {
                boolean needRefresh = false;
                isRefreshed = false;
                // 5 * 60 * 1000 = 300000 ms, so a cache last updated more than five minutes ago
                // forces all three ETAs to be recomputed.
                if (System.currentTimeMillis() - DashboardDao.getInstance().getLastUpdateTime() > 5 * 60 * 1000) {
                    needRefresh = true;
                }

                // && binds tighter than ||, so this reads needRefresh || (home ETA empty &&
                // retryTime > 0). A stale cache always recomputes, and a fresh one only fills an
                // empty slot while retries remain.
                if (needRefresh || DashboardDao.getInstance().getLastHomeEta().isEmpty() && retryTime > 0) {
                    Entity entityHome = HomeWorkDao.getInstance().getHomeAddress();
                    if (entityHome != null) {

                        loggereta.debug("entity for home={}", entityHome.getAddress().getFormattedAddress());

                    } else {
                        loggereta.debug("entity for home is null");
                    }
                    if (entityHome != null) {

                        // A null origin means the route starts at the last known device location.
                        // omitIfTooClose is false, so home is routed however near it is.
                        RouteInfo ritHome = buildEtaRequest(null, entityHome, null, false);
                        if (ritHome != null) {
                            // Traffic delay is added to the plain travel time, for example 600 +
                            // 120 = 720 seconds.
                            long duration = ritHome.getTravelTimeInSeconds() + ritHome.getTrafficDelayInSeconds();
                            long distance = ritHome.getTravelDistanceInMeters();
                            loggereta.debug(" Home Eta is {}/{}", duration, distance);
                            // display eta as 1min minimum
                            long duration_for_homes;
                            // Short trips are raised to the floor, so a 35-second result is stored
                            // as 60 seconds.
                            if (duration < TimeUnit.MINUTES.toSeconds(1)) {
                                duration_for_homes = TimeUnit.MINUTES.toSeconds(1);
                            } else {
                                duration_for_homes = duration;
                            }
                            // convertTimestamp receives milliseconds, hence the seconds value is
                            // multiplied by 1000.
                            String formatETA = StringConverter.getInstance().convertTimestamp(null, duration_for_homes * 1000);
                            DashboardDao.getInstance().setLastHomeEta(formatETA);
                            DashboardDao.getInstance().setLastHomeEtaDistance(Long.toString(distance));
                            isRefreshed = true;
                        }
                    }

                }
                // Same grouping as the home check: either a stale cache, or an empty work slot
                // with retries left.
                if (needRefresh || DashboardDao.getInstance().getLastWorkEta().isEmpty() && retryTime > 0) {
                    Entity entityWork = HomeWorkDao.getInstance().getWorkAddress();
                    if (entityWork != null) {
                        loggereta.debug("entity for work={}", entityWork.getAddress().getFormattedAddress());

                    } else {
                        loggereta.debug("entity for work is null");
                    }
                    if (entityWork != null) {


                        // The variable is named ritHome, but here it holds the route to the work
                        // address.
                        RouteInfo ritHome = buildEtaRequest(null, entityWork, null, false);
                        if (ritHome != null) {
                            long duration = ritHome.getTravelTimeInSeconds() + ritHome.getTrafficDelayInSeconds();
                            long distance = ritHome.getTravelDistanceInMeters();
                            loggereta.debug("work Eta is {}/{}", duration, distance);
                            // display eta as 1min minimum
                            long duration_for_work;
                            if (duration < TimeUnit.MINUTES.toSeconds(1)) {
                                duration_for_work = TimeUnit.MINUTES.toSeconds(1);
                            } else {
                                duration_for_work = duration;
                            }
                            String formatETA = StringConverter.getInstance().convertTimestamp(null, duration_for_work * 1000);
                            DashboardDao.getInstance().setLastWorkEta(formatETA);
                            DashboardDao.getInstance().setLastWorkEtaDistance(Long.toString(distance));
                            isRefreshed = true;
                            loggereta.debug("refreshed=?{} for work",isRefreshed);
                        }
                    }

                }
                // The trip destination comes from DashboardDao rather than HomeWorkDao, and it
                // follows the same stale-or-empty rule.
                if (needRefresh || DashboardDao.getInstance().getLastTripEta().isEmpty() && retryTime > 0) {
                    Entity entityTrip = DashboardDao.getInstance().getLastTripDest();
                    if (entityTrip != null) {
                        // omitIfTooClose is true here. When the device is within 750 of the
                        // destination, no route is requested and the stored trip values stay
                        // unchanged.
                        RouteInfo ritHome = buildEtaRequest(null, entityTrip, null, true);
                        if (ritHome != null) {
                            long duration = ritHome.getTravelTimeInSeconds() + ritHome.getTrafficDelayInSeconds();
                            long distance = ritHome.getTravelDistanceInMeters();

                            // Unlike home and work, no one-minute floor is applied, so the raw
                            // duration is formatted.
                            String formatETA = StringConverter.getInstance().convertTimestamp(null, duration * 1000);
                            DashboardDao.getInstance().setLastTripEta(formatETA);
                            DashboardDao.getInstance().setLastTripEtaDistance(Long.toString(distance));
                            isRefreshed = true;
                            loggereta.debug("work Eta is {}/{}", duration, distance);
                            loggereta.debug("refreshed=?{} for work",isRefreshed);
                        }
                    }

                }
                // count down retries
                if (!needRefresh) {
                    // A run inside the five-minute window uses up a retry whether or not it stored
                    // anything. After two such runs retryTime is 0 and empty slots are no longer
                    // retried, until a stale run happens or a store succeeds.
                    retryTime--;
                }
                if (isRefreshed == true) {
                    // The timestamp moves only after a store. A run that stores nothing leaves the
                    // cache looking as old as before, so a stale cache is retried in full on the
                    // next call.
                    DashboardDao.getInstance().setLastUpdated(System.currentTimeMillis());
                    retryTime = 2;
                }
                // When nothing was stored, the caller is not notified.
                if (isRefreshed == true && etaUpdateCallback != null) {
                    etaUpdateCallback.run();
                }
            }
        });
    }

    /**
     * @param destEntity target entity
     * @param style route style
     * @return if route info is unavailable, return null
     */
    public Long getEtaToEntity(Entity destEntity, RouteStyle style) {

        // Starts from the last known device location and never skips a nearby destination.
        RouteInfo ritHome = buildEtaRequest(null, destEntity, style, false);

        if (null != ritHome) {
            // Cast to long before adding, giving travel time plus traffic delay in seconds. Null
            // is returned when no route came back.
            long duration = (long) ritHome.getTravelTimeInSeconds() + ritHome.getTrafficDelayInSeconds();

            return duration;
        }

        return null;
    }

    public Long getEtaFromToEntity(Entity origEntity, Entity destEntity, RouteStyle style) {
        // The given origin is used only when it resolves to a navigation location that has
        // coordinates. Otherwise this falls back to the device location through getEtaToEntity.
        if (origEntity != null && EntityUtil.getNavLocationForEntity(origEntity) != null &&
                EntityUtil.getNavLocationForEntity(origEntity).getLatLon() != null) {

            RouteInfo ritHome = buildEtaRequest(origEntity, destEntity, style, false);

            if (null != ritHome) {
                long duration = (long) ritHome.getTravelTimeInSeconds() + ritHome.getTrafficDelayInSeconds();

                return duration;
            }
            return null;
        } else {
            return getEtaToEntity(destEntity, style);
        }
    }

    /**
     * Reads only the cached strings and makes no routing call. It returns null for marker types
     * other than the three handled, or when the matching place is not set.
     */
    JSONObject etaStatus(SystemMarker type_validation) throws JSONException {

        switch (type_validation) {

            case HOME:
                Entity entityHome = HomeWorkDao.getInstance().getHomeAddress();
                if (entityHome != null) {
                    String home_eta = DashboardDao.getInstance().getLastHomeEta();
                    // The cached ETA string is parsed as hours:minutes into seconds. Any other
                    // shape, or an empty string, gives 0.
                    long eta_home = convertTimeStamp(home_eta);
                    String home_eta_distance = DashboardDao.getInstance().getLastHomeEtaDistance();
                    long eta_home_distance = convertDistance(home_eta_distance);
                    // The marker's enum name is passed along as the marker type for the external
                    // item id.
                    return buildEtaJsonObject(entityHome.getEntityId(), type_validation.toString(), eta_home, eta_home_distance);
                }
                break;
            case WORK:
                Entity  entityWork = HomeWorkDao.getInstance().getWorkAddress();
                if (entityWork != null) {
                    String work_eta = DashboardDao.getInstance().getLastWorkEta();
                    long eta_work = convertTimeStamp(work_eta);
                    String work_eta_distance = DashboardDao.getInstance().getLastWorkEtaDistance();
                    long eta_work_distance = convertDistance(work_eta_distance);
                    return buildEtaJsonObject(entityWork.getEntityId(), type_validation.toString(), eta_work, eta_work_distance);
                }
                break;
            case NAVIGATION_SUSPENDED:
                Entity  entityTrip = DashboardDao.getInstance().getLastTripDest();
                if (entityTrip != null) {
                    String trip_eta = DashboardDao.getInstance().getLastTripEta();
                    long eta_trip = convertTimeStamp(trip_eta);
                    String trip_eta_distance = DashboardDao.getInstance().getLastTripEtaDistance();
                    long eta_trip_distance = convertDistance(trip_eta_distance);
                    return buildEtaJsonObject(entityTrip.getEntityId(), type_validation.toString(), eta_trip, eta_trip_distance);
                }
                break;
            default:
                break;
        }
        // Reached by the default case and by any case whose entity is missing.
        return null;
    }

    /**
     * An empty entityId yields an empty JSON object rather than null, so callers always get an
     * object back.
     */
    private JSONObject buildEtaJsonObject(String entityId, String markerType, long travelTime, long travelDistance) throws JSONException {
        JSONObject object = new JSONObject();
        if (!TextUtils.isEmpty(entityId)) {
            // The internal entity id is converted to an external id together with the marker type.
            object.put("item_id", SPIUtil.toExternalItemId(entityId, markerType));
            JSONObject routeInfo = new JSONObject();
            routeInfo.put("travel_time_in_second", travelTime);
            routeInfo.put("travel_dist_in_meter", travelDistance);
            object.put("route_info", routeInfo);
        }
        return object;
    }

    /**
     * Build routes by route request
     * @param origEntity starting point entity
     * @param destEntity destination entity
     * @return routes, request id
     */
    public Map<String, Object> buildRouteRequest(Entity origEntity, Entity destEntity, RouteStyle style) {
        // On success the map holds the route list under "routes" and the request id under
        // "routeRequestId".
        Map<String, Object> response = new HashMap<String, Object>();
        RouteRequest request = new RouteRequest();
        Location origin = new Location();

        LatLon latLon = new LatLon();
        // With no origin entity, the last known device coordinates are copied into a new LatLon.
        if (origEntity == null) {
            latLon.setLat(TnLocationManager.getInstance().getLastKnownLocation().getLatitude());
            latLon.setLon(TnLocationManager.getInstance().getLastKnownLocation().getLongitude());
            origin.setLatLon(latLon);

        } else {
            latLon.setLat(EntityUtil.getNavLocationForEntity(origEntity).getLatLon().getLat());
            latLon.setLon(EntityUtil.getNavLocationForEntity(origEntity).getLatLon().getLon());
            origin.setLatLon(latLon);
        }

        request.setOrigin(origin);

        // The origin is built before this check, but a null destination returns null without
        // calling the map service.
        if (destEntity == null) {
            return null;
        }

        Location destination = new Location();
        destination.setLatLon(EntityUtil.getNavLocationForEntity(destEntity).getLatLon());
        request.setDestination(destination);
        request.setEtaOnly(false);
        request.setEdgeDetail(false);
        // One route, with no ETA-only shortcut and no edge detail.
        request.setMaxRouteNumber(1);

        RouteOption option = UserProfileDao.getInstance().getRouteOption();
        // An explicit style overrides the default style from the user profile. Route options
        // always come from the profile.
        request.setStyle(style == null ? UserProfileDao.getInstance().getRouteStyle() : style);
        request.setOption(option);
        // The request id reported back to the caller is read from this context after the call.
        request.setContext(ScoutContextHelper.getInstance().getServiceContext("RouteCalculation"));

        try {
            RouteResponse routeResponse = ServiceManager.getInstance().getMapService().directions(request);
            // Success needs an OK status code and a non-empty route list. Anything else falls
            // through and returns null.
            if (MapServiceStatus.Ok.value() == routeResponse.getStatus().getStatusCode() && !routeResponse.getRoutes().isEmpty()) {
                String requestId = request.getContext().getRequestContext().getRequestId();
                response.put("routes", routeResponse.getRoutes());
                response.put("routeRequestId", requestId);
                return response;
            }
        } catch (MapServiceException e) {
            // Map service failures are logged at warn level and end in a null result.
            TnLog.log(LogEnum.LogPriority.warn, this.getClass(), "buildEtaRequest", e);
        }
        return null;
    }

    /**
     * Returns the first route's info, or null when the destination is skipped as too close, when
     * the service fails, or when no routes come back. A null origin means the last known device
     * location.
     */
    private RouteInfo buildEtaRequest(Entity origEntity, Entity destEntity, RouteStyle style, boolean omitIfTooClose) {

        //calculate distance between the origin and the destination entity
        double distanceMoved = 0;
        // Straight-line distance from the destination to the origin, or to the device location
        // when no origin is given. It is used only for the closeness check below.
        if (origEntity != null) {
            distanceMoved = DistanceUtil.getDistance(EntityUtil.getNavLocationForEntity(destEntity).getLatLon(), EntityUtil.getNavLocationForEntity(origEntity).getLatLon());
        } else {
            distanceMoved = DistanceUtil.getDistance(EntityUtil.getNavLocationForEntity(destEntity).getLatLon(), TnLocationManager.getInstance().getLastKnownLocation());
        }

        int thumbnailDisplayRadius = 750;
        // skip if the destination is too close
        if (distanceMoved < thumbnailDisplayRadius && omitIfTooClose) {
            return null;
        }

        RouteRequest request = new RouteRequest();
        Location origin = new Location();
        if (origEntity != null)
            origin.setLatLon(EntityUtil.getNavLocationForEntity(origEntity).getLatLon());
        else {
            LatLon latLon = new LatLon();
            latLon.setLat(TnLocationManager.getInstance().getLastKnownLocation().getLatitude());
            latLon.setLon(TnLocationManager.getInstance().getLastKnownLocation().getLongitude());
            origin.setLatLon(latLon);

        }
        request.setOrigin(origin);

        Location destination = new Location();
        destination.setLatLon(EntityUtil.getNavLocationForEntity(destEntity).getLatLon());
        request.setDestination(destination);
        request.setEtaOnly(false);
        request.setEdgeDetail(false);
        request.setMaxRouteNumber(1);

        RouteOption option = UserProfileDao.getInstance().getRouteOption();
        request.setStyle(style == null ? UserProfileDao.getInstance().getRouteStyle() : style);
        request.setOption(option);
        request.setContext(ScoutContextHelper.getInstance().getServiceContext("RouteCalculation"));

        try {
            RouteResponse routeResponse = ServiceManager.getInstance().getMapService().directions(request);
            if (MapServiceStatus.Ok.value() == routeResponse.getStatus().getStatusCode() && !routeResponse.getRoutes().isEmpty()) {
                // maxRouteNumber is 1, so the first route is the only one requested.
                Route route = routeResponse.getRoutes().get(0);
                RouteInfo routeInfo = route.getRouteInfo();
                return routeInfo;
            }
        } catch (MapServiceException e) {
            TnLog.log(LogEnum.LogPriority.warn, this.getClass(), "buildEtaRequest", e);
        }
        return null;
    }

    /**
     *
     * @param etaTimeStamp timestamp is eta time format 10:20
     * @return convert to seconds
     */
    private long convertTimeStamp(String etaTimeStamp) {
        // For example "1:25" becomes 1 * 3600 + 25 * 60 = 5100 seconds. A null or empty string, or
        // one that does not split into exactly two parts, gives 0, and a non-numeric part throws
        // NumberFormatException.
        if (!TextUtils.isEmpty(etaTimeStamp)) {
            String[] timeStamps = etaTimeStamp.split(":");
            if (timeStamps.length == 2) {
                return Long.parseLong(timeStamps[0]) * 60 * 60 + Long.parseLong(timeStamps[1]) * 60;
            }
        }
        return 0l;
    }

    private long convertDistance(String distance) {
        // A null or empty string gives 0. Otherwise the whole string is parsed as a long, so
        // "4200" gives 4200.
        return distance != null && !TextUtils.isEmpty(distance) ? Long.parseLong(distance) : 0;
    }
}
