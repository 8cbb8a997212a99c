/*
 * Static helpers that close a navigation session and hold route settings that apply only for the
 * session. stopNavigationSession stops guidance and clears the stored detour data on arrival. It
 * logs map data usage when trip distance and both endpoints are known, then ends duration logging,
 * hides the notification and clears the route. Finally it resets the trip distance and the session
 * route settings. The session getters return values set by the setters and otherwise fall back to
 * the user profile.
 */
package com.fenvovel.scout.module.nav.movingmap;

import android.content.Context;
import android.location.Location;

import com.fenvovel.core.location.TnLocationManager;
import com.fenvovel.core.log.TnLog;
import com.fenvovel.entity.vo.Entity;
import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.foundation.vo.LatLon;
import com.fenvovel.map.vo.RouteOption;
import com.fenvovel.map.vo.RouteStyle;
import com.fenvovel.scout.context.ScoutContextHelper;
import com.fenvovel.scout.data.store.DashboardDao;
import com.fenvovel.scout.data.store.MovingMapDao;
import com.fenvovel.scout.data.store.UserProfileDao;
import com.fenvovel.scout.kontagent.KontagentLoggerHelper;
import com.fenvovel.scout.log.TnDomainLogHelper;
import com.fenvovel.scout.module.map.resource.TileResourceUsageMonitor;
import com.fenvovel.scout.module.nav.NavNotificationManager;
import com.fenvovel.scout.module.nav.navguidance.NavGuidanceService;
import com.fenvovel.scout.util.EntityUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class NavigationHelper {
    /**
     * Process-wide map keyed by SessionRouteSetting names; it is emptied whenever a navigation
     * session stops.
     */
    private static Map<String, Object> sessionRouteSettingMap = new HashMap<>();

    public static void stopNavigationSession(Context context){
        NavGuidanceService.stopNavigation();

        // On arrival, a stored detour destination is removed if present; otherwise the stored
        // destination from before the detour is removed.
        if (MovingMapDao.getInstance().isArrived()) {
            if (DashboardDao.getInstance().getLastTripDetourDest() != null) {
                DashboardDao.getInstance().removeLastTripDetourDest();
            } else {
                DashboardDao.getInstance().removeLastTripDestBeforeDetour();
            }
        }

        int lastTripDistance = MovingMapDao.getInstance().getLastTripDistance();
        Location origin = MovingMapDao.getInstance().getLastTripOriginal() == null ? null
                : getLocationFromEntity(MovingMapDao.getInstance().getLastTripOriginal());
        Location destination = MovingMapDao.getInstance().getLastTripDestination() == null ? null
                : getLocationFromEntity(MovingMapDao.getInstance().getLastTripDestination());
        // -1 means no trip distance was recorded. Usage logging and stopping the tile monitor both
        // happen only when the distance and both endpoints exist.
        if (lastTripDistance > -1 && origin != null && destination != null) {
            try {
                TnDomainLogHelper.logMapDataUsage(lastTripDistance, origin, destination);
            } catch (JSONException e) {
                TnLog.log(LogEnum.LogPriority.debug, ScoutContextHelper.class, "Log Map Data Usage failed", e);
            }
            TileResourceUsageMonitor.getInstance().stop();
        }

        KontagentLoggerHelper.endLogNavigationDuration();

        NavNotificationManager.hideNotification();
        // A null route with zero values clears the route in the location manager.
        TnLocationManager.getInstance().setRoute(null, 0, 0, 0, 0);
        // Resetting to -1 keeps a later stop from logging the same trip again.
        MovingMapDao.getInstance().setLastTripDistance(-1);

        clearSessionRouteSetting();
    }

    public static Location getLocationFromEntity(Entity entity) {
        if (entity == null)
            return null;

        // Builds a Location from the entity's navigation location, under the provider name
        // "address".
        Location location = new Location("address");
        location.setLatitude(EntityUtil.getNavLocationForEntity(entity).getLatLon().getLat());
        location.setLongitude(EntityUtil.getNavLocationForEntity(entity).getLatLon().getLon());

        return location;
    }

    public static Location getLocationFromLatLon(LatLon latLon) {
        if (latLon == null)
            return null;

        Location location = new Location("address");
        location.setLatitude(latLon.getLat());
        location.setLongitude(latLon.getLon());
        return location;
    }

    public static void setSessionRouteStyle(RouteStyle routeStyle) {
        sessionRouteSettingMap.put(SessionRouteSetting.session_route_style.name(), routeStyle);
    }

    public static void setSessionRouteOptions(RouteOption routeOption) {
        sessionRouteSettingMap.put(SessionRouteSetting.session_route_options.name(), routeOption);
    }

    public static void clearSessionRouteSetting() {
        sessionRouteSettingMap.clear();
    }

    public static RouteStyle getSessionRouteStyle() {
        // Values of the wrong type or missing values fall back to the user profile's route style.
        Object routeStyle = sessionRouteSettingMap.get(SessionRouteSetting.session_route_style.name());
        if (routeStyle instanceof RouteStyle)
            return (RouteStyle) routeStyle;
        else
            return UserProfileDao.getInstance().getRouteStyle();
    }

    public static RouteOption getSessionRouteOption() {
        // Falls back to the user profile's route option when none is set for this session.
        Object routeOption = sessionRouteSettingMap.get(SessionRouteSetting.session_route_options.name());
        if (routeOption instanceof RouteOption)
            return (RouteOption) routeOption;
        else
            return UserProfileDao.getInstance().getRouteOption();
    }

    public enum SessionRouteSetting {
        session_route_style,
        session_route_options
    }
}
