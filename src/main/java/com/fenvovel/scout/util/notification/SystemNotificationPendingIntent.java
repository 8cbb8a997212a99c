/*
 * Pairs an activity Intent with a request code and turns them into the PendingIntent that a
 * notification tap runs.
 */
package com.fenvovel.scout.util.notification;

import android.app.PendingIntent;
import android.content.Intent;

import com.fenvovel.core.app.TnApplication;

public class SystemNotificationPendingIntent {
    private int requestCode;
    private Intent intent;

    public SystemNotificationPendingIntent(final int requestCode, final Intent intent) {
        this.requestCode = requestCode;
        this.intent = intent;
    }

    /**
     * get PendingIntent object
     */
    public PendingIntent getPendingIntent() {
        // Each call asks the system again; FLAG_UPDATE_CURRENT refreshes the extras of a matching
        // PendingIntent, and FLAG_IMMUTABLE keeps others from changing the intent.
        return PendingIntent.getActivity(TnApplication.application.getApplicationContext(),
                requestCode,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
