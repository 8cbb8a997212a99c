/*
 * Singleton that gathers device or simulated location fixes and hands them to registered
 * LocationListeners. init must run before start, since start, the fallbacks and the preferences
 * all use the stored context and config. start spins up a looper thread that either opens two
 * fused-location requests (high accuracy into highAccurateListenerDelegate, low power into
 * lowAccurateListenerDelegate) or runs a TnMockLocationProvider that feeds
 * highAccurateListenerDelegate. Incoming fixes pass through onLocationChanged, which drops some
 * network fixes, fans the rest out under listenerMutex and persists them to shared preferences.
 * getLastKnownLocation then picks between the two delegates, the persisted fix and a configured
 * default.
 */
package com.fenvovel.core.location;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.fenvovel.core.app.TnThread;
import com.fenvovel.map.vo.Route;
import com.fenvovel.scout.module.spi.SPIUtil;
import com.fenvovel.scout.util.permission.PermissionManager;

import java.util.List;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TnLocationManager {
    private static final String TAG = "LOCATION " + TnLocationManager.class.getSimpleName();
    private static Logger logger = LoggerFactory.getLogger("SCOUT/GPS");
    /**
     * Created eagerly at class load, so getInstance never returns null, but the instance is
     * unusable until init supplies a context and config.
     */
    private final static TnLocationManager instance = new TnLocationManager();
    public LocationRequest highAccurateLocationRequest;
    private Looper looper;
    private Application context;
    private FusedLocationProviderClient highAccurateGoogleApiClient;
    private FusedLocationProviderClient lowAccurateGoogleApiClient;
    /**
     * Receives high-accuracy fused updates and GPS status callbacks, and is also the sink every
     * mock provider is built with.
     */
    private LocationListenerDelegate highAccurateListenerDelegate = new LocationListenerDelegate(this, "GPS");
    /**
     * Receives the low-power fused updates started by startNetworkProvider.
     */
    private LocationListenerDelegate lowAccurateListenerDelegate = new LocationListenerDelegate(this, "NETWORK");
    /**
     * Vector makes single calls atomic, but iteration in the dispatch methods still needs this
     * lock so add or remove cannot interleave with a fan-out.
     */
    private final Object listenerMutex = new Object();
    private List<LocationListener> listeners = new Vector<>();
    private double defaultLat;
    private double defaultLon;
    private double defaultMapCenterLat;
    private double defaultMapCenterLon;
    /**
     * Set synchronously by start, while looper is only set later on the worker thread; stop relies
     * on both.
     */
    private boolean isStarted;
    private TnMockLocationProvider mockLocationProvider;
    private TnLocationConfig config;
    private LocationRequest lowAccurateLocationRequest;
    private boolean isNetworkProviderStarted;
    /**
     * Rewritten on every getLastKnownLocation call, so it only describes the most recent choice.
     */
    private boolean isLowAccurateLocationForBtnStatus = false;
    private String currentStreetName = "";

    private TnLocationManager() {
    }

    public static TnLocationManager getInstance() {
        return instance;
    }

    public LocationManager getLocationManager() {
        return (android.location.LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Falls back in order: the fresher of the two delegate fixes, the fix persisted by
     * saveLastKnownLocation, then getDefaultLocation, which always builds a Location, so the
     * result is never null once init has run.
     */
    public Location getLastKnownLocation() {
        Location activeLoc = null;
        Location highLoc = highAccurateListenerDelegate.getLastLocation();
        Location lowLoc = lowAccurateListenerDelegate.getLastLocation();

        isLowAccurateLocationForBtnStatus = false;
        logger.debug("{} set location to High loc={} ", TAG, highLoc);
        // prefer the low accurate location when it is more than 10s newer than the high accurate one
        if (lowLoc != null) {
            // Example: high time 100000 and low time 112000 differ by 12000 > 10000, so the low
            // fix wins and the button flag turns true; at low time 105000 the high fix is kept.
            if (highLoc == null || lowLoc.getTime() - highLoc.getTime() > 10 * 1000) {
                isLowAccurateLocationForBtnStatus = true;
                logger.debug("{} set location to Low loc={} ", TAG, lowLoc);
                highLoc = lowLoc;
            }
        }
        activeLoc = highLoc;

        if (activeLoc == null) {
            activeLoc = getLastStoredLocation();
        }

        if (activeLoc == null) {
            activeLoc = getDefaultLocation();
            logger.debug("{} set default location loc={} ", TAG, activeLoc);
        }

        logger.debug("{} getLastKnownLocation : {}", TAG, activeLoc);
        return activeLoc;
    }

    public String getDefaultMViewerIP() {
        return config.getProperty("location.mviewer.server.url");
    }

    /**
     * Must run before start, because the worker thread, the preference helpers and
     * getDefaultLocation all use this context and config.
     */
    public void init(Application context, TnLocationConfig config) {
        this.context = context;
        this.config = config;
        loadConfigLocation();
    }

    /**
     * No-op once started. isStarted turns true right away; the worker thread starts the chosen
     * provider only if the manager is still started and no other worker has done so.
     */
    public synchronized void start(final TnLocationManager.TnLocationProvider provider, final String alongRouteSpeed, final String mviewerServerUrl,
                                   final String lat, final String lon) {
        logger.debug("{} lifecycle start", TAG);
        if (isStarted) {
            return;
        }
        isStarted = true;

        new TnThread("TN_LOCATION_MANAGER", new Runnable() {
            public void run() {
                // The looper must exist before any provider starts, since the fused requests are
                // given this looper and their callbacks are delivered on this thread.
                Looper.prepare();
                synchronized (TnLocationManager.this) {
                    // Guards against a stop that ran before this thread got the lock (isStarted
                    // false) and against a second worker having already claimed the looper.
                    if (!isStarted || looper != null) {
                        return;
                    }
                    // Stored so stop can quit this thread's loop and the fused requests can post
                    // callbacks here.
                    looper = Looper.myLooper();

                    logger.debug("{} lifecycle start {}, [{},{}]", TAG, provider, lat, lon);
                    LocationManager manager = getLocationManager();

                    // googleFused has no case, so choosing it leaves isStarted true with no
                    // provider running.
                    switch (provider) {
                        case real:
                            startLocationReal(manager);
                            break;
                        case mviewer:
                            startLocationMViewer(mviewerServerUrl);
                            break;
                        case alongRoute:
                            startLocationAlongRoute(alongRouteSpeed, lat, lon);
                            break;
                        default:
                            break;
                    }
                }

                // Blocks this thread, dispatching callbacks, until stop calls looper.quit().
                Looper.loop();
            }
        }).start();
    }

    /**
     * Starts both fused requests and GpsGuarder, then seeds the two delegates with the platform's
     * cached fixes so getLastKnownLocation has data before the first update.
     */
    private void startLocationReal(LocationManager manager) {
        logger.debug("{} lifecycle start real location provider", TAG);

        startNetworkProvider();
        startGpsProvider(true);

        GpsGuarder.getInstance().start();

        Location netLocation = null;
        Location gpsLocation = null;

        if (PermissionManager.isLocationPermissionGranted()) {
            if (manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                netLocation = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }

            if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                gpsLocation = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
        }

        // When neither provider has a cached fix, the passive provider's fix (possibly null) seeds
        // both delegates; without permission both stay null.
        if (netLocation == null && gpsLocation == null) {
            if (PermissionManager.isLocationPermissionGranted()) {
                netLocation = manager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
            }

            gpsLocation = netLocation;
        }

        lowAccurateListenerDelegate.setLastLocation(netLocation);
        highAccurateListenerDelegate.setLastLocation(gpsLocation);
    }

    private void startLocationAlongRoute(final String alongRouteSpeed, final String lat, final String lon) {
        logger.debug("{} lifecycle start alongRoute location provider", TAG);
        // The along-route provider pushes into the high-accuracy delegate, so its fixes are
        // handled like GPS-side fixes. The setters below check mockLocationProvider's type, so
        // they only take effect after this assignment.
        mockLocationProvider = new TnAlongRouteProvider(highAccurateListenerDelegate, config);

        setAlongRouteSpeed(alongRouteSpeed);
        setDefaultLocation(lat, lon);

        mockLocationProvider.start();
    }

    private void startLocationMViewer(final String mviewerServerUrl) {
        logger.debug("{} lifecycle start mviewer location provider", TAG);

        mockLocationProvider = new TnMviewerLocationProvider(highAccurateListenerDelegate, config);
        // Assigned before setMviewerUrl because that setter is ignored unless mockLocationProvider
        // is already a TnMviewerLocationProvider.
        setMviewerUrl(mviewerServerUrl);
        mockLocationProvider.start();
    }

    public TnMockLocationProvider getMockLocationProvider() {
        return mockLocationProvider;
    }

    /**
     * Quits the looper thread, then tears down either the mock provider or the real fused and GPS
     * setup, never both. Clearing isStarted at the end lets a later start run again.
     */
    public synchronized void stop() {
        logger.debug("{} lifecycle stop isStarted = {}", TAG, isStarted);
        if (!isStarted) {
            return;
        }

        if (looper != null) {
            looper.quit();
            looper = null;
        }

        if (mockLocationProvider != null) {
            mockLocationProvider.cancel();
            mockLocationProvider = null;
        } else {
            GpsGuarder.getInstance().stop();

            stopGpsProvider(true);
            stopNetworkProvider();
        }

        isStarted = false;
    }

    /**
     * Duplicate registrations are ignored, so each listener receives every event at most once.
     */
    public void addListener(LocationListener locationListener) {
        synchronized (listenerMutex) {
            if (listeners.contains(locationListener)) {
                return;
            }

            listeners.add(locationListener);
        }
    }

    public String getStatus() {
        return "Is Started = " + isStarted + ", looper = " + (looper == null ? "null" : "not null") + "\n" + "listener size="
                + listeners.size();
    }

    public String getListeners() {
        StringBuilder sb = new StringBuilder();
        synchronized (listenerMutex) {
            for (LocationListener locationListener : listeners) {
                sb.append("l:" + locationListener + "\n");
            }
        }

        return sb.toString();
    }

    public void removeListener(LocationListener locationListener) {
        synchronized (listenerMutex) {
            listeners.remove(locationListener);
        }
    }

    /**
     * Forwards only when the along-route provider is active; with any other provider the route is
     * dropped.
     */
    public void setRoute(Route route, int start, int end, int justEnterTbt, int showFenceLength) {
        if (getMockLocationProvider() instanceof TnAlongRouteProvider) {
            ((TnAlongRouteProvider) getInstance().getMockLocationProvider()).setRoute(route, start, end, justEnterTbt, showFenceLength);
        }
    }

    /**
     * Null or empty speed becomes 0; otherwise the text is parsed, so "60" gives 60, and
     * non-numeric text throws NumberFormatException to the caller.
     */
    public void setAlongRouteSpeed(String speed) {
        if (getMockLocationProvider() instanceof TnAlongRouteProvider) {
            TnAlongRouteProvider alongProvider = (TnAlongRouteProvider) getInstance().getMockLocationProvider();

            if (!(TextUtils.isEmpty(speed))) {
                int alongRouteSpeed = Integer.parseInt(speed);
                alongProvider.setAlongRouteSpeed(alongRouteSpeed);
            } else {
                alongProvider.setAlongRouteSpeed(0);
            }
        }
    }

    /**
     * If either coordinate is null or empty, the customized default is cleared instead of
     * half-set.
     */
    public void setDefaultLocation(String lat, String lon) {
        if (getMockLocationProvider() instanceof TnAlongRouteProvider) {
            TnAlongRouteProvider alongProvider = (TnAlongRouteProvider) getInstance().getMockLocationProvider();
            if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lon)) {
                removeCustomizedDefaultLocation();
            } else {
                alongProvider.setDefaultLocation(lat, lon);
            }
        }
    }

    public void removeCustomizedDefaultLocation() {
        if (getMockLocationProvider() instanceof TnAlongRouteProvider) {
            TnAlongRouteProvider alongProvider = (TnAlongRouteProvider) getInstance().getMockLocationProvider();
            alongProvider.removeCustomizedDefaultLocation();
        }
    }

    public void setMviewerUrl(String url) {
        if (getMockLocationProvider() instanceof TnMviewerLocationProvider) {
            TnMviewerLocationProvider mviewerProvider = (TnMviewerLocationProvider) getInstance().getMockLocationProvider();
            mviewerProvider.setMviewerUrl(url);
        }
    }

    /**
     * Built fresh from the values parsed by loadConfigLocation, with an empty provider name.
     */
    public Location getDefaultMapCenter() {
        Location location = new Location("");
        location.setLatitude(defaultMapCenterLat);
        location.setLongitude(defaultMapCenterLon);
        return location;
    }

    /**
     * A network fix is dropped while the GPS delegate reports itself available, or when it is
     * under 10 s newer than the last GPS fix. Example: GPS time 100000 and network time 105000
     * give 5000 < 10000, so it is skipped, while 112000 passes. A GPS fix shuts the network
     * provider down. Fixes from other providers pass unfiltered.
     */
    void onLocationChanged(final Location location) {
        long cur  = System.currentTimeMillis();

        if (LocationManager.NETWORK_PROVIDER.equals(location.getProvider())) {
            if (highAccurateListenerDelegate.isAvailable()) {
                logger.warn("{} onLocationChanged high accurate (gps) is available, skip network provider location update", TAG);
                return;
            }

            if (highAccurateListenerDelegate.getLastLocation() != null)
                if (location.getTime() - highAccurateListenerDelegate.getLastLocation().getTime() < 10 * 1000) {
                    logger.warn("{} onLocationChanged high accurate has location which is still valid (<10s). skip network provider location update", TAG);
                    return;
                }

            logger.debug("{} onLocationChanged got network location : {}", TAG, location);
        } else if (LocationManager.GPS_PROVIDER.equals(location.getProvider())) {
            logger.debug("{} onLocationChanged got gps location : {}", TAG, location);

            if (isNetworkProviderStarted) {
                logger.debug("{} onLocationChanged after receive gps location, stop network provider, why doing that!!!!", TAG);
                stopNetworkProvider();
            }
        } else {
            logger.debug("{} onLocationChanged other location : {}", TAG, location);
        }

        long cost = System.currentTimeMillis() - cur;
        logger.info("{} onLocationChanged fqming1 time: " + cost + ", " + location.getProvider(), TAG);

        // Each listener runs inside its own try, so one throwing listener does not stop the others
        // from getting the fix.
        synchronized (listenerMutex) {
            for (LocationListener locationListener : listeners) {
                try {
                    locationListener.onLocationChanged(location);
                } catch (Throwable e) {
                    logger.debug("{} onLocationChanged GPS-0\t location update failed...{}", TAG, e);
                }
            }
        }

        // Runs only for fixes that passed the filter, so dropped network fixes never overwrite the
        // persisted location.
        saveLastKnownLocation(location);
        long end = System.currentTimeMillis() - cur;
        logger.info("{} onLocationChanged fqming2 time: " + end + ", " + location.getProvider(), TAG);
    }

    /**
     * Unlike onLocationChanged, listener exceptions here are not caught and propagate to whoever
     * raised the event.
     */
    void onStatusChanged(String provider, int status, Bundle extras) {
        logger.debug("{} {} status changed : {}", TAG, provider, status);

        synchronized (listenerMutex) {
            for (LocationListener locationListener : listeners) {
                locationListener.onStatusChanged(provider, status, extras);
            }
        }
    }

    void onProviderEnabled(String provider) {
        logger.debug("{} {} enabled", TAG, provider);

        synchronized (listenerMutex) {
            for (LocationListener locationListener : listeners) {
                locationListener.onProviderEnabled(provider);
            }
        }
    }

    void onProviderDisabled(String provider) {
        logger.debug("{} {} disabled", TAG, provider);

        synchronized (listenerMutex) {
            for (LocationListener locationListener : listeners) {
                locationListener.onProviderDisabled(provider);
            }
        }
    }

    LocationListenerDelegate getHighAccurateListenerDelegate() {
        return highAccurateListenerDelegate;
    }

    /**
     * Passes false, so the GPS status listener stays registered across the restart. The 2 s sleep
     * blocks the calling thread between the stop and the start.
     */
    void restartGpsProvider() {
        logger.debug("{} lifecycle restartGpsProvider, step 1 stop", TAG);
        stopGpsProvider(false);
        stopNetworkProvider();

        try {
            Thread.sleep(2000);
        } catch (Throwable e) {
            logger.debug("{} lifecycle restartGpsProvider, catch {}", TAG, e);
        }

        logger.debug("{} lifecycle restartGpsProvider, step 2 start", TAG);
        startGpsProvider(false);
        startNetworkProvider();
        logger.debug("{} lifecycle restartGpsProvider end", TAG);
    }

    /**
     * Builds a new 1 s high-accuracy request and client on every call. Listeners hear AVAILABLE
     * before any permission check, and updates are requested only when permission is granted. The
     * outer catch swallows every failure, so a failed start leaves no trace beyond the log.
     */
    private void startGpsProvider(boolean needStateListener) {
        try {
            highAccurateLocationRequest = new LocationRequest();
            highAccurateLocationRequest.setInterval(1000);
            highAccurateLocationRequest.setFastestInterval(1000);
            highAccurateLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            highAccurateGoogleApiClient = LocationServices.getFusedLocationProviderClient(context);
            try {
                onStatusChanged(LocationManager.GPS_PROVIDER, LocationProvider.AVAILABLE, null);
            } catch (Throwable e) {
                logger.error("{} lifecycle startGpsProvider status notification catch {}", TAG, e);
            }

            if (PermissionManager.isLocationPermissionGranted()) {
                highAccurateGoogleApiClient.requestLocationUpdates(highAccurateLocationRequest, highAccurateListenerDelegate, looper);
            }

            android.location.LocationManager locationManager = getLocationManager();

            if (locationManager == null) {
                return;
            }

            logger.debug("{} lifecycle startGpsProvider. start listen gps update. addStatusListener : {}", TAG, needStateListener);
            SPIUtil.log("TOYWAIKIKI-GPS", "start gps update");

            if (needStateListener && PermissionManager.isLocationPermissionGranted()) {
                locationManager.addGpsStatusListener(highAccurateListenerDelegate);
            }
        } catch (Throwable e) {
            logger.error("{} lifecycle startGpsProvider catch {}", TAG, e);
        }
    }

    /**
     * With a fused client present, updates are removed from it and the client is cleared;
     * otherwise the delegate is removed from the platform LocationManager. The status listener is
     * detached only when needStateListener is true, matching startGpsProvider.
     */
    private void stopGpsProvider(boolean needStateListener) {
        try {
            android.location.LocationManager locationManager = getLocationManager();

            if (this.highAccurateGoogleApiClient != null) {
                highAccurateGoogleApiClient.removeLocationUpdates(highAccurateListenerDelegate);
                this.highAccurateGoogleApiClient = null;
            } else {
                if (locationManager == null) {
                    return;
                }

                if (highAccurateListenerDelegate != null) {
                    locationManager.removeUpdates(highAccurateListenerDelegate);
                }
            }

            logger.debug("{} lifecycle stopGpsProvider stop listen gps update. removeStatusListener : {}", TAG, needStateListener);
            if (needStateListener) {
                locationManager.removeGpsStatusListener(highAccurateListenerDelegate);
            }
        } catch (Throwable e) {
            logger.debug("{} lifecycle stopGpsProvider catch {}", TAG, e);
        }
    }

    /**
     * Requests low-power updates every 5 s with no fastest interval set. isNetworkProviderStarted
     * becomes true even when permission is missing and no request was made.
     */
    private void startNetworkProvider() {
        try {
            logger.debug("{} lifecycle startNetworkProvider start listen network location, frequence is hardcode to 5s ", TAG);

            lowAccurateLocationRequest = new LocationRequest();
            lowAccurateLocationRequest.setInterval(5000);
            lowAccurateLocationRequest.setPriority(LocationRequest.PRIORITY_LOW_POWER);
            lowAccurateGoogleApiClient = LocationServices.getFusedLocationProviderClient(context);
            try {
                onStatusChanged(LocationManager.NETWORK_PROVIDER, LocationProvider.AVAILABLE, null);
            } catch (Throwable e) {
                logger.error("{} lifecycle startNetworkProvider status notification catch {}", TAG, e);
            }

            if (PermissionManager.isLocationPermissionGranted()) {
                lowAccurateGoogleApiClient.requestLocationUpdates(lowAccurateLocationRequest, lowAccurateListenerDelegate, looper);
            }

            isNetworkProviderStarted = true;
        } catch (Throwable e) {
            logger.error("{} lifecycle startNetworkProvider catch {}", TAG, e);
        }
    }

    /**
     * Removes the delegate from both the fused client and the platform manager, then clears the
     * flag that onLocationChanged checks.
     */
    private void stopNetworkProvider() {
        try {
            logger.debug("{} lifecycle stopNetworkProvider", TAG);

            if (this.lowAccurateGoogleApiClient != null) {
                lowAccurateGoogleApiClient.removeLocationUpdates(lowAccurateListenerDelegate);
                this.lowAccurateGoogleApiClient = null;
            }

            android.location.LocationManager locationManager = getLocationManager();
            locationManager.removeUpdates(lowAccurateListenerDelegate);
            isNetworkProviderStarted = false;
        } catch (Throwable e) {
            logger.debug("{} lifecycle stopNetworkProvider catch {}", TAG, e);
        }
    }

    /**
     * Tries the passive provider's cached fix first; otherwise it returns a synthetic fix at the
     * configured default lat/lon tagged with the passive provider name.
     */
    private Location getDefaultLocation() {
        LocationManager locationManager = getLocationManager();
        Location loc = null;
        if (PermissionManager.isLocationPermissionGranted()) {
            if (locationManager.isProviderEnabled(LocationManager.PASSIVE_PROVIDER))
                loc = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
        }

        if (loc == null) {
            loc = new Location(LocationManager.PASSIVE_PROVIDER);
            loc.setLatitude(defaultLat);
            loc.setLongitude(defaultLon);
        }
        return loc;
    }

    /**
     * Parses "lat,lon" values such as "37.5, -122.1" into 37.5 and -122.1. A pair is parsed only
     * while both fields are still 0, so a later init keeps the first values. Text without a comma
     * gives indexOf -1, and substring throws.
     */
    private void loadConfigLocation() {
        String location;

        if (defaultLat == 0 && defaultLon == 0) {
            location = config.getProperty(TnLocationConfig.KEY_DEFAULT_LOCATION).trim();
            int pos = location.indexOf(",");
            defaultLat = Double.parseDouble(location.substring(0, pos).trim());
            defaultLon = Double.parseDouble(location.substring(pos + 1).trim());
        }

        if (defaultMapCenterLat == 0 && defaultMapCenterLon == 0) {
            location = config.getProperty("location.default.mapCenter").trim();
            int pos = location.indexOf(",");
            defaultMapCenterLat = Double.parseDouble(location.substring(0, pos).trim());
            defaultMapCenterLon = Double.parseDouble(location.substring(pos + 1).trim());
        }
    }

    private void saveLastKnownLocation(Location location) {
        if (location == null) {
            return;
        }

        String key = "last_location";
        // Stored as provider~lat~lon~time, for example "gps~37.5~-122.1~1000", which
        // getLastStoredLocation splits back on "~".
        String latlon = location.getProvider() + "~" + location.getLatitude() + "~" + location.getLongitude() + "~" + location.getTime();
        SharedPreferences perf = getLastGpsSharedPreferences();
        SharedPreferences.Editor editor = perf.edit();
        editor.putString(key, latlon);
        // apply writes asynchronously, so the fix is visible to later reads in this process at
        // once but reaches disk later.
        editor.apply();
    }

    /**
     * Returns null when nothing was ever saved. Otherwise it rebuilds the fix from the four
     * "~"-separated fields written by saveLastKnownLocation, keeping the original provider name
     * and time.
     */
    public Location getLastStoredLocation() {
        String key = "last_location";
        SharedPreferences perf = getLastGpsSharedPreferences();
        String latlon = perf.getString(key, "");

        if (latlon.isEmpty()) {
            return null;
        } else {
            String[] latlons = latlon.split("~");
            Location lastStoredLocation = new Location(latlons[0]);
            lastStoredLocation.setLatitude(Double.parseDouble(latlons[1]));
            lastStoredLocation.setLongitude(Double.parseDouble(latlons[2]));
            lastStoredLocation.setTime(Long.parseLong(latlons[3]));

            logger.debug("{} getLastStoredLocation", TAG);

            return lastStoredLocation;
        }
    }

    private SharedPreferences getLastGpsSharedPreferences() {
        return context.getSharedPreferences("last_gps_shared_pref", Context.MODE_PRIVATE);
    }

    /**
     * With a mock provider active, the answer comes from that provider's last status, which
     * ignores the provider argument. Otherwise it reflects whether the platform provider is
     * enabled in settings.
     */
    public boolean isProviderAvailable(String provider) {
        if (mockLocationProvider != null) {
            return mockLocationProvider.isProviderAvailable(provider);
        } else {
            return getLocationManager().isProviderEnabled(provider);
        }
    }

    public boolean isLowAccurateLocationForBtnStatus() {
        return isLowAccurateLocationForBtnStatus;
    }

    /**
     * Reads the secure LOCATION_MODE setting; a missing setting is treated as location off.
     */
    public boolean isLocationEnabled() {
        int locationMode;
        try {
            locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            return false;
        }

        return locationMode != Settings.Secure.LOCATION_MODE_OFF;
    }

    /**
     * The three isSettings checks split the GPS and network flags: both on means high accuracy,
     * GPS only means device only, network only means battery saving, and neither makes all three
     * false.
     */
    public boolean isSettingsLocationHighAccuracy() {
        boolean gpsEnabled = isProviderAvailable(LocationManager.GPS_PROVIDER);
        boolean networkEnabled = isProviderAvailable(LocationManager.NETWORK_PROVIDER);
        return gpsEnabled && networkEnabled;
    }

    public boolean isSettingsLocationDeviceOnly() {
        boolean gpsEnabled = isProviderAvailable(LocationManager.GPS_PROVIDER);
        boolean networkEnabled = isProviderAvailable(LocationManager.NETWORK_PROVIDER);
        return gpsEnabled && !networkEnabled;
    }

    public boolean isSettingsLocationBatterySaving() {
        boolean gpsEnabled = isProviderAvailable(LocationManager.GPS_PROVIDER);
        boolean networkEnabled = isProviderAvailable(LocationManager.NETWORK_PROVIDER);
        return !gpsEnabled && networkEnabled;
    }

    public void setCurrentStreetName(String streetName) {
        currentStreetName = streetName;
    }

    public String getCurrentStreetName() {
        return currentStreetName;
    }

    /**
     * Selects the branch in start's switch; googleFused matches no case there.
     */
    public enum TnLocationProvider {
        mviewer, alongRoute, real, googleFused,
    }
}
