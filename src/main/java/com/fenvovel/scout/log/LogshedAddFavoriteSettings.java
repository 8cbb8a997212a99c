/*
 * Mutable holder for the three settings of an add-favorite log entry: the distance, plus the
 * trigger and display-screen enums nested in AddFavoriteLog. The enums stay null and the distance
 * stays 0.0 until they are set.
 */
package com.fenvovel.scout.log;

import com.fenvovel.scout.log.analytics.AddFavoriteLog;

public class LogshedAddFavoriteSettings {
    /**
     * No unit or range is checked; any double, including a negative value or NaN, is stored as
     * given.
     */
    private double distance;

    private AddFavoriteLog.AddFavoriteTrigger trigger;
    private AddFavoriteLog.AddFavoritedDisplayScreen displayScreen;

    public AddFavoriteLog.AddFavoriteTrigger getTrigger() {
        return trigger;
    }

    public void setTrigger(AddFavoriteLog.AddFavoriteTrigger trigger) {
        this.trigger = trigger;
    }

    public AddFavoriteLog.AddFavoritedDisplayScreen getDisplayScreen() {
        return displayScreen;
    }

    public void setDisplayScreen(AddFavoriteLog.AddFavoritedDisplayScreen displayScreen) {
        this.displayScreen = displayScreen;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }
}
