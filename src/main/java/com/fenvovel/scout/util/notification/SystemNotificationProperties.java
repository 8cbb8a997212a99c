/*
 * Holds the ongoing and auto-cancel flags and an int priority, fixed at construction, which
 * getNotificationBuilder reads when it builds a notification.
 */
package com.fenvovel.scout.util.notification;

public class SystemNotificationProperties {
    private boolean ongoing;
    private boolean autoCancel;
    private int priority;

    public SystemNotificationProperties(final boolean ongoing, final boolean autoCancel, final int priority) {
        this.ongoing = ongoing;
        this.autoCancel = autoCancel;
        this.priority = priority;
    }

    public boolean isOngoing() {
        return ongoing;
    }

    public boolean isAutoCancel() {
        return autoCancel;
    }

    public int getPriority() {
        return priority;
    }
}
