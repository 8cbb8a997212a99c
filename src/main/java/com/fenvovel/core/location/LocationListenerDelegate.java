/*
 * Receives location updates both as a fused LocationCallback and as a platform LocationListener,
 * plus raw GPS status events, under one named delegate. Each fix is stored as the last location,
 * forwarded to the owning TnLocationManager, and passed to the ETA service and, when enabled, to
 * the location logger. It also keeps an availability flag and the latest GPS status event, which
 * GpsGuarder polls to decide when to restart GPS.
 */
package com.fenvovel.core.location;

import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationProvider;
import android.os.Bundle;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.fenvovel.lahaina.services.ETAService;
import com.fenvovel.lahaina.services.LocationLoggerService;
import com.fenvovel.scout.context.ScoutContextHelper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Location listener delegate
 */
class LocationListenerDelegate extends LocationCallback implements GpsStatus.Listener, LocationListener {

    private static Logger gpsLogger = LoggerFactory.getLogger("SCOUT/GPS");
    private static final String TAG = "LOCATION " + TnLocationManager.class.getSimpleName();
    private TnLocationManager manager;
    private String name;
    private Location lastLocation;
    /**
     * Set true by each new fix, and false when the provider is disabled or reports an
     * out-of-service or unavailable status. Enabling a provider does not set it back; only the
     * next fix does.
     */
    private boolean isAvailable;
    private int currentGpsEvent;

    public LocationListenerDelegate(TnLocationManager manager, String name) {

        this.manager = manager;
        this.name = name;
    }

    /**
     * Stores the given object itself, so later changes the caller makes to it show through
     * getLastLocation.
     */
    public void setLastLocation(Location loc) {
        lastLocation = loc;
    }

    public Location getLastLocation() {
        return lastLocation;
    }

     public boolean isAvailable() {
        return isAvailable;
    }

    public int getCurrentGpsEvent() {
        return currentGpsEvent;
    }

    @Override
    public void onLocationResult(LocationResult locationResult) {
        super.onLocationResult(locationResult);
        gpsLogger.debug("onLocationResult");
        // Only the most recent location of the batch is forwarded; earlier ones in the same result
        // are not passed on.
        onLocationChanged(locationResult.getLastLocation());
    }

    @Override
    public void onLocationChanged(android.location.Location loc) {
        gpsLogger.debug("{} Location LocationListenerDelegate onLocationChanged loc= {} name = {} build info= {}",TAG, loc, name, ScoutContextHelper.getInstance().getBuildInfo());
        // Stored before the manager is notified, so code the manager runs can already read it
        // through getLastLocation.
        lastLocation = loc;
        manager.onLocationChanged(loc);
        isAvailable = true;
        ETAService.getInstance().sendLocation(loc);
        if (LocationLoggerService.isEnabled()) {
            LocationLoggerService.getInstance().sendLocation(loc);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        manager.onStatusChanged(provider, status, extras);
        if (status == LocationProvider.OUT_OF_SERVICE || status == LocationProvider.TEMPORARILY_UNAVAILABLE) {
            isAvailable = false;
        }
    }

    @Override
    public void onProviderEnabled(String provider) {
        manager.onProviderEnabled(provider);
    }

    @Override
    public void onProviderDisabled(String provider) {
        manager.onProviderDisabled(provider);
        isAvailable = false;
    }

    @Override
    public void onGpsStatusChanged(int event) {

        // Satellite status events are stored but not logged; every other event is logged.
        if (GpsStatus.GPS_EVENT_SATELLITE_STATUS != event) {
            gpsLogger.debug("{} GPS-0 onGpsStatusChanged : {}", TAG, event);
        }

        currentGpsEvent = event;

        //pass to GPS logger
        if (LocationLoggerService.isEnabled()) {
            LocationLoggerService.getInstance().onGpsStatusChanged(event);
        }
    }

}
