/*
 * Holds what a notification displays: either a custom RemoteViews layout or a title, message and
 * small-icon drawable id, one set per constructor. getNotificationBuilder uses the layout when it
 * is non-null and the text fields otherwise.
 */
package com.fenvovel.scout.util.notification;

import android.widget.RemoteViews;

public class SystemNotificationContent {
    private String title;
    private String message;
    private int drawableId;
    private RemoteViews remoteViews;

    public SystemNotificationContent(RemoteViews remoteViews) {
        this.remoteViews = remoteViews;
    }

    public SystemNotificationContent(String title, String message, int drawableId) {
        this.title = title;
        this.message = message;
        this.drawableId = drawableId;
    }

    public RemoteViews getRemoteViews() {
        return remoteViews;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public int getDrawableId() {
        return drawableId;
    }
}
