/*
 * Builds Android notifications from small value objects and posts or cancels them through the
 * system NotificationManager, keyed by an int id. getNotificationBuilder turns content,
 * properties, channel and an optional tap intent into a NotificationCompat.Builder, registering
 * the matching channel as it goes. getNotification builds that into a Notification, and the first
 * showNotification posts it. To change a posted notification, a caller can keep the builder, alter
 * it with updateNotificationBuilder, build it and post it with the same id through the second
 * showNotification. Every method reaches the system through the static application held by
 * TnApplication.
 */
package com.fenvovel.scout.util.notification;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.fenvovel.core.app.TnApplication;
import com.fenvovel.scout.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class SystemNotification {
    private static final String TAG = "SystemNotification";

    private static Logger logger = LoggerFactory.getLogger("SCOUT/APP");

    private SystemNotification() {
    }

    /**
     * Posting under an id already in use replaces that notification rather than adding a second
     * one; if the manager lookup gives null, nothing is posted or logged.
     */
    public static void showNotification(int id,
                                        SystemNotificationContent content,
                                        SystemNotificationProperties properties,
                                        SystemNotificationChannel channel,
                                        SystemNotificationPendingIntent intent) {
        final Application application = TnApplication.application;
        NotificationManager mNotifyMgr =
                (NotificationManager) application.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (mNotifyMgr != null) {
            logger.debug("{} showNotification -multiple parameters- with id {}", TAG, id);
            mNotifyMgr.notify(id, getNotification(content, properties, channel, intent));
        }
    }

    /**
     * Posts a notification the caller already built, such as one rebuilt after
     * updateNotificationBuilder; reusing the id updates the shown notification in place.
     */
    public static void showNotification(int id,
                                        Notification notification) {
        final Application application = TnApplication.application;
        NotificationManager mNotifyMgr = (NotificationManager)
                application.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (mNotifyMgr != null) {
            logger.debug("{} showNotification with id {}", TAG, id);
            mNotifyMgr.notify(id, notification);
        }
    }

    /**
     * The id must match the one given to showNotification for that notification to be cancelled.
     */
    public static void hideNotification(int id) {
        final Application application = TnApplication.application;
        NotificationManager mNotificationManager = (NotificationManager)
                application.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (mNotificationManager != null) {
            logger.debug("{} hideNotification with id {}", TAG, id);
            mNotificationManager.cancel(id);
        }
    }

    /**
     * Returns null exactly when getNotificationBuilder does, so callers must check before posting.
     */
    @Nullable
    public static Notification getNotification(
            SystemNotificationContent content,
            SystemNotificationProperties properties,
            SystemNotificationChannel channel,
            SystemNotificationPendingIntent intent) {
        NotificationCompat.Builder builder = getNotificationBuilder(content, properties, channel, intent);
        return builder != null ? builder.build() : null;
    }

    /**
     * Builds the notification and registers its channel. Returns null if content, properties or channel is missing.
     */
    @Nullable
    public static NotificationCompat.Builder getNotificationBuilder(
            SystemNotificationContent content,
            SystemNotificationProperties properties,
            SystemNotificationChannel channel, SystemNotificationPendingIntent intent) {
        // The tap intent is optional, so only the other three values are required.
        if ((content == null) || (properties == null) || (channel == null)) {
            logger.debug("{} getNotificationBuilder content is null ? {}, properties is null ? {} channel is null ? {}, intent is null ? {}", TAG, content != null, properties != null, channel != null, intent != null);
            return null;
        }

        final String channelId = channel.getId();
        properties.getPriority();
        NotificationCompat.Builder builder;
        Application application = TnApplication.application;
        builder = new NotificationCompat.Builder(application.getApplicationContext(), channelId);
        // Custom RemoteViews take the place of title and text. Such content carries no icon, so
        // the app's notification icon is its small icon.
        if (content.getRemoteViews() == null) {
            builder.setContentTitle(content.getTitle())
                    .setContentText(content.getMessage())
                    .setSmallIcon(content.getDrawableId());
        } else {
            builder.setContent(content.getRemoteViews())
                    .setSmallIcon(R.drawable.notification_small_icon);
        }
        // Auto-cancel removes the notification when the user taps it; ongoing keeps the user from
        // swiping it away.
        builder.setAutoCancel(properties.isAutoCancel())
                .setOngoing(properties.isOngoing())
                .setChannelId(channelId);

        // Without a content intent, tapping the notification opens nothing.
        if (intent != null && intent.getPendingIntent() != null) {
            builder.setContentIntent(intent.getPendingIntent());
        }

        NotificationManager mNotifyMgr =
                (NotificationManager) application.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel is registered on each build with the current name, importance and
        // description, so the builder points at a channel the system knows before it is posted.
        if (mNotifyMgr != null) {
            // the channel is registered without sound
            NotificationChannel notificationChannel =
                    new NotificationChannel(channelId, channel.getName(), channel.getImportance());

            notificationChannel.setDescription(channel.getDescription());
            // Lets the launcher mark the app icon while the notification is shown.
            notificationChannel.setShowBadge(true);
            notificationChannel.setSound(null, null);
            mNotifyMgr.createNotificationChannel(notificationChannel);
        }
        return builder;
    }

    /**
     * Nothing shown changes until the caller builds and posts the builder again. A null builder,
     * which getNotificationBuilder returns on missing input, is ignored.
     */
    public static void updateNotificationBuilder(NotificationCompat.Builder builder,
                                                 String title,
                                                 String message) {
        if (builder != null) {
            builder.setContentTitle(title);
            builder.setContentText(message);
        }
    }

}
