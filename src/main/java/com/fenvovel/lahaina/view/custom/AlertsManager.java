package com.fenvovel.lahaina.view.custom;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Keeps the conditions that put an alert banner on the HU and names the one to show by its type:
 * 0 weak GPS (dismissable), 1 GPS off, 2 route being calculated, 3 no internet, 4 rerouting,
 * 5 cross border (dismissable), 6 none, 7 no location permission. The listener is told on each
 * change.
 */
public class AlertsManager {

    private static final Logger logger = LoggerFactory.getLogger("SCOUT/APP");

    public static final int ALERT_WEAK_GPS = 0;
    public static final int ALERT_GPS_OFF = 1;
    public static final int ALERT_ROUTING = 2;
    public static final int ALERT_NO_INTERNET = 3;
    public static final int ALERT_REROUTING = 4;
    public static final int ALERT_CROSS_BORDER = 5;
    public static final int ALERT_NONE = 6;
    public static final int ALERT_NO_LOCATION_PERMISSION = 7;

    /**
     * Told when the alert to show may have changed.
     */
    public interface AlertStatusChangedListener {
        void onAlertSetupDone();
    }

    private static AlertsManager instance;

    private boolean gpsOn = true;
    private boolean gpsWeak;
    private boolean weakGPSAlertDismissed;
    private boolean internetAvailable = true;
    private boolean routing;
    private boolean rerouting;
    private boolean crossBorder;
    private boolean locationPermissionGranted = true;
    private AlertStatusChangedListener listener;

    public static synchronized AlertsManager getInstance() {
        if (instance == null) {
            instance = new AlertsManager();
        }
        return instance;
    }

    /**
     * The alert to show, the most important first.
     */
    public synchronized int getAlertType() {
        if (!locationPermissionGranted) {
            return ALERT_NO_LOCATION_PERMISSION;
        }
        if (!gpsOn) {
            return ALERT_GPS_OFF;
        }
        if (!internetAvailable) {
            return ALERT_NO_INTERNET;
        }
        if (gpsWeak && !weakGPSAlertDismissed) {
            return ALERT_WEAK_GPS;
        }
        if (routing) {
            return ALERT_ROUTING;
        }
        if (rerouting) {
            return ALERT_REROUTING;
        }
        if (crossBorder) {
            return ALERT_CROSS_BORDER;
        }
        return ALERT_NONE;
    }

    public boolean isAlertShown() {
        return getAlertType() != ALERT_NONE;
    }

    public synchronized boolean isWeakGPSAlertDismissed() {
        return weakGPSAlertDismissed;
    }

    public void handleGPSStatusChange(boolean on) {
        synchronized (this) {
            gpsOn = on;
        }
        notifyListener();
    }

    public void handleGPSWeakStatusChange(boolean weak) {
        synchronized (this) {
            gpsWeak = weak;
            if (!weak) {
                // the next weak signal is shown again
                weakGPSAlertDismissed = false;
            }
        }
        notifyListener();
    }

    public void handleWeakGPSAlertDismissedStatusChange(boolean dismissed) {
        synchronized (this) {
            weakGPSAlertDismissed = dismissed;
        }
        notifyListener();
    }

    public void handleInternetStatusChange(boolean available) {
        synchronized (this) {
            internetAvailable = available;
        }
        notifyListener();
    }

    public void handleRoutingStatusChange(boolean inProgress) {
        synchronized (this) {
            routing = inProgress;
        }
        notifyListener();
    }

    public void handleReroutingStatusChange(boolean inProgress) {
        synchronized (this) {
            rerouting = inProgress;
        }
        notifyListener();
    }

    public void handleCrossBorder(boolean show) {
        synchronized (this) {
            crossBorder = show;
        }
        notifyListener();
    }

    public void handleLocationPermissionStatusUpdate(boolean granted) {
        synchronized (this) {
            locationPermissionGranted = granted;
        }
        notifyListener();
    }

    public synchronized void setAlertStatusChangedListener(AlertStatusChangedListener listener) {
        this.listener = listener;
    }

    private void notifyListener() {
        AlertStatusChangedListener l;
        synchronized (this) {
            l = listener;
        }
        logger.debug("JW alert type {}", getAlertType());
        if (l != null) {
            l.onAlertSetupDone();
        }
    }
}
