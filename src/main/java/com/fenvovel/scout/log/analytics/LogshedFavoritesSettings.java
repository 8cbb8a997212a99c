/*
 * Plain holder for a single favorites trigger value, with no serialization of its own.
 */
package com.fenvovel.scout.log.analytics;

public class LogshedFavoritesSettings {
    private FavoritesLog.FavoritesTrigger trigger;

    public FavoritesLog.FavoritesTrigger getTrigger() {
        return trigger;
    }

    public void setTrigger(FavoritesLog.FavoritesTrigger trigger) {
        this.trigger = trigger;
    }
}
