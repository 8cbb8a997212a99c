package com.fenvovel.lahaina.services;

import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;

import com.fenvovel.core.location.TnLocationManager;
import com.fenvovel.scout.module.spi.SPIDateUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class is used to analyze LBS
 */
public class LocationLoggerService {
    private static final LocationLoggerService instance = new LocationLoggerService();
    private static Logger locationLogger = LoggerFactory.getLogger("SCOUT/LocationLogger");

    public interface LocationLoggerListener {
        void onLocationParametersChanged();
    }

    private boolean isServiceRunning = false;
    private Location lastRawLocation; //used to store last location received
    private Location lastMapMatcherLocation;
    private int gpsStatus;
    private String gpsStatusEventDisplayString;
    private int satellites;
    private int satellitesInFix;

    private LocationLoggerListener locationLoggerListener;

    private LocationLoggerService() {

    }

    /**
     * This method returns a reference to the singleton instance of the location logger service
     * @return a reference to the GPS Logger service
     */
    public static LocationLoggerService getInstance() {
        return instance;
    }

    /** This needs to be first method invoked to start reception of location
     * related notifications.*/
    public void startLocationLogger() {
        // Repeated calls have no further effect. Until the first call, every send and status
        // method returns early and both getters return null.
        if (!isServiceRunning) {
            isServiceRunning = true;
        }
    }

    /** By registering, a client will receive notifications whenever the location, GPS status
     * or satellite data held by the logger service changes.
     */
    public void setLocationLoggerListener(LocationLoggerListener locationLoggerListener) {
        this.locationLoggerListener = locationLoggerListener;
    }

    /** Sends the raw location, without any map matching, to the logger service.
     */
    public void sendLocation(Location location) {
        if (!isServiceRunning) {
            return;
        }
        lastRawLocation = location;
        notifyLocationParamsChanged();
    }

    /**
     * Sends the location received from the map matcher to the logger service.
     */
    public void sendMapMatcherLocation(Location location) {
        if (!isServiceRunning) {
            return;
        }
        lastMapMatcherLocation = location;
        notifyLocationParamsChanged();
    }

    /**
     * This method returns the last raw location.
     * @return a formatted representation of the location, or null, if data not available
     */
    public String getRawLocationDisplayString () {
        if (isServiceRunning && lastRawLocation != null) {
            return computeLocationDisplayString(lastRawLocation, true, true);
        }
        return null;
    }

    /**
     * This method returns the last location after the map matcher algorithm.
     * @return a formatted representation of the location, or null, if data not available
     */
    public String getMapMatchingLocationDisplayString() {
        if (isServiceRunning && lastMapMatcherLocation != null) {
            return computeLocationDisplayString(lastMapMatcherLocation, true, false);
        }
        return null;
    }

    /**
     * This method is invoked when a GPS status event is generated.
     * @param navEGpsStatus the event that was generated
     */
    public void onGpsStatusChanged(int navEGpsStatus) {
        if (!isServiceRunning) {
            return;
        }
        this.gpsStatus = navEGpsStatus;

        switch (gpsStatus) {
            case GpsStatus.GPS_EVENT_STARTED:
                gpsStatusEventDisplayString = "GPS_EVENT_STARTED";
                break;
            case GpsStatus.GPS_EVENT_STOPPED:
                gpsStatusEventDisplayString = "GPS_EVENT_STOPPED";
                break;
            case GpsStatus.GPS_EVENT_FIRST_FIX:
                gpsStatusEventDisplayString = "GPS_EVENT_FIRST_FIX";
                break;
            case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
                gpsStatusEventDisplayString = "GPS_EVENT_SATELLITE_STATUS";
                break;
            default:
                gpsStatusEventDisplayString = "NONE";
                break;
        }

        // counts are only stored when the whole satellite list could be read
        int satelliteCount = 0;
        int usedInFixCount = 0;
        // Any failure while reading the satellite list returns before the counts change. The
        // previous counts stay and no listener is notified, but the event string above has already
        // been updated.
        try {
            // This local GpsStatus hides the int field of the same name, which keeps the event
            // code stored above.
            GpsStatus gpsStatus = TnLocationManager.getInstance().getLocationManager().getGpsStatus(null);
            Iterable<GpsSatellite> iterator = gpsStatus.getSatellites();
            for (GpsSatellite satellite : iterator) {
                if (satellite.usedInFix()) {
                    usedInFixCount ++;
                }
                satelliteCount ++;
            }
        } catch (Exception exc) { //thrown by system
            return;
        }
        satellites = satelliteCount;
        satellitesInFix = usedInFixCount;
        notifyLocationParamsChanged();
    }

    /**
     * This method can be used by Logger service instructions to retrieve the current connection state.
     * @return 0, 4 or 8 - bad, decent or good
     */
    public int getGPSConnectionState() {
        // Thresholds use satellites in fix: 0 to 3 gives 0, 4 to 7 gives 4, and 8 or more gives 8.
        // For example, 5 in fix gives 4. The running flag is not checked, and the result is 0
        // before any status event.
        if (satellitesInFix < 4) {
            return 0;
        }
        if (satellitesInFix < 8) {
            return 4;
        }
        return 8;

    }

    /**
     * This method notifies the registered clients about the changes in location related logic
     */
    private void notifyLocationParamsChanged() {
        if (isServiceRunning) {
            // The listener runs before the log write. Each notification logs both last locations,
            // even when only one changed.
            if (locationLoggerListener != null) {
                locationLoggerListener.onLocationParametersChanged();
            }
            logToFile();
        }
    }

    /** This is used to dump the locations to the location log.*/
    private void logToFile() {
        String logStr;
        if (lastRawLocation != null) {
            // Log lines leave out the time stamp, but the raw location keeps its GPS data.
            logStr = computeLocationDisplayString(lastRawLocation, false, true);
            locationLogger.debug("RAW LOCATION: {}", logStr);
        } else {
            locationLogger.debug("RAW LOCATION: null");
        }

        if (lastMapMatcherLocation != null) {
            logStr = computeLocationDisplayString(lastMapMatcherLocation, false, false);
            locationLogger.debug("MAP MATCHER LOCATION: {}", logStr);
        } else {
            locationLogger.debug("MAP MATCHER LOCATION: null");
        }
    }

    /** Used to compute formatted data about locations being dispatched by the logger service*/
    private String computeLocationDisplayString(Location location, boolean includeDate, boolean withGPSdata) {
        // With includeDate the string opens with the current time stamp on its own line, not the
        // location's own time.
        StringBuilder sb = includeDate ? new StringBuilder(SPIDateUtils.getUSFormatCurrentTimeStamp()).append("\n") : new StringBuilder();
        sb.append(location.getLatitude()).append(",").append(location.getLongitude()).append("\n").
            append("acc= ").append(location.getAccuracy()).append("\n").
            append("bear= ").append(location.getBearing());
        if (withGPSdata) {
            // Satellites read as used-in-fix over total, e.g. "5/9". Only raw location strings
            // pass withGPSdata.
            sb.append("\n\n").
                append("event= ").append(gpsStatusEventDisplayString).append("\n").
                append("satellites= ").append(satellitesInFix).append("/").append(satellites);
        }
        return sb.toString();
    }

    public static boolean isEnabled() {
        return false;
    }
}
