package com.fenvovel.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * What the phone shows outside the app's windows: the toast that came up since the last look and
 * the notifications that are new or say something new (their texts as the status bar shows them).
 */
final class StatusBar {

    private int toasts;
    private final Set<String> notified = new HashSet<>();

    /** Lines such as "toast Added to favorites" or "notification [Calendar, Upcoming event, ...]". */
    List<String> news(Application app, int width) {
        List<String> news = new ArrayList<>();
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            Toast toast = ShadowToast.getLatestToast();
            news.add("toast " + (ShadowToast.getTextOfLatestToast() != null ? ShadowToast.getTextOfLatestToast()
                    : Screen.texts(Screen.laidOut(toast.getView(), width))));
        }
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification posted : shadowOf(manager).getAllNotifications()) {
            View content = posted.contentView == null ? null : Screen.laidOut(posted.contentView.apply(app, new FrameLayout(app)), width);
            String shown = String.valueOf(content != null ? Screen.texts(content)
                    : List.of(String.valueOf(posted.extras.getCharSequence(Notification.EXTRA_TITLE)),
                            String.valueOf(posted.extras.getCharSequence(Notification.EXTRA_TEXT))));
            if (notified.add(shown)) news.add("notification " + shown);
        }
        return news;
    }
}
