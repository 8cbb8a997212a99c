/*
 * Reads and writes user profile settings as string key/value pairs through a remote user service,
 * with a bounded in-memory LruCache in front of it. Typed getters turn the stored strings into
 * enums, booleans and ints, and fall back to fixed defaults when a value is missing or unreadable.
 * Setters put the new string into the cache first and then send a save request for it. syncProfile
 * asks the service to sync profile data, records the returned timestamp and empties the cache, so
 * later reads go back to the service. The last sync time is also written to a local sortable map
 * store, and that store's name is the prefix of every cache key.
 */
package com.fenvovel.scout.data.store;

import android.text.TextUtils;

import androidx.collection.LruCache;

import com.fenvovel.core.app.TnApplication;
import com.fenvovel.core.log.TnLog;
import com.fenvovel.core.storage.TnSortableMapStorage;
import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.map.vo.RouteOption;
import com.fenvovel.map.vo.RouteStyle;
import com.fenvovel.scout.context.ScoutContextHelper;
import com.fenvovel.scout.module.ResponseStatus;
import com.fenvovel.scout.service.ServiceManager;
import com.fenvovel.user.UserServiceException;
import com.fenvovel.user.vo.ListProfilesRequest;
import com.fenvovel.user.vo.ListProfilesResponse;
import com.fenvovel.user.vo.Profile;
import com.fenvovel.user.vo.SaveProfileRequest;
import com.fenvovel.user.vo.SyncDataType;
import com.fenvovel.user.vo.SyncRequest;
import com.fenvovel.user.vo.SyncResponse;
import com.fenvovel.user.vo.UserServiceStatus;

import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reached only through getInstance(); all callers share the one cache and see each other's writes
 * at once.
 */
public class UserProfileDao {
    static Logger logger = LoggerFactory.getLogger("SCOUT/APP");

    /**
     * Singleton instance of this manager.
     */
    private static UserProfileDao instance = new UserProfileDao();

    /**
     * Holds up to 100 entries, counted one per entry. Keys are the store name plus the profile
     * key. Values are Strings for profile keys and a Long for "lastSyncTime".
     */
    private LruCache<String, Object> ramCache = new LruCache<String, Object>(100);

    /**
     * Instances can only be retrieved through getInstance().
     */
    private UserProfileDao() {
    }

    /**
     * ProfileKeys for this application.
     */
    public enum ProfileKeys {
        /**
         * Each constant's name() is the key sent to the service, so renaming a constant changes
         * the key, and values saved under the old name are no longer found.
         */
        invalid,
        key_traffic_alert, key_traffic, map_routing_avoidTraffic,
        map_routing_avoidFerries, map_routing_avoidTolls, map_routing_useCarPoolLanes, map_routing_avoidHighway, map_routing_avoidCrossBorder, map_routing_routeType,
        scout_navigation_mapColor, scout_navigation_mapStyle, scout_navigation_backlight, scout_navigation_carIcon,
        scout_navigation_audioGuidance, scout_navigation_trafficAudioGuidance, scout_navigation_showTrafficIncidents, scout_navigation_showTrafficCameras,
        scout_navigation_showSpeedTraps, scout_navigation_audioDuringCall, scout_general_showCalendarNotification, scout_general_region,
        scout_general_units, scout_general_parking_locations_saved, scout_general_parking_locations_not_saved, user_profile_firstName, user_profile_lastName,
        user_profile_contact_email, user_profile_syncCarLocaion, user_loggedFtueLockEvent, user_loggedFtueSkipLockEvent, auto_maker, car_id, skip_count, can_prompt_whats_new;
    }

    /**
     * Returns the singleton instance of this mgr.
     */
    public static UserProfileDao getInstance() {
        return UserProfileDao.instance;
    }

    /**
     * An empty or missing value gives north_america. A name that is not a Region makes valueOf
     * throw; the error is logged at debug and north_america is kept.
     */
    public Region getRegion() {
        String region = getProfileValueForKey(ProfileKeys.scout_general_region.name());
        Region r = Region.north_america;
        if (region != null && region.trim().length() > 0) {
            try {
                r = Region.valueOf(region);
            } catch (Throwable t) {
                TnLog.log(LogEnum.LogPriority.debug, getClass(), "getRegion", t);
            }
        }
        return r;
    }

    public void setSkipCount(int count) {
        setProfileValue(ProfileKeys.skip_count.name(), String.valueOf(count));
    }

    public int getSkipCount() {
        String value = getProfileValueForKey(ProfileKeys.skip_count.name());
        if (!TextUtils.isEmpty(value)) {
            // A stored value that is not a number makes parseInt throw NumberFormatException,
            // which is not caught here. A null or empty value reads as 0.
            return Integer.parseInt(value);
        }
        return 0;
    }

    public void setCanPromptWhatsNew(boolean value) {
        setProfileValue(ProfileKeys.can_prompt_whats_new.name(), String.valueOf(value));
    }

    public boolean canPromptWhatsNew() {
        // parseBoolean treats null, "" and anything other than "true" (ignoring case) as false, so
        // prompting stays off until true has been saved.
        return Boolean.parseBoolean(getProfileValueForKey(ProfileKeys.can_prompt_whats_new.name()));
    }


    public void setAutoMaker(String maker) {
        setProfileValue(ProfileKeys.auto_maker.name(), maker);
    }

    public void setCarId(String carId) {
        setProfileValue(ProfileKeys.car_id.name(), carId);
    }

    public String getAutoMaker() {
        return getProfileValueForKey(ProfileKeys.auto_maker.name());
    }

    public String getCarId() {
        return getProfileValueForKey(ProfileKeys.car_id.name());
    }

    /**
     * Only this method is synchronized. It returns true only for a non-null reply whose status is
     * OK. A non-OK reply copies its status into responseStatus. A null reply, or a
     * UserServiceException, which is logged, returns false and leaves responseStatus unchanged.
     */
    public synchronized boolean syncProfile(ResponseStatus responseStatus) {
        SyncRequest syncReq = new SyncRequest();
        syncReq.setSyncDataType(SyncDataType.PROFILE);
        syncReq.setContext(ScoutContextHelper.getInstance().getServiceContext("syncRequest"));
        syncReq.setApplicationId(ScoutContextHelper.getInstance().getApplicationId());
        syncReq.setApplicationSignature(ScoutContextHelper.getInstance().getApplicationSignature());
        syncReq.setSecureToken(ScoutContextHelper.getInstance().getSecureToken());
        try {
            SyncResponse syncResp = ServiceManager.getInstance().getUserService().sync(syncReq);
            if (syncResp != null && syncResp.getStatus().getStatusCode() == UserServiceStatus.OK.value()) {
                //get last sync time and update global storage
                long lastSyncTime = syncResp.getLatestSyncTimestamp();
                // setLastSyncTime puts the Long into the cache and then the evictAll below removes
                // it again. The copy in the local store stays.
                UserProfileDao.getInstance().setLastSyncTime(lastSyncTime);
                // Drops every value cached before the sync, so each getter fetches again from the
                // service instead of returning values the sync may have replaced.
                ramCache.evictAll();
                return true;
            } else {
                if (syncResp != null) {
                    responseStatus.setServiceStatus(ResponseStatus.ServiceType.user, syncResp.getStatus());
                }
            }
        } catch (UserServiceException exe) {
            TnLog.log(LogEnum.LogPriority.warn, getClass(), "saveProfile", exe);
        }
        return false;
    }

    public void setUnitsType(UnitsType type) {
        setProfileValue(ProfileKeys.scout_general_units.name(), type.name());
    }

    /**
     * A stored name wins. An unknown name is logged and gives imperial, without looking at the
     * locale. Only an empty or missing value uses the device locale: fr_CA, en_CA or any "fr"
     * language gives metric, so fr_FR gives metric and en_US gives imperial.
     */
    public UnitsType getUnitsType() {
        String value = getProfileValueForKey(ProfileKeys.scout_general_units.name());
        UnitsType unitsType = UnitsType.imperial;
        if (value != null && value.trim().length() > 0) {
            try {
                unitsType = UnitsType.valueOf(value);

            } catch (Throwable t) {
                TnLog.log(LogEnum.LogPriority.debug, getClass(), "getUnitsType", t);
            }
        } else {
            Locale locale = TnApplication.application.getResources().getConfiguration().locale;
            if (locale.equals(Locale.CANADA_FRENCH) || locale.equals(Locale.CANADA) || locale.getLanguage().equals("fr")) {
                unitsType = UnitsType.metric;
            }
        }

        return unitsType;
    }

    public void setRouteType(RouteType type) {
        setProfileValue(ProfileKeys.map_routing_routeType.name(), type.name());
    }

    public int getSavedParkingLocations() {
        String value = getProfileValueForKey(ProfileKeys.scout_general_parking_locations_saved.name());
        if (!TextUtils.isEmpty(value)) {
            return Integer.valueOf(value);
        }
        return 0;
    }

    public void setSavedParkingLocations(int saved) {
        // Goes through the enum overload, which logs the key and value at debug and then saves by
        // name().
        setProfileValue(ProfileKeys.scout_general_parking_locations_saved, String.valueOf(saved));
    }

    public int getNotSavedParkingLocations() {
        String value = getProfileValueForKey(ProfileKeys.scout_general_parking_locations_not_saved.name());
        if (!TextUtils.isEmpty(value)) {
            return Integer.valueOf(value);
        }
        return 0;
    }

    public void setNotSavedParkingLocations(int notSaved) {
        setProfileValue(ProfileKeys.scout_general_parking_locations_not_saved, String.valueOf(notSaved));
    }

    public void setLoggedFtueLockEvent(boolean is) {
        setProfileValue(ProfileKeys.user_loggedFtueLockEvent, String.valueOf(is));
    }

    public boolean getLoggedFtueLockEvent() {
        // When no value is stored, getProfileBooleanValue uses this key's default "false".
        // Boolean.valueOf only boxes a result that is already a boolean.
        return Boolean.valueOf(getProfileBooleanValue(ProfileKeys.user_loggedFtueLockEvent));
    }

    /**
     * Only pedestrian and fastest are kept as stored. shortest, or any unknown name, is turned
     * into fastest and saved back to the service, so this read can cause a write. An empty value
     * gives fastest and saves nothing.
     */
    private RouteType getRouteType() {
        String value = getProfileValueForKey(ProfileKeys.map_routing_routeType.name());
        RouteType type = RouteType.fastest;
        if (value != null && value.trim().length() > 0) {
            try {
                type = RouteType.valueOf(value);
                switch (type) {
                    case pedestrian:
                    case fastest:
                        break;
                    default:
                        type = RouteType.fastest;
                        setRouteType(type);
                }
            } catch (Throwable t) {
                TnLog.log(LogEnum.LogPriority.debug, getClass(), "getRouteType", t);
                type = RouteType.fastest;
                setRouteType(type);
            }
        }
        return type;
    }

    /**
     * Audio guidance
     */
    public enum AudioGuidance {
        directions_traffic,
        directions_only,
        traffic_only,
        no_voice
    }

    /**
     * Map color
     */
    public enum MapColor {
        automatic,
        daytime,
        nighttime
    }

    /**
     * device backlight options
     */
    public enum BackLight {
        device_default,
        always_on,
        on_at_turns
    }

    /**
     * Maps style options
     */
    public enum MapStyle {
        maps_2d,
        maps_3d,
        maps_2d_north
    }

    /**
     * Route type options.
     */
    public enum RouteType {
        fastest,
        shortest,
        pedestrian
    }

    /**
     * Region option (north_america, europe).
     */
    public enum Region {
        north_america,
        europe
    }

    /**
     * Units options
     */
    public enum UnitsType {
        imperial,
        metric
    }

    /**
     * Each of the two flags counts as "true" when empty. Any other text parses as true only if it
     * equals "true" ignoring case, so "1" counts as false. For example, directions "true" and
     * traffic "false" give directions_only.
     */
    public AudioGuidance getAudioGuidance() {
        String directionsStr = getProfileValueForKey(ProfileKeys.scout_navigation_audioGuidance.name());
        if (null == directionsStr || directionsStr.trim().length() == 0) {
            directionsStr = "true";
        }
        Boolean directions = Boolean.parseBoolean(directionsStr);

        String trafficStr = getProfileValueForKey(ProfileKeys.scout_navigation_trafficAudioGuidance.name());
        if (null == trafficStr || trafficStr.trim().length() == 0) {
            trafficStr = "true";
        }

        Boolean traffic = Boolean.parseBoolean(trafficStr);

        if (directions && traffic) {
            return AudioGuidance.directions_traffic;
        }

        if (directions) {
            return AudioGuidance.directions_only;
        }

        if (traffic) {
            return AudioGuidance.traffic_only;
        }

        return AudioGuidance.no_voice;
    }

    /**
     * The two flags are saved by separate requests, so if only the second fails, the first still
     * holds its new value. A null argument throws at the switch.
     */
    public void setAudioGuidance(AudioGuidance audioGuidance) {
        boolean directions = true;
        boolean traffic = true;

        switch (audioGuidance) {
            case directions_traffic:
                directions = true;
                traffic = true;
                break;
            case directions_only:
                directions = true;
                traffic = false;
                break;
            case traffic_only:
                directions = false;
                traffic = true;
                break;
            case no_voice:
                directions = false;
                traffic = false;
                break;
        }

        setProfileValue(ProfileKeys.scout_navigation_audioGuidance.name(), String.valueOf(directions));
        setProfileValue(ProfileKeys.scout_navigation_trafficAudioGuidance.name(), String.valueOf(traffic));
    }

    /**
     * An empty or unknown value gives automatic; an unknown one is also logged at debug.
     */
    public MapColor getMapColor() {
        String value = getProfileValueForKey(ProfileKeys.scout_navigation_mapColor.name());
        MapColor color = MapColor.automatic;
        if (value != null && value.trim().length() > 0) {
            try {
                color = MapColor.valueOf(value);

            } catch (Throwable t) {
                TnLog.log(LogEnum.LogPriority.debug, getClass(), "getMapColor", t);
            }
        }
        return color;
    }

    public void setMapColor(MapColor color) {
        setProfileValue(ProfileKeys.scout_navigation_mapColor.name(), color.name());
    }

    /**
     * An empty or unknown value gives always_on, not device_default.
     */
    public BackLight getBackLight() {
        String value = getProfileValueForKey(ProfileKeys.scout_navigation_backlight.name());
        BackLight light = BackLight.always_on;
        if (value != null && value.trim().length() > 0) {
            try {
                light = BackLight.valueOf(value);

            } catch (Throwable t) {
                TnLog.log(LogEnum.LogPriority.debug, getClass(), "getBackLight", t);
            }
        }
        return light;
    }

    public void setBackLight(BackLight light) {
        setProfileValue(ProfileKeys.scout_navigation_backlight.name(), light.name());
    }

    public MapStyle getMapStyle() {
        String value = getProfileValueForKey(ProfileKeys.scout_navigation_mapStyle.name());
        // Matches the strings written by setMapStyle, ignoring case. An empty value or any other
        // text gives maps_3d.
        if (value != null && value.trim().length() > 0) {
            if (value.equalsIgnoreCase("2d_maps")) {
                return MapStyle.maps_2d;
            } else if (value.equalsIgnoreCase("3d_maps")) {
                return MapStyle.maps_3d;
            } else if (value.equalsIgnoreCase("2d_north_maps")) {
                return MapStyle.maps_2d_north;
            }
        }
        return MapStyle.maps_3d;
    }

    public void setMapStyle(MapStyle style) {
        // The initial value only matters if a new MapStyle constant is added without a case below.
        String value = "3d_maps";
        switch (style) {
            case maps_2d:
                value = "2d_maps";
                break;
            case maps_3d:
                value = "3d_maps";
                break;
            case maps_2d_north:
                value = "2d_north_maps";
                break;
        }
        setProfileValue(ProfileKeys.scout_navigation_mapStyle.name(), value);
    }

    /**
     * Goes through getRouteType, so it can save fastest back to the service as a side effect.
     */
    public RouteStyle getRouteStyle() {
        return getRouteStyle(getRouteType());
    }

    /**
     * Only "suspend" or "true" count. The default for this key is "play", so with nothing stored
     * this returns false.
     */
    public boolean isAudioSuspendDuringCall() {
        String value = getProfileValue(ProfileKeys.scout_navigation_audioDuringCall);
        return "suspend".equals(value) || Boolean.TRUE.toString().equals(value);
    }

    /**
     * shortest gives Fastest as well. A null routeType throws at the switch.
     */
    public RouteStyle getRouteStyle(RouteType routeType) {
        RouteStyle style = RouteStyle.Fastest;
        switch (routeType) {
            case pedestrian:
                style = RouteStyle.Pedestrian;
                break;
            case fastest:
            case shortest:
                style = RouteStyle.Fastest;
                break;
        }
        return style;
    }

    public RouteOption getRouteOption() {
        RouteOption option = new RouteOption();

        // getProfileValue fills empty keys with defaults. map_routing_avoidTraffic falls into the
        // "true" branch there, so avoiding traffic is on unless "false" has been saved.
        boolean tavoidTraffic = Boolean.valueOf(getProfileValue(ProfileKeys.map_routing_avoidTraffic));
        boolean avoidHighway = Boolean.valueOf(getProfileValue(ProfileKeys.map_routing_avoidHighway));
        boolean avoidTollRoad = Boolean.valueOf(getProfileValue(ProfileKeys.map_routing_avoidTolls));
        boolean avoidHOVLanes = Boolean.valueOf(getProfileValue(ProfileKeys.map_routing_useCarPoolLanes));
        boolean avoidFerry = Boolean.valueOf(getProfileValue(ProfileKeys.map_routing_avoidFerries));
        boolean avoidBorder = Boolean.valueOf(getProfileValue(ProfileKeys.map_routing_avoidCrossBorder));

        option.setAvoidTraffic(tavoidTraffic);
        option.setAvoidHighway(avoidHighway);
        option.setAvoidTollRoad(avoidTollRoad);
        // The stored key means "use car pool lanes", so it is inverted. The default "false" gives
        // setAvoidHOVLane(true), and a stored "true" gives false.
        option.setAvoidHOVLane(!avoidHOVLanes);
        option.setAvoidFerry(avoidFerry);
        option.setAvoidBorder(avoidBorder);

        return option;
    }

    /**
     * Set a profile value.
     */
    public void setProfileValue(UserProfileDao.ProfileKeys profileKeys, String value) {
        logger.debug("JW ProfileKeys {}: {}", profileKeys, value);
        setProfileValue(profileKeys.name(), value);
    }

    /**
     * Get a profile value.
     *
     * @return profile value, or the key's default when empty
     */
    public String getProfileValue(UserProfileDao.ProfileKeys profileKeys) {
        // A null value from a failed fetch, or a whitespace-only value, is replaced by the key's
        // default. For example, nothing stored for map_routing_avoidTolls gives "false".
        String value = getProfileValueForKey(profileKeys.name());
        if (value == null || value.trim().length() == 0) {
            value = getDefaultValueForKey(profileKeys);
        }
        return value;
    }

    /**
     * Accepts "0" and "1" besides the text forms. Anything else is true only if it equals "true"
     * ignoring case, so the default "play" reads as false.
     */
    public boolean getProfileBooleanValue(UserProfileDao.ProfileKeys profileKey) {
        String value = getProfileValue(profileKey);
        logger.debug("JW getProfileBooleanValue {} Value = {}", profileKey, value);
        if ("0".equals(value)) {
            return false;
        } else if ("1".equals(value)) {
            return true;
        }
        return Boolean.valueOf(value);
    }

    /**
     * Get the default profile value for the given key
     *
     * @return String value
     */
    private String getDefaultValueForKey(UserProfileDao.ProfileKeys profileKeys) {
        // Any key not listed, including new enum constants, defaults to "true". Only
        // getProfileValue and the methods built on it use these defaults.
        String value;
        switch (profileKeys) {
            case scout_navigation_carIcon:
            case user_profile_firstName:
            case user_profile_lastName:
            case user_profile_contact_email:
                value = "";
                break;
            case scout_general_showCalendarNotification:
                value = String.valueOf(false);
                break;
            case scout_navigation_audioDuringCall:
                value = "play";
                break;
            case map_routing_useCarPoolLanes:
            case map_routing_avoidTolls:
            case map_routing_avoidHighway:
            case map_routing_avoidFerries:
            case map_routing_avoidCrossBorder:
            case user_loggedFtueLockEvent:
            case user_loggedFtueSkipLockEvent:
                value = "false";
                break;
            default:
                value = "true";
        }
        return value;
    }

    /**
     * Set the value of a key in the PROFILE store
     */
    private boolean setProfileValue(String key, String value) {
        // The cache is updated before the request and is not rolled back, so a failed save still
        // reads back the new value until the cache is evicted. Every setter shown ignores the
        // boolean result.
        ramCache.put(getStore().getStoreName() + key, value);
        SaveProfileRequest spRequest = new SaveProfileRequest();
        spRequest.setContext(ScoutContextHelper.getInstance().getServiceContext("removeUserItem"));
        spRequest.setApplicationSignature(ScoutContextHelper.getInstance().getApplicationSignature());
        spRequest.setApplicationId(ScoutContextHelper.getInstance().getApplicationId());
        spRequest.setSecureToken(ScoutContextHelper.getInstance().getSecureToken());
        spRequest.setKey(key);
        spRequest.setValue(value);
        try {
            if (ServiceManager.getInstance().getUserService().saveProfile(spRequest).getStatus().getStatusCode()
                    == UserServiceStatus.OK.value()) {
                return true;
            }
        } catch (UserServiceException exe) {
            TnLog.log(LogEnum.LogPriority.warn, getClass(), "setProfileValue", exe);
        }
        return false;
    }

    /**
     * Get the value of a key from the PROFILE store
     *
     * @return value
     */
    private String getProfileValueForKey(String key) {
        // Cache keys are the store name plus the profile key. Only String entries count as hits,
        // so the Long kept under "lastSyncTime" is never returned here. On an OK reply an empty
        // string is cached too, so a key the server lacks is not fetched again until the cache is
        // evicted; any other reply reads as empty and is asked again next time.
        Object object = ramCache.get(getStore().getStoreName() + key);
        if (object instanceof String) {
            return (String) object;
        }

        ListProfilesRequest listProfilesRequest = new ListProfilesRequest();
        listProfilesRequest.setContext(ScoutContextHelper.getInstance().getServiceContext("removeUserItem"));
        listProfilesRequest.setApplicationSignature(ScoutContextHelper.getInstance().getApplicationSignature());
        listProfilesRequest.setApplicationId(ScoutContextHelper.getInstance().getApplicationId());
        listProfilesRequest.setSecureToken(ScoutContextHelper.getInstance().getSecureToken());
        // A prefix query can return other keys, for example key_traffic_alert when asking for
        // key_traffic. The loop below therefore keeps only the profile whose key matches exactly.
        listProfilesRequest.setKeyStartsWith(key);
        try {
            ListProfilesResponse listProfilesResponse = ServiceManager.getInstance().getUserService().listProfiles(listProfilesRequest);
            String value = "";
            // A non-OK reply returns "" without caching it, so the next read asks the service
            // again.
            if (listProfilesResponse.getStatus().getStatusCode() == UserServiceStatus.OK.value()) {
                for (Profile profile : listProfilesResponse.getProfiles()) {
                    if (profile.getKey().equals(key)) {
                        value = profile.getValue();
                        break;
                    }
                }
                ramCache.put(getStore().getStoreName() + key, value);
            }
            return value;
        } catch (UserServiceException e) {
            TnLog.log(LogEnum.LogPriority.warn, getClass(), "getProfileValueForKey", e);
        }
        // Reached only after a logged UserServiceException. Callers must treat null like an empty
        // value, which the typed getters do.
        return null;
    }

    /**
     * Set the last time the user profile was synced with server
     *
     * @param time last time profile was synced
     */
    public void setLastSyncTime(long time) {
        // The cache gets the Long while the local store gets its decimal text as bytes, for
        // example 12345 as the bytes of "12345". Because getProfileValueForKey ignores non-String
        // entries, this value is not readable through the profile getters.
        ramCache.put(getStore().getStoreName() + "lastSyncTime", time);
        getStore().put("lastSyncTime", ("" + time).getBytes());
        getStore().store();
    }

    /**
     * Clears only the local cache and store. Server-side profile values remain, and the next read
     * fetches them again.
     */
    public void clear() {
        ramCache.evictAll();
        getStore().clear();
    }

    /**
     * Returns the user profile store.
     */
    protected TnSortableMapStorage<String, byte[]> getStore() {
        // Its store name prefixes every cache key, so if a different store is returned, entries
        // cached under the old name stop being found.
        return StoreManager.getInstance().getUserProfileStore();
    }
}
