/*
 * Records wall-clock timestamps of startup and screen events in static fields and logs them, in
 * some cases with the time elapsed since an earlier event. Each method overwrites its own field
 * with System.currentTimeMillis, so a repeated call replaces the earlier time and later deltas
 * measure from the latest call. A delta is meaningful only if its reference event was recorded
 * first; otherwise the reference is still 0 and the logged "millis since" value equals the
 * absolute epoch time. The fields are plain statics with no synchronization.
 */
package com.fenvovel.lahaina;

import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Logs timestamps of app startup events.
 */
public final class AppStartupEventsLogger {

    /**
     * Reference point for dashboardScreenHSShown and xmaServiceInitialized.
     */
    private static long appStarted;
    private static long dashboardScreenHsShown;
    private static long xmaServiceInitialized;
    /**
     * Reference point for screenLockShown.
     */
    private static long screenLockRequested;
    private static long screenUnlockRequested;
    private static long screenLockShown;
    private static long screenLockDismissed;

    /**
     * Reference point for dashboardChangeTemplateRequested, and itself measured from
     * scoutInvokedByXma.
     */
    private static long showRmRequested;
    private static long dashboardChangeTemplateRequested;

    /**
     * Reference point for huActivityCreated and dashboardVPMShown.
     */
    private static long showVpmRequested;
    private static long huActivityCreated;
    private static long dashboardScreenVpmShown;
    private static long scoutInvokedByXma;

    private static Logger logger = LoggerFactory.getLogger("SCOUT/AppStartupEventsLogger");

    /**
     * Not instantiable; every member is static.
     */
    private AppStartupEventsLogger() {
    }

    public static void appStarted() {

        appStarted = System.currentTimeMillis();
        logger.debug("AppStartupEventsLogger appStarted = {}", appStarted);
    }

    public static void dashboardScreenHSShown() {

        dashboardScreenHsShown = System.currentTimeMillis();
        long diff = dashboardScreenHsShown - appStarted;
        // toSeconds truncates, so a diff of 2500 ms logs 2 seconds.
        logger.debug("AppStartupEventsLogger dashboardScreenHsShown = {} ; millis since appStarted= {} ; seconds since appStarted= {}", dashboardScreenHsShown, diff, TimeUnit.MILLISECONDS.toSeconds(diff));
    }

    public static void xmaServiceInitialized() {

        xmaServiceInitialized = System.currentTimeMillis();
        long diff = xmaServiceInitialized - appStarted;
        logger.debug("AppStartupEventsLogger xmaServiceInitialized = {} ; millis since appStarted= {} ; seconds since appStarted= {}", xmaServiceInitialized, diff, TimeUnit.MILLISECONDS.toSeconds(diff));
    }

    public static void scoutInvokedByXMA() {

        scoutInvokedByXma = System.currentTimeMillis();
        logger.debug("AppStartupEventsLogger scoutInvokedByXma = {}", scoutInvokedByXma);
    }

    public static void screenLockRequested() {

        screenLockRequested = System.currentTimeMillis();
        logger.debug("AppStartupEventsLogger screenLockRequested = {}", screenLockRequested);
    }

    public static void screenUnlockRequested() {

        screenUnlockRequested = System.currentTimeMillis();
        logger.debug("AppStartupEventsLogger screenUnlockRequested = {}", screenUnlockRequested);
    }

    public static void screenLockShown() {

        screenLockShown = System.currentTimeMillis();
        // currentTimeMillis is wall-clock time, so a clock change between the two events can make
        // this difference wrong or negative.
        long diff = screenLockShown - screenLockRequested;
        logger.debug("AppStartupEventsLogger screenLockShown = {} ; millis since screenLockRequested= {} ; seconds since screenLockRequested= {}", screenLockShown, diff, TimeUnit.MILLISECONDS.toSeconds(diff));
    }

    public static void screenLockDismissed() {

        screenLockDismissed = System.currentTimeMillis();
        logger.debug("AppStartupEventsLogger screenLockDismissed = {}", screenLockDismissed);
    }

    public static void showRMRequested() {

        showRmRequested = System.currentTimeMillis();
        long diff = showRmRequested - scoutInvokedByXma;
        logger.debug("AppStartupEventsLogger showRmRequested = {} ; millis since scoutInvokedByXma= {} ; seconds since scoutInvokedByXma= {}", showRmRequested, diff, TimeUnit.MILLISECONDS.toSeconds(diff));
    }

    public static void showVPMRequested() {

        showVpmRequested = System.currentTimeMillis();
        logger.debug("AppStartupEventsLogger showVpmRequested = {}", showVpmRequested);
    }

    /**
     * Package-private, like huActivityCreated, so only code in com.fenvovel.lahaina can record it.
     */
    static void dashboardChangeTemplateRequested() {

        dashboardChangeTemplateRequested = System.currentTimeMillis();
        long diff = dashboardChangeTemplateRequested - showRmRequested;
        logger.debug("AppStartupEventsLogger dashboardChangeTemplateRequested = {} ; millis since showRmRequested= {} ; seconds since showRmRequested= {}", dashboardChangeTemplateRequested, diff, TimeUnit.MILLISECONDS.toSeconds(diff));
    }

    static void huActivityCreated() {

        huActivityCreated = System.currentTimeMillis();
        long diff = huActivityCreated - showVpmRequested;
        logger.debug("AppStartupEventsLogger huActivityCreated = {} ; millis since showVpmRequested= {} ; seconds since showVpmRequested= {}", huActivityCreated, diff, TimeUnit.MILLISECONDS.toSeconds(diff));
    }

    public static void dashboardVPMShown() {

        dashboardScreenVpmShown = System.currentTimeMillis();
        long diff = dashboardScreenVpmShown - showVpmRequested;
        logger.debug("AppStartupEventsLogger dashboardScreenVpmShown = {} ; millis since showVpmRequested= {} ; seconds since showVpmRequested= {}", dashboardScreenVpmShown, diff, TimeUnit.MILLISECONDS.toSeconds(diff));
    }
}
