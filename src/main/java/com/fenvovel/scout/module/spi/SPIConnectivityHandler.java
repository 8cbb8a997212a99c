/*
 * Answers head unit commands, each given as a name plus multi-valued parameters, and returns each
 * reply as a JSON string wrapped in a Result. The profile command checks the device profile,
 * records the head unit vendor and its reported features, and replies with zoom limits, the app
 * version, a subscription block, the phone's routing and navigation settings and an OK status. The
 * activity_sync command passes the head unit's current activity and index to
 * SPIConnectivityManager. Missing or malformed parameters end in the shared bad request reply from
 * SPIUtil.
 */
package com.fenvovel.scout.module.spi;

import com.fenvovel.carconnect.Result;
import com.fenvovel.core.log.TnLog;
import com.fenvovel.foundation.log.LogEnum.LogPriority;
import com.fenvovel.scout.context.ScoutContextHelper;
import com.fenvovel.scout.data.store.UserContextDao;
import com.fenvovel.scout.data.store.UserProfileDao;
import com.fenvovel.scout.data.store.UserProfileDao.ProfileKeys;
import com.fenvovel.scout.module.spi.SPIConnectivityManager.SPIActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * handle the request from HU
 *
 */
public class SPIConnectivityHandler implements SPICommandHandler {
    /**
     * Shared slf4j logger used only for the version debug output; all other logging goes through
     * TnLog.
     */
    static Logger logger = LoggerFactory.getLogger("SCOUT/APP");

    /**
     * Zoom range sent to the head unit on every profile reply, as the zoom_level minimum and
     * maximum.
     */
    private final int minZoomLevel = 0;

    private final int maxZoomLevel = 16;

    /**
     * A null or empty parameter map is rejected before the command is looked at. Unknown commands
     * are logged as warnings and, like any handler that returns null, get the bad request reply.
     */
    @Override
    public Result handleCommand(String command,
                                Map<String, List<String>> parameters, String allText) {
        Result result = null;
        if (parameters == null || parameters.isEmpty()) {
            return new Result(SPIUtil.badRequestResult());
        }
        if (command.equals("profile")) {
            result = this.profileSyncWithParameters(parameters);
        } else if (command.equals("activity_sync")) {
            result = this.activitySyncWithParameters(parameters);
        } else {
            TnLog.log(LogPriority.warn, getClass(),
                    "SPIConnectivityHandler cannot deal with the command:"
                            + command);
        }
        return result == null ? (new Result(SPIUtil.badRequestResult()))
                : result;
    }

    private Result profileSyncWithParameters(
            Map<String, List<String>> parameters) {
        // Only the first value of each parameter list is read throughout this class.
        if (!parameters.containsKey("device_profile")) {
            return new Result(SPIUtil.badRequestResult());
        }
        try {
            // device_profile must be the text of a JSON object, with maximum_map_size given as
            // "width,height".
            JSONObject jsonDevice = new JSONObject(parameters.get(
                    "device_profile").get(0));
            if (!jsonDevice.has("maximum_map_size")) {
                return new Result(SPIUtil.badRequestResult());
            }
            String maximum_map_size = jsonDevice.getString("maximum_map_size");
            // Both parts must parse as positive integers: "800,480" passes, "800" fails the length
            // check, "0,480" fails the range check and "800,abc" fails parsing. Any parts after
            // the second are ignored.
            String[] maximum_map_size_items = maximum_map_size.split(",");
            if (maximum_map_size_items.length < 2) {
                return new Result(SPIUtil.badRequestResult());
            }
            int mapWidth;
            int mapHeight;
            try {
                mapWidth = Integer.parseInt(maximum_map_size_items[0]);
                mapHeight = Integer.parseInt(maximum_map_size_items[1]);
            } catch (NumberFormatException e) {
                return new Result(SPIUtil.badRequestResult());
            }
            if (mapWidth <= 0 || mapHeight <= 0) {
                return new Result(SPIUtil.badRequestResult());
            }

            ArrayList<String> activitys = new ArrayList<String>();
            // support_feature is optional; without it an empty list goes to
            // SPIConnectivityManager.transfer, which works out the current_activity sent back.
            if (jsonDevice.has("support_feature")) {
                JSONArray allFeatures = jsonDevice
                        .getJSONArray("support_feature");
                for (int i = 0; i < allFeatures.length(); i++) {
                    String str = allFeatures.getString(i);
                    activitys.add(str);
                }
            }
            // When the vendor parameter is present, it is recorded in SPIHUStatusManager before
            // the reply is built.
            if (parameters.containsKey("vendor")) {
                String vendor = parameters.get("vendor").get(0);
                SPIHUStatusManager.getInstance().setConnectedHUVendor(vendor);
            }
            String currentActivity = SPIConnectivityManager
                    .transfer(activitys);
            // The reply carries zoom_level, scout, subscriptions, settings and status, plus
            // expectation when that condition holds.
            JSONObject profileResponse = new JSONObject();
            // get zoom level
            profileResponse.put("zoom_level", zoomLevelToJson(minZoomLevel,
                    maxZoomLevel));
            // scout
            String appversion = ScoutContextHelper.getInstance().getVersion();
            // The version is appversion plus "." plus build, so "3.1" and "512" give "3.1.512". A
            // null, empty or "0000" build uses the fixed suffix 2147483647 instead.
            String build = ScoutContextHelper.getInstance().getBuildNumber();
            logger.debug("jsmith build number = {}", build);
            String appversion_build = "";
            if (build != null && !build.isEmpty()) {
                if (build.equals("0000")) {
                    appversion_build = appversion + ".2147483647";
                } else {
                    appversion_build = appversion + "." + build;
                }
            } else {
                appversion_build = appversion + ".2147483647";
            }
            logger.debug("jsmith version = {}", appversion_build);
            JSONObject scouts = new JSONObject();
            scouts.put("current_activity", currentActivity);
            scouts.put("version", appversion_build);
            scouts.put("platform", "ANDROID");
            profileResponse.put("scout", scouts);
            // subscriptions for hu
            JSONObject subscriptions = new JSONObject();
            // The subscription fields are fixed constants and are not read from any store.
            subscriptions.put("vendor", "examplemotors-alpha");
            subscriptions.put("status", "active");
            profileResponse.put("subscriptions", subscriptions);
            // If settingsFromPhoneApp fails it returns null, and org.json's put with a null value
            // removes the key, so the reply then has no settings entry.
            profileResponse.put("settings",
                    settingsFromPhoneApp());
            // status
            profileResponse.put("status",
                    SPIUtil.generateJsonObjectForStatus(SPIDefinitions.TnSPICommonStatus_OK));
            // expectation is set to show only while the 15CY first-run flow is not completed, and
            // it is omitted once that flow is done.
            boolean isFtueFlow15cyCompleted = UserContextDao
                    .getInstance().isFtueFlow15CYCompleted();
            if (!isFtueFlow15cyCompleted) {
                profileResponse.put("expectation", "show");
            }
            TnLog.log(LogPriority.debug, getClass(),
                    "profile response: " + profileResponse.toString());
            return new Result(profileResponse.toString());
        } catch (JSONException e) {
            TnLog.log(LogPriority.error, getClass(),
                    "profileWithParameters", e);
        }
        // Reached only after a JSONException, so the caller still gets a bad request reply.
        return new Result(SPIUtil.badRequestResult());
    }

    private Result activitySyncWithParameters(
            Map<String, List<String>> parameters) {
        // The defaults are SPIActivity.NONE and index 0 when those parameters are absent.
        String activity = SPIActivity.NONE.name();
        int index = 0;
        if (parameters.containsKey("activity")) {
            activity = parameters.get("activity").get(0);
        }
        TnLog.log(
                LogPriority.info,
                getClass(),
                "HU Current Activity: "
                        + activity);
        if (parameters.containsKey("index")) {
            try {
                // A non-numeric index is rejected before syncActivity runs, so the manager state
                // stays as it was: index "2" syncs with 2, while "two" returns bad request.
                index = Integer.valueOf(parameters.get("index").get(0));
            } catch (NumberFormatException e) {
                return new Result(SPIUtil.badRequestResult());
            }
        }
        // The sync runs before the reply is built, so it has already taken effect even if building
        // the JSON reply fails.
        SPIConnectivityManager.syncActivity(activity, index);
        JSONObject jsonActivity;
        try {
            jsonActivity = new JSONObject();
            jsonActivity.put("status",
                    SPIUtil.generateJsonObjectForStatus(SPIDefinitions.TnSPICommonStatus_OK));
            return new Result(jsonActivity.toString());
        } catch (JSONException e) {
            TnLog.log(LogPriority.error, getClass(),
                    "activitySyncWithParameters", e);
        }
        return new Result(SPIUtil.badRequestResult());
    }

    /**
     * The int fields are boxed on the call and unboxed here into a minimum/maximum object, for
     * example 0 and 16.
     */
    private JSONObject zoomLevelToJson(Integer min, Integer max)
            throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("minimum", min.intValue());
        jsonObject.put("maximum", max.intValue());
        return jsonObject;
    }

    // get values from userprofiledao
    private JSONObject settingsFromPhoneApp() {
        // Copies the user's routing and navigation profile into the reply under each ProfileKeys
        // name. Boolean settings go as stored, and text settings are upper-cased.
        try {
            JSONObject settings = new JSONObject();
            settings.put(
                    ProfileKeys.map_routing_avoidTraffic.name(),
                    UserProfileDao
                            .getInstance()
                            .getProfileBooleanValue(
                                    ProfileKeys.map_routing_avoidTraffic));
            settings.put(
                    ProfileKeys.map_routing_avoidHighway.name(),
                    UserProfileDao
                            .getInstance()
                            .getProfileBooleanValue(
                                    ProfileKeys.map_routing_avoidHighway));
            settings.put(
                    ProfileKeys.map_routing_avoidTolls.name(),
                    UserProfileDao.getInstance().getProfileBooleanValue(
                            ProfileKeys.map_routing_avoidTolls));
            settings.put(
                    ProfileKeys.map_routing_useCarPoolLanes.name(),
                    UserProfileDao
                            .getInstance()
                            .getProfileBooleanValue(
                                    ProfileKeys.map_routing_useCarPoolLanes));
            settings.put(
                    ProfileKeys.map_routing_avoidFerries.name(),
                    UserProfileDao
                            .getInstance()
                            .getProfileBooleanValue(
                                    ProfileKeys.map_routing_avoidFerries));
            settings.put(
                    ProfileKeys.map_routing_avoidCrossBorder.name(),
                    UserProfileDao
                            .getInstance()
                            .getProfileBooleanValue(
                                    ProfileKeys.map_routing_avoidCrossBorder));
            settings.put(
                    ProfileKeys.scout_navigation_showTrafficIncidents.name(),
                    UserProfileDao
                            .getInstance()
                            .getProfileBooleanValue(
                                    ProfileKeys.scout_navigation_showTrafficIncidents));
            settings.put(
                    ProfileKeys.scout_navigation_showTrafficCameras.name(),
                    UserProfileDao
                            .getInstance()
                            .getProfileBooleanValue(
                                    ProfileKeys.scout_navigation_showTrafficCameras));
            settings.put(
                    ProfileKeys.scout_navigation_showSpeedTraps.name(),
                    UserProfileDao
                            .getInstance()
                            .getProfileBooleanValue(
                                    ProfileKeys.scout_navigation_showSpeedTraps));
            settings.put(
                    ProfileKeys.scout_navigation_audioDuringCall.name(),
                    UserProfileDao
                            .getInstance()
                            .getProfileBooleanValue(
                                    ProfileKeys.scout_navigation_audioDuringCall));
            settings.put(
                    ProfileKeys.map_routing_routeType.name(),
                    UserProfileDao
                            .getInstance()
                            .getProfileValue(ProfileKeys.map_routing_routeType)
                            .toUpperCase());
            settings.put(
                    ProfileKeys.scout_navigation_mapColor.name(),
                    UserProfileDao.getInstance()
                            .getProfileValue(ProfileKeys.scout_navigation_mapColor)
                            .toUpperCase());
            // day_night_mode repeats the map colour value in lower case: a stored "Night" is sent
            // as NIGHT under the map colour key and as night here.
            settings.put(
                    "day_night_mode",
                    UserProfileDao.getInstance()
                            .getProfileValue(ProfileKeys.scout_navigation_mapColor)
                            .toLowerCase());
            settings.put(
                    ProfileKeys.scout_navigation_mapStyle.name(),
                    UserProfileDao.getInstance()
                            .getProfileValue(ProfileKeys.scout_navigation_mapStyle)
                            .toUpperCase());
            settings.put(
                    ProfileKeys.scout_navigation_backlight.name(),
                    UserProfileDao
                            .getInstance()
                            .getProfileValue(ProfileKeys.scout_navigation_backlight)
                            .toUpperCase());
            settings.put(
                    ProfileKeys.scout_navigation_audioGuidance.name(),
                    UserProfileDao
                            .getInstance()
                            .getProfileValue(
                                    ProfileKeys.scout_navigation_audioGuidance)
                            .toUpperCase());
            settings.put(
                    ProfileKeys.scout_navigation_trafficAudioGuidance.name(),
                    UserProfileDao
                            .getInstance()
                            .getProfileValue(
                                    ProfileKeys.scout_navigation_trafficAudioGuidance)
                            .toUpperCase());
            settings.put(ProfileKeys.scout_general_region.name(),
                    UserProfileDao.getInstance()
                            .getProfileValue(ProfileKeys.scout_general_region)
                            .toUpperCase());
            settings.put(
                    ProfileKeys.scout_general_units.name(),
                    UserProfileDao.getInstance()
                            .getProfileValue(ProfileKeys.scout_general_units)
                            .toUpperCase());

            return settings;
        } catch (JSONException e) {
            // A JSONException while filling the settings yields null rather than a partly filled
            // object.
            return null;
        }
    }
}
