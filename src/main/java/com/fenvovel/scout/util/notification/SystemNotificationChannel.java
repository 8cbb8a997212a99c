package com.fenvovel.scout.util.notification;

/**
 * The id, user-visible name and description, and importance (a NotificationManager IMPORTANCE_*
 * value) of the channel that a notification is posted in. The builder registers the channel on
 * Android O and later.
 */
public class SystemNotificationChannel {
    private final String id;
    private final String name;
    private final String description;
    private final int importance;

    public SystemNotificationChannel(String id, String name, String description, int importance) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.importance = importance;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public int getImportance() {
        return importance;
    }
}
