/*
 * Turns elapsed times and a navigation distance into small bucket numbers and reports each one as
 * the level of KontagentLogger.INSTANCE.addCustomEvent. Start times are kept in KontagentDao:
 * startKtLogMapDisplay pairs with endLogMapDisplayTime, and startKtLogNavigation writes one
 * instant into three DAO fields, two of which the navigation end methods read. Elapsed time uses
 * integer division, so partial seconds or minutes are dropped before bucketing.
 */
package com.fenvovel.scout.kontagent;

import com.fenvovel.scout.data.store.KontagentDao;

public class KontagentLoggerHelper {

    /*

    **************** map *************************
     */

    public static void startKtLogMapDisplay() {
        KontagentDao.getInstance().setMapDisplayStartTime(System.currentTimeMillis());
    }

    public static void endLogMapDisplayTime() {
        long startTimeMillis = KontagentDao.getInstance().getMapDisplayStartTime();
        // Zero or less means no map display is pending, for example after an earlier end call
        // removed it, so nothing is logged.
        if (startTimeMillis <= 0) {
            return;
        }

        long mapTimeSpent = (System.currentTimeMillis() - startTimeMillis) / 1000;

        int time = 1;
        // Seconds map to buckets 1 to 6 with upper bounds 20, 40, 60, 90 and 120: 45 s gives 3,
        // and 20.9 s truncates to 20 and gives 1.
        if (mapTimeSpent <= 20) {
            time = 1;
        } else if (mapTimeSpent <= 40) {
            time = 2;
        } else if (mapTimeSpent <= 60) {
            time = 3;
        } else if (mapTimeSpent <= 90) {
            time = 4;
        } else if (mapTimeSpent <= 120) {
            time = 5;
        } else {
            time = 6;
        }
        KontagentLogger.INSTANCE.addCustomEvent("Map", "Map_Time_Spent", time);

        // Removing the start time makes a second end call return early instead of logging again.
        KontagentDao.getInstance().removeMapDisplayStartTime();

    }

    /*

    *******************    nav  *********************
     */
    public static void ktLogNavigationDistance(int navigationDistance) {

        // Meters are converted to miles: 16000 m gives 9.936 mi and type 1, 17000 m gives about
        // 10.56 mi and type 2, anything over 1000 mi gives 9, and zero or negative input gives 1.
        double navigationMile = navigationDistance * 0.621 / 1000;

        int type = 1;
        if (navigationMile <= 10) {
            type = 1;
        } else if (navigationMile <= 20) {
            type = 2;
        } else if (navigationMile <= 40) {
            type = 3;
        } else if (navigationMile <= 50) {
            type = 4;
        } else if (navigationMile <= 100) {
            type = 5;
        } else if (navigationMile <= 250) {
            type = 6;
        } else if (navigationMile <= 500) {
            type = 7;
        } else if (navigationMile <= 1000) {
            type = 8;
        } else {
            type = 9;
        }

        KontagentLogger.INSTANCE.addCustomEvent("Navigation", "Navigation_Distance", type);
    }

    public static void startKtLogNavigation() {
        long timeMill = System.currentTimeMillis();
        KontagentDao.getInstance().setNavManualExitStartTime(timeMill);
        KontagentDao.getInstance().setNavDurationStartTime(timeMill);
        // The share-ETA time gets the same instant but is not read in this class.
        KontagentDao.getInstance().setShareEtaTime(timeMill);
    }

    /**
     * exit clicked
     */
    public static void endLogNavigationTimeWhenExit() {
        long startTimeMillis = KontagentDao.getInstance().getNavManualExitStartTime();
        // Only negative values stop here; unlike the map check, a stored 0 passes and elapsed time
        // is measured from it.
        if (startTimeMillis < 0) {
            return;
        }

        // Whole minutes: 7 min gives 3, and 1 min 59 s truncates to 1 and gives 1. The start time
        // is not cleared, so repeated calls measure from the same start.
        long timeSpend = (System.currentTimeMillis() - startTimeMillis) / 60000;

        int timeSpent = 1;

        if (timeSpend < 2) {
            timeSpent = 1;
        } else if (timeSpend < 5) {
            timeSpent = 2;
        } else if (timeSpend < 10) {
            timeSpent = 3;
        } else {
            timeSpent = 4;
        }

        KontagentLogger.INSTANCE.addCustomEvent("Navigation", "Exit_Clicked", timeSpent);
    }

    public static void endLogNavigationDuration() {
        long startTimeMillis = KontagentDao.getInstance().getNavDurationStartTime();
        if (startTimeMillis < 0) {
            return;
        }

        long timeSpend = (System.currentTimeMillis() - startTimeMillis) / 60000;

        int timeSpent = 1;
        // Upper bounds of 10 to 60 minutes in steps of 10 give 1 to 6, and anything above 60 gives
        // 7. For example, 25 min gives 3, and 10 min 59 s still gives 1.
        if (timeSpend <= 10) {
            timeSpent = 1;
        } else if (timeSpend <= 20) {
            timeSpent = 2;
        } else if (timeSpend <= 30) {
            timeSpent = 3;
        } else if (timeSpend <= 40) {
            timeSpent = 4;
        } else if (timeSpend <= 50) {
            timeSpent = 5;
        } else if (timeSpend <= 60) {
            timeSpent = 6;
        } else {
            timeSpent = 7;
        }

        KontagentLogger.INSTANCE.addCustomEvent("Navigation", "Navigation_Duration", timeSpent);
    }

}
