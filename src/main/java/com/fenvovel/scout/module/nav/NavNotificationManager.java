package com.fenvovel.scout.module.nav;

import android.app.NotificationManager;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.fenvovel.core.app.TnApplication;
import com.fenvovel.scout.module.nav.movingmap.MovingMapActivity;
import com.fenvovel.scout.util.notification.SystemNotification;
import com.fenvovel.scout.util.notification.SystemNotificationChannel;
import com.fenvovel.scout.util.notification.SystemNotificationContent;
import com.fenvovel.scout.util.notification.SystemNotificationPendingIntent;
import com.fenvovel.scout.util.notification.SystemNotificationProperties;

/**
 * A utility class to manage navigation notifications.
 */
public class NavNotificationManager {

    /**
     * Last notification info, which will be used for avoiding refresh
     * notification with same contents.
     */
    private static String lastNotificationInfo = null;

    /**
     * Notification builder, which is used for building the notification.
     */
    private static NotificationCompat.Builder builder;

    /**
     * Flag of stopping navigation engine, once the navigation is stopped, then
     * it will deny any updating of the notifications
     */
    private static boolean isStopNavEngine;

    /**
     * Show notification with the given {@code title} and {@code contentText}.
     * 
     * @param title The given title.
     * @param contentText The given content text.
     */
    public static void showNotification(String title, String contentText) {

        // After hideNotification has run, every call is ignored until resetStopNavEngineFlag
        // clears the flag.
        if(!isStopNavEngine) {

            // Title and text are joined with "~" to form the key. A call with the same pair as the
            // last one skips the rebuild and repost.
            if(lastNotificationInfo == null || (!lastNotificationInfo.equals(title + "~" + contentText))) {

                lastNotificationInfo = title + "~" + contentText;

                // The first call builds the whole builder, including channel, properties and tap
                // intent. Later calls only replace the title and text on it.
                if(builder == null) {
                    SystemNotificationContent systemNotificationContent = getNavigationSystemNotificationContent(title, contentText);
                    SystemNotificationProperties systemNotificationProperties = getNavigationSystemNotificationProperties();
                    SystemNotificationChannel systemNotificationChannel = getNavigationSystemNotificationChannel();
                    SystemNotificationPendingIntent systemNotificationPendingIntent = getNavigationSystemNotificationPendingIntent();
                    builder = SystemNotification.getNotificationBuilder(systemNotificationContent, systemNotificationProperties, systemNotificationChannel, systemNotificationPendingIntent);
                }
                else {
                    SystemNotification.updateNotificationBuilder(builder, title, contentText);
                }

                // Nothing is posted if the factory gave back no builder.
                if(builder != null) {
                    // hideNotification passes this same id, so the two must stay in step.
                    SystemNotification.showNotification(10000, builder.build());
                }
            }
        }
    }

    /**
     * Hide the notification.
     */
    public static void hideNotification() {

        // Clearing the builder and the last key means the next show after a reset builds afresh
        // instead of comparing against stale text.
        isStopNavEngine = true;
        builder = null;
        lastNotificationInfo = null;
        SystemNotification.hideNotification(10000);
    }

    public static SystemNotificationContent getNavigationSystemNotificationContent(String title, String contentText) {
        return new SystemNotificationContent(title, contentText, 2131232162);
    }

    public static SystemNotificationProperties getNavigationSystemNotificationProperties() {
        return new SystemNotificationProperties(true, true, 0);
    }

    public static SystemNotificationChannel getNavigationSystemNotificationChannel() {
        return new SystemNotificationChannel("navigationChannelId", TnApplication.application.getString(2131821323), TnApplication.application.getString(2131821322),
                        NotificationManager.IMPORTANCE_LOW);
    }

    /**
     * Reset the flag of notification enablement.
     */
    public static void resetStopNavEngineFlag() {

        // This must run before a new session, or showNotification stays silent.
        isStopNavEngine = false;
    }

    private static SystemNotificationPendingIntent getNavigationSystemNotificationPendingIntent() {
        Intent intent = new Intent(TnApplication.application.getApplicationContext(), MovingMapActivity.class);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setAction(Intent.ACTION_MAIN);
        // CLEAR_TOP together with SINGLE_TOP reuses a running MovingMapActivity rather than
        // stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return new SystemNotificationPendingIntent(0, intent);
    }

}
