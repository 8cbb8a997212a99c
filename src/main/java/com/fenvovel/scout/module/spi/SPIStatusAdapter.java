/*
 * Relays phone-side state to a connected head unit through a Protocol object, as JSON strings.
 * setHUConnection(true) registers this object for location, connectivity, navigation-guidance and
 * SPI connectivity callbacks, pushes an initial phone, ETA and day/night status, and starts a job
 * that re-checks day/night every minute; setHUConnection(false) undoes that and restores a map
 * config property saved on connect. Each location fix fans out to a position payload, an ETA
 * refresh, a throttled day/night check and a GPS status check. GPS status and the connection flag
 * are static fields shared by every instance; GPS status is compared against its last value so
 * that some callbacks only push on a change.
 */
package com.fenvovel.scout.module.spi;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;

import com.fenvovel.carconnect.Protocol;
import com.fenvovel.core.connectivity.TnConnectivityListener;
import com.fenvovel.core.connectivity.TnConnectivityManager;
import com.fenvovel.core.location.TnLocationManager;
import com.fenvovel.core.log.TnLog;
import com.fenvovel.entity.vo.Entity;
import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.lahaina.ErrorManager;
import com.fenvovel.lahaina.ExternalPOICachingManager;
import com.fenvovel.lahaina.PageManager;
import com.fenvovel.lahaina.SPIService;
import com.fenvovel.map.MapServiceManager;
import com.fenvovel.map.engine.LocationDayModeCalculator;
import com.fenvovel.scout.app.ScoutActivityLifecycleListener;
import com.fenvovel.scout.app.ScoutApplication;
import com.fenvovel.scout.data.audio.res.AudioDataCache;
import com.fenvovel.scout.data.store.DashboardDao;
import com.fenvovel.scout.data.store.UserProfileDao;
import com.fenvovel.scout.log.TnLogshedLog;
import com.fenvovel.scout.log.analytics.HMIConnectedLog;
import com.fenvovel.scout.module.BaseFragmentActivity;
import com.fenvovel.scout.module.nav.navguidance.NavGuidanceService;
import com.fenvovel.scout.util.DistanceUtil;
import com.fenvovel.user.vo.SystemMarker;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SPIStatusAdapter implements LocationListener, TnConnectivityListener, SPIConnectivityListener, SPINavStatusListener {

    static Logger logger = LoggerFactory.getLogger("SCOUT/APP");
    /**
     * Static, so all instances share it; setHUConnection writes it, and isHUConnected() and
     * statusUpdateJobRunner read it.
     */
    private static boolean isHUConnected = false;
    private final static String TAG = "LOCATION " + SPIStatusAdapter.class.getSimpleName();
    private static Logger mLog_GPS = LoggerFactory.getLogger("SCOUT/GPS");
    /**
     * Static and shared; holds one of the four listed strings, and updateGPSStatus and
     * onProviderDisabled compare against it to send only on a change.
     */
    private static String lastGPSStatus = "UNKNOWN";// "NORMAL", "WEAK", "DISABLED", "UNKNOWN"
    private static String lastGPSProvider = "UNKNOWN"; // last location provider name
    private Protocol carconnect = null;
    private Location lastLocation = null;
    private SPIScoutRouteManager etaManager = null;
    /**
     * Value of the "service.map.embedded.available" property saved on connect and written back on
     * disconnect; null until the first connect.
     */
    private String mapServiceEmbeddedDataAvailable = null;
    private String lastNetworkType = "UNKNOWN";//"CELLULAR_DATA", "WIFI", "UNKNOWN"
    /**
     * Written only when the map color is automatic, so the one-minute throttle in
     * updateDayNightStatus counts from the last automatic computation.
     */
    private long lastDayNightStatusUpdateTime = 0L;
    /**
     * Read and replaced only inside synchronized (this) blocks in setHUConnection.
     */
    private ScheduledExecutorService statusUpdateExecutor = null;

    /**
     * carconnect may be null; every send below checks it and then skips sending.
     */
    public SPIStatusAdapter(Protocol carconnect) {
        this.carconnect = carconnect;
    }

    /**
     * Takes the connect branch for true and the disconnect branch for false; the disconnect branch
     * mirrors the connect branch step by step.
     */
    void setHUConnection(boolean isHUConnected) {
        mLog_GPS.debug("{} setHUConnection {}", TAG, isHUConnected);
        if (isHUConnected) {
            /***
             *  connect
             */
            TnLog.log(LogEnum.LogPriority.info, getClass(), "HU connected, add LocationListener : " + this);
            // The audio cache is cleared on both connect and disconnect.
            AudioDataCache.getInstance().clear();

            // add location listener:
            logger.debug("GPS-0 SPIStatusAdapter add location listener : {}", this);
            TnLocationManager.getInstance().addListener(this);
            TnConnectivityManager.getInstance().addListener(this);

            SPINavGuidanceCallback.addListener(this);
            SPIConnectivityManager.addListener(this);

            SPIStatusAdapter.isHUConnected = true;

            /**
             * log trial t1 date
             */
            if (!DashboardDao.getInstance().getTrialStartDateLogged() && ErrorManager.getErrorManager().isVerifyTimestampReceived()) {
                TnLogshedLog.logTrialStartDate();
                ErrorManager.getErrorManager().setVerifyTimestampReceived(false);
            }

            /**
             * log HMI connected date
             */
            TnLogshedLog.processHMIConnectedLog(PageManager.getPageManager().getMode().equals("VIDEO_MODE")
                    ? HMIConnectedLog.eHMIConnectedTrigger.USB : HMIConnectedLog.eHMIConnectedTrigger.BLUETOOTH);

            mLog_GPS.debug("{} setHUConnection isAppInForeground = {}, isInNavigationMode = {}", TAG, ScoutApplication.isAppInForeground(), NavGuidanceService.isInNavigationMode());
            // Only when the app is neither in the foreground nor navigating is the lifecycle
            // started by hand, using the top activity.
            if (!ScoutApplication.isAppInForeground() && !NavGuidanceService.isInNavigationMode()) {
                TnLog.log(LogEnum.LogPriority.info, getClass(), "Scout is in background and is not in nav mode");
                ScoutActivityLifecycleListener.startLifecycle(BaseFragmentActivity.topActivity());
            }

            // notifyEtaStatus returns early with an error log if no location fix has yet created
            // etaManager, so the first connect may send no ETA.
            notifyPhoneStatus();
            notifyEtaStatus();

            // initial day/night status
            updateDayNightStatus(TnLocationManager.getInstance().getLastKnownLocation(), true);
            // update day/night status every minute
            synchronized (this) {
                // Any job from an earlier connect is shut down first, so repeated connects do not
                // leave two jobs running.
                if (statusUpdateExecutor != null)
                    statusUpdateExecutor.shutdown();
                statusUpdateExecutor = Executors.newSingleThreadScheduledExecutor();
                // The first run comes 60,000 ms after scheduling, then one every 60,000 ms.
                statusUpdateExecutor.scheduleAtFixedRate(statusUpdateJobRunner, 60 * 1000, 60 * 1000, TimeUnit.MILLISECONDS);
            }

            // The current value is saved before it is forced to "false" for the time the head unit
            // is connected.
            mapServiceEmbeddedDataAvailable = MapServiceManager.getInstance().getConfig().getProperty("service.map.embedded.available");
            MapServiceManager.getInstance().getConfig().setProperty("service.map.embedded.available", Boolean.FALSE.toString());
        } else {
            /***
             *  disconnect
             */
            TnLog.log(LogEnum.LogPriority.info, getClass(), "HU disconnected. remove LocationListener : " + this);
            AudioDataCache.getInstance().clear();

            // remove location listener:
            logger.debug("GPS-0 SPIStatusAdapter remove location listener : {}", this);
            // Each removal matches an add made in the connect branch.
            TnLocationManager.getInstance().removeListener(this);
            TnConnectivityManager.getInstance().removeListener(this);

            SPINavGuidanceCallback.removeListener(this);

            SPIConnectivityManager.removeListener(this);

            SPIStatusAdapter.isHUConnected = false;

            synchronized (this) {
                // The field is set to null after shutdown so the next connect builds a fresh
                // executor.
                if (statusUpdateExecutor != null) {
                    statusUpdateExecutor.shutdown();
                    statusUpdateExecutor = null;
                }
            }

            // Same foreground and navigation test as on connect, here stopping the lifecycle.
            if (!ScoutApplication.isAppInForeground() && !NavGuidanceService.isInNavigationMode()) {
                TnLog.log(LogEnum.LogPriority.info, getClass(), "Scout is in background and is not in nav mode");
                ScoutActivityLifecycleListener.stopLifecycle(BaseFragmentActivity.topActivity());
            }

            // If no value was ever saved, the property is left as it is and an error is logged.
            if (mapServiceEmbeddedDataAvailable != null) {
                MapServiceManager.getInstance().getConfig().setProperty("service.map.embedded.available", mapServiceEmbeddedDataAvailable);
            } else {
                TnLog.log(LogEnum.LogPriority.error, this.getClass(), "mapServiceEmbeddedDataAvailable is null");
            }

            // Clearing this makes the first fix after the next connect reset the ETA last-updated
            // time.
            lastLocation = null;
        }
    }

    public static boolean isHUConnected() {
        return isHUConnected;
    }

    public static String lastGpsStatus() {
        return lastGPSStatus;
    }

    public static String lastGpsProvider() {
        return lastGPSProvider;
    }

    /**
     * Builds {"provider": mediaType, "connected": isCoverage}; returns null on JSONException, and
     * callers then send nothing for it.
     */
    private org.json.JSONObject generateNetworkStatus(String mediaType, boolean isCoverage) {
        try {
            org.json.JSONObject status_wifi = new org.json.JSONObject();
            status_wifi.put("provider", mediaType); //could be WIFI or CELLULAR_DATA
            status_wifi.put("connected", isCoverage);

            return status_wifi;
        } catch (org.json.JSONException e) {
            TnLog.log(LogEnum.LogPriority.error, getClass(), "generateNetworkStatus: " + e.toString());
        }
        return null;
    }

    /**
     * Wraps one provider/status pair in an array, e.g. ("gps", "WEAK") gives
     * {"provider":[{"gps":"WEAK"}]}; returns null on JSONException.
     */
    private org.json.JSONObject generateGPSStatus(String mediaType, String status) {
        try {
            org.json.JSONObject device = new org.json.JSONObject();
            device.put(mediaType, status);

            org.json.JSONObject status_gps = new org.json.JSONObject();
            status_gps.put("provider", new org.json.JSONArray());
            status_gps.getJSONArray("provider").put(device);

            return status_gps;
        } catch (org.json.JSONException e) {
            TnLog.log(LogEnum.LogPriority.error, getClass(), "generateGPSStatus: " + e.toString());
        }
        return null;
    }

    /**
     * Reads connectivity and GPS state directly instead of waiting for callbacks, and sends
     * network and location status as two separate messages.
     */
    private void notifyPhoneStatus() {
        final boolean isNetworkConnected = TnConnectivityManager.getInstance().isNetworkAvailable();
        final boolean isWifiConnected = TnConnectivityManager.getInstance().isWifiAvailable();

        // Wi-Fi wins when it is up; with neither link up the type is still "CELLULAR_DATA", but
        // "connected" is false.
        if (!isNetworkConnected && !isWifiConnected) {
            lastNetworkType = "CELLULAR_DATA";
        } else {
            lastNetworkType = isWifiConnected ? "WIFI" : "CELLULAR_DATA";
        }
        org.json.JSONObject status_network = generateNetworkStatus(lastNetworkType, isNetworkConnected || isWifiConnected);

        // Provider available gives NORMAL; otherwise a provider enabled in settings gives WEAK and
        // a disabled one gives DISABLED.
        if (TnLocationManager.getInstance().isProviderAvailable(LocationManager.GPS_PROVIDER)) {
            lastGPSStatus = "NORMAL";
        } else {
            if (!isGpsEnabledForProvider(LocationManager.GPS_PROVIDER)) {
                lastGPSStatus = "DISABLED";
            } else {
                lastGPSStatus = "WEAK";
            }
        }
        System.out.println("SPIStatusAdapter : notifyPhoneStatus :" + lastGPSStatus);
        org.json.JSONObject status_gps = generateGPSStatus(LocationManager.GPS_PROVIDER, lastGPSStatus);

        org.json.JSONObject status = new org.json.JSONObject();
        try {
            // Each part is sent wrapped under its own key, such as {"network":{...}}, and only
            // when it was built.
            if (this.carconnect != null) {
                if (status_network != null) {
                    status.put("network", status_network);

                    org.json.JSONObject notified_status_network = new org.json.JSONObject();
                    notified_status_network.put("network", status_network);
                    this.carconnect.setNetworkStatus(notified_status_network.toString());
                }
                if (status_gps != null) {
                    status.put("location", status_gps);

                    org.json.JSONObject notified_status_location = new org.json.JSONObject();
                    notified_status_location.put("location", status_gps);
                    this.carconnect.setGpsStatus(notified_status_location.toString());
                }
            }
        } catch (org.json.JSONException e) {
            TnLog.log(LogEnum.LogPriority.info, getClass(), "notifyPhoneStatus, exception:" + status.toString());
        }
    }

    /**
     * Wraps the status as {type: status} and routes it by type to one of four Protocol setters; a
     * null status or any other type sends nothing.
     */
    private void updatePhoneStatus(String type, org.json.JSONObject status) {
        if (status != null) {
            try {
                final org.json.JSONObject status_new = new org.json.JSONObject();
                status_new.put(type, status);
                if (this.carconnect != null) {
                    TnLog.log(LogEnum.LogPriority.info, getClass(), "SPIStatusAdapter: updatePhoneStatus, " + type + ":" + status_new.toString());
                    System.out.println("SPIStatusAdapter: updatePhoneStatus, " + type + ":" + status_new.toString());
                    if (type.equals("network")) {
                        this.carconnect.setNetworkStatus(status_new.toString());
                    } else if (type.equals("location")) {
                        this.carconnect.setGpsStatus(status_new.toString());
                    } else if (type.equals("scout")) {
                        this.carconnect.setAppStatus(status_new.toString());
                    } else if (type.equals("telephony")) {
                        this.carconnect.setTelephonyStatus(status_new.toString());
                    }
                }
            } catch (org.json.JSONException e) {
                TnLog.log(LogEnum.LogPriority.info, getClass(), "updatePhoneStatus, " + type + ":" + e.toString());
            }
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // While SPIService.isLahainaHU() is true, location fixes update nothing below: no
        // position, ETA, day/night or GPS status.
        if (SPIService.isLahainaHU()) {
            return;
        }

        if (location == null) {
            return;
        }
        SPIUtil.log(LogEnum.LogPriority.info, getClass(), "onLocationChanged : " + location);

        // update vehicle rgc and eta
        rgcStatusUpdate(location);
        etaStatusUpdate(location);

        updateDayNightStatus(location, false);

        lastGPSProvider = location.getProvider();
        updateGPSStatus(lastGPSProvider);
    }

    /**
     * Sends only on a move into or out of NORMAL: after WEAK, an available provider sends NORMAL;
     * after NORMAL, an unavailable one sends DISABLED or WEAK; NORMAL that stays NORMAL sends
     * nothing.
     */
    private void updateGPSStatus(String provider) {
        if (lastGPSStatus.equals("NORMAL") == false && TnLocationManager.getInstance().isProviderAvailable(provider)) {
            lastGPSStatus = "NORMAL";
            updatePhoneStatus("location", generateGPSStatus(provider, "NORMAL"));
        } else if (lastGPSStatus.equals("NORMAL") == true && TnLocationManager.getInstance().isProviderAvailable(provider) == false) {
            if (isGpsEnabledForProvider(provider) == false) {
                lastGPSStatus = "DISABLED";
            } else {
                lastGPSStatus = "WEAK";
            }
            updatePhoneStatus("location", generateGPSStatus(provider, lastGPSStatus));
        }
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {
        // Unlike updateGPSStatus, this sends on every call, even if the status did not change.
        if (i == LocationProvider.OUT_OF_SERVICE || i == LocationProvider.TEMPORARILY_UNAVAILABLE) {
            if (isGpsEnabledForProvider(s) == false) {
                lastGPSStatus = "DISABLED";
            } else {
                lastGPSStatus = "WEAK";
            }
        } else {
            lastGPSStatus = "NORMAL";
        }
        updatePhoneStatus("location", generateGPSStatus(s, lastGPSStatus));
    }

    @Override
    public void onProviderEnabled(String s) {
    }

    @Override
    public void onProviderDisabled(String s) {
        // Sends once per move into DISABLED; further calls while already DISABLED send nothing.
        if (lastGPSStatus.equals("DISABLED") == false) {
            lastGPSStatus = "DISABLED";
            updatePhoneStatus("location", generateGPSStatus(s, lastGPSStatus));
        }
    }

    @Override
    public void onUpdateNavigationStatus(String navigation_status) {
        if (this.carconnect != null) {
            TnLog.log(LogEnum.LogPriority.info, getClass(), "onUpdateNavigationStatus, navigation_status:" + navigation_status);
            this.carconnect.setNavigationStatus(navigation_status);
        }
    }

    @Override
    public void onUpdateRouteDetail(String route_detail) {
        if (this.carconnect != null) {
            TnLog.log(LogEnum.LogPriority.info, getClass(), "onUpdateRouteDetail, route_detail in navigation_status:" + route_detail);
            // An empty JSON object "{}" is sent as the navigation status before the route detail.
            final org.json.JSONObject navigation_status = new org.json.JSONObject();
            this.carconnect.setNavigationStatus(navigation_status.toString());
            this.carconnect.setRouteDetail(route_detail);
        }
    }

    @Override
    public void onUpdateTraffic(String traffic_info) {
        if (this.carconnect != null) {
            TnLog.log(LogEnum.LogPriority.info, getClass(), "onUpdateTraffic, traffic info in navigation_status:" + traffic_info);
            this.carconnect.setTrafficFlow(traffic_info);
        }
    }

    @Override
    public void onUpdateAudioGuidance(String audio_guidance) {
        if (this.carconnect != null) {
            System.out.println("onUpdateAudioGuidance, audio_guidance in navigation_status:" + audio_guidance);
            TnLog.log(LogEnum.LogPriority.info, getClass(), "onUpdateAudioGuidance, audio_guidance in navigation_status:" + audio_guidance);
            this.carconnect.setNavigationAudioPrompt(audio_guidance);
        }
    }

    @Override
    public void onResetAudioGuidance() {
        if (this.carconnect != null) {
            System.out.println("onUpdateAudioGuidance, on reset audio_guidance!");
            TnLog.log(LogEnum.LogPriority.info, getClass(), "onRefreshAudioGuidance, reset audio_guidance in navigation_status when rerouting!");
            this.carconnect.clearNavigationAudioPrompt();
        }
    }

    @Override
    public void onEntityTransfer(String session_transfer) {
        if (this.carconnect != null) {
            TnLog.log(LogEnum.LogPriority.info, getClass(), "onEntityTransfer:" + session_transfer);
            this.carconnect.setEntitySessionTransfer(session_transfer);
        }
    }

    @Override
    public void onUpdateAlternativeRoute(String alternative_route_info) {
        if (this.carconnect != null) {
            TnLog.log(LogEnum.LogPriority.info, getClass(), "onUpdateAlternativeRoute" + alternative_route_info);
            this.carconnect.setAlternativeRoute(alternative_route_info);
        }
    }

    /**
     * Static so it can be called without an instance; builds {"entity"?, "status_code",
     * "vehicle_position"?, "location_source"} and sends it only when carconnect is non-null.
     */
    public static void rgcStatusUpdate(Location location, Protocol carconnect) {

        final JSONObject location_no_eta = new JSONObject();
        try {
            final Entity vehicle_geocoded_entity = DashboardDao.getInstance().getLastVerifiedLocation();
            // "entity" is added only when a last verified location exists; "status_code" is always
            // added.
            if (vehicle_geocoded_entity != null) {
                location_no_eta.put("entity", vehicle_geocoded_entity.toJsonPacket());
            }
            location_no_eta.put("status_code", DashboardDao.getInstance().getLastLocationStatusCode());

            final JSONObject vehicle_position = new JSONObject();
            String location_source = "NONE";
            // With a null location, "vehicle_position" is left out and the source stays "NONE".
            if (location != null) {
                vehicle_position.put("lat", location.getLatitude());
                vehicle_position.put("lon", location.getLongitude());
                vehicle_position.put("heading", location.getBearing());
                vehicle_position.put("speed_in_mps", location.getSpeed());

                location_no_eta.put("vehicle_position", vehicle_position);

                // Any provider other than GPS or network also leaves the source as "NONE".
                if (location.getProvider().equals(LocationManager.GPS_PROVIDER)) {
                    location_source = "GPS";
                } else if (location.getProvider().equals(LocationManager.NETWORK_PROVIDER)) {
                    location_source = "NETWORK";
                }
            }
            location_no_eta.put("location_source", location_source);

            if (carconnect != null) {
                carconnect.setPosition(location_no_eta.toString());
            }
        } catch (JSONException e) {
            //do nothing
        }
    }

    private void rgcStatusUpdate(Location location) {
        rgcStatusUpdate(location, this.carconnect);
    }

    /**
     * lastLocation is an anchor, not the previous fix: it moves only on the first fix or when a
     * fix lies more than 500 by DistanceUtil.getDistance from it, and each move sets the
     * last-updated time to 0.
     */
    private void etaStatusUpdate(Location location) {
        if ((lastLocation == null) || (DistanceUtil.getDistance(lastLocation, location) > 500)) {
            DashboardDao.getInstance().setLastUpdated(0L);
            lastLocation = location;
        }
        if (etaManager == null) {
            // Created on the first fix; notifyEtaStatus depends on this.
            etaManager = new SPIScoutRouteManager();
        }
        // The refresh calls notifyEtaStatus through this callback.
        etaManager.refreshEtaStatus(() -> {
            notifyEtaStatus();
        });
    }

    /**
     * Sends {"items":[...]} with up to three entries, in the order suspended navigation, home,
     * work; a null entry is skipped, and an empty list is still sent.
     */
    private void notifyEtaStatus() {
        System.out.println("devuser: notify eta status! ");
        if (etaManager == null) {
            TnLog.log(LogEnum.LogPriority.error, getClass(), "etaManger is null when notify eta status");
            return;
        }
        try {
            final JSONArray etaList = new JSONArray();
            {
                {
                    final JSONObject eta = etaManager.etaStatus(SystemMarker.NAVIGATION_SUSPENDED);
                    if (eta != null) {
                        etaList.put(eta);
                    }
                }
                {
                    final JSONObject eta = etaManager.etaStatus(SystemMarker.HOME);
                    if (eta != null) {
                        etaList.put(eta);
                    }
                }
                {
                    final JSONObject eta = etaManager.etaStatus(SystemMarker.WORK);
                    if (eta != null) {
                        etaList.put(eta);
                    }
                }
            }
            final JSONObject result = new JSONObject();
            result.put("items", etaList);
            if ((result != null) && (carconnect != null)) {
                carconnect.setEtaStatus(result.toString());
            }
        } catch (JSONException e) {
            TnLog.log(LogEnum.LogPriority.error, getClass(), "etaStatusUpdate", e);
        }
    }

    /**
     * Same type rule as notifyPhoneStatus: Wi-Fi wins, and with no link the type is
     * "CELLULAR_DATA" with connected false.
     */
    @Override
    public void updateConnectivityStatus(boolean isNetworkAvailable, boolean isWifiAvailable) {
        String mediaType = "CELLULAR_DATA";

        if (isNetworkAvailable || isWifiAvailable) {
            if (isWifiAvailable) {
                mediaType = "WIFI";
            }
        }
        this.lastNetworkType = mediaType;

        updatePhoneStatus("network", generateNetworkStatus(mediaType, isNetworkAvailable || isWifiAvailable));

        // only refresh if it was not refreshed successfully yet
        if(!ExternalPOICachingManager.getInstance().isRefreshCacheSuccessfully() && (isNetworkAvailable || isWifiAvailable)) {
            ExternalPOICachingManager.getInstance().refreshExternalPOIs();
        }
    }

    /**
     * Checks whether the provider is enabled in settings, as opposed to isProviderAvailable, which
     * notifyPhoneStatus and updateGPSStatus use; a provider that is enabled but not available
     * counts as WEAK.
     */
    private boolean isGpsEnabledForProvider(String provider) {
        return TnLocationManager.getInstance().getLocationManager().isProviderEnabled(provider);
    }

    // update day/night status
    private void updateDayNightStatus(Location location, boolean needUpdate) {
        // throttle to once a minute unless an update is forced
        if (location == null) return;
        // For example, with the last update at t, a call at t+60000 is skipped (diff 60000), while
        // a call at t+60001 goes through.
        long now = System.currentTimeMillis();
        long diff = now - lastDayNightStatusUpdateTime;

        if (needUpdate == false && diff <= 60 * 1000) return;

        String day_night_status = "daytime";
        // Only automatic mode computes day or night from the location and resets the throttle
        // time; the fixed modes leave that time as it is, so after a minute every fix sends again.
        // Any other value is treated as daytime.
        if (UserProfileDao.getInstance().getMapColor() == UserProfileDao.MapColor.automatic) {
            lastDayNightStatusUpdateTime = now;
            boolean isDayMode = LocationDayModeCalculator.isDayMode(location);
            if (isDayMode) {
                day_night_status = "daytime";
            } else {
                day_night_status = "nighttime";
            }
        } else if (UserProfileDao.getInstance().getMapColor() == UserProfileDao.MapColor.daytime) {
            day_night_status = "daytime";
        } else if (UserProfileDao.getInstance().getMapColor() == UserProfileDao.MapColor.nighttime) {
            day_night_status = "nighttime";
        } else {
            day_night_status = "daytime";
        }

        // notify daynight status
        if (carconnect != null) {
            // This uses com.fenvovel.json.JSONObject, not org.json. Its put sits outside any try,
            // so it throws no checked JSONException.
            com.fenvovel.json.JSONObject jsonObject = new com.fenvovel.json.JSONObject();
            jsonObject.put("day_night_status", day_night_status);
            carconnect.setDayNightStatus(jsonObject.toString());
        }
    }

    /**
     * Not forced, so the throttle applies; a run within 60,000 ms of the last automatic update
     * sends nothing.
     */
    private Runnable statusUpdateJobRunner = new Runnable() {
        @Override
        public void run() {
            // Checks the static flag, so a run that is still in flight after a disconnect does
            // nothing.
            if (isHUConnected) {
                updateDayNightStatus(TnLocationManager.getInstance().getLastKnownLocation(), false);
            }
        }
    };
}
