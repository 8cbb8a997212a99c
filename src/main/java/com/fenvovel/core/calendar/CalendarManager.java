/*
 * Keeps one process-wide calendar controller that holds the current settings and owns the single
 * receiver. The settings decide whether the receiver listens for calendar provider changes.
 * syncCalendar asks the receiver to read upcoming events and can repost itself on the main looper
 * to repeat. The event map lives in the receiver, and the manager uses it to cancel reminders,
 * hide notifications and pass due events to the listener set on the receiver.
 */
package com.fenvovel.core.calendar;

import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.fenvovel.core.app.TnApplication;
import com.fenvovel.scout.util.notification.SystemNotification;

import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CalendarManager {
    private static volatile CalendarManager instance;
    private CalendarSettings calendarSettings = new CalendarSettings();
    private CalendarReceiver calendarReceiver = new CalendarReceiver();
    private Handler calendarAutoReSyncHandler;
    private Runnable calendarAutoReSyncRunnable;
    static Logger logger = LoggerFactory.getLogger("SCOUT/APP");

    /**
     * Double-checked locking; the volatile field makes a fully built instance visible to other
     * threads.
     */
    public static CalendarManager getInstance() {
        if (instance == null) {
            synchronized (CalendarManager.class) {
                if (instance == null) {
                    instance = new CalendarManager();
                }
            }
        }
        return instance;
    }

    private CalendarManager() {
    }

    public void setCalendarSettings(CalendarSettings settings) {
        calendarSettings = settings;
        // Applying settings registers or unregisters at once, and unregistering also stops any
        // pending auto re-sync.
        if (calendarSettings.registerForCalendarUpdates) {
            registerCalendar();
        } else {
            unregisterCalendar();
        }
    }

    public CalendarSettings getCalendarSettings() {
        return calendarSettings;
    }

    private void registerCalendar() {
        // Unregisters first so the receiver is never registered twice.
        if (calendarReceiver.registered) {
            unregisterCalendar();
        }
        logger.debug("{} registerCalendar: ", "CalendarManager");
        IntentFilter filter = new IntentFilter();
        // Calendar provider changes arrive as this action on a content URI, so the filter needs
        // both the action and the scheme.
        filter.addAction("android.intent.action.PROVIDER_CHANGED");
        filter.addDataScheme("content");
        TnApplication.application.registerReceiver(calendarReceiver, filter);
        calendarReceiver.registered = true;
    }

    /**
     * Reads the events of the next calendarSyncInterval now and, with auto re-sync on, again after
     * each interval.
     */
    public void syncCalendar() {
        // Clears any pending re-sync so at most one stays queued.
        stopCalendarAutoReSync();
        calendarReceiver.syncCalendarForTime(TnApplication.application, calendarSettings.calendarSyncInterval);
        if (calendarSettings.enableAutoCalendarReSync) {
            if (calendarAutoReSyncHandler == null) {
                calendarAutoReSyncHandler = new Handler(Looper.getMainLooper());
                // The runnable is made once and reused, so removeCallbacks can later find the same
                // object.
                calendarAutoReSyncRunnable = this::syncCalendar;
            }
            // Reposting from inside syncCalendar forms a chain: each run queries a full interval
            // and queues the next run that far ahead.
            calendarAutoReSyncHandler.postDelayed(calendarAutoReSyncRunnable, calendarSettings.calendarSyncInterval);
        }
    }

    public void setCalendarStatusListener(CalendarStatusListener listener) {
        calendarReceiver.setListener(listener);
    }

    public void unregisterCalendar() {
        logger.debug("{} unregisterCalendar: ", "CalendarManager");
        // Unregistering a receiver that was never registered throws
        if (calendarReceiver.registered) {
            TnApplication.application.unregisterReceiver(calendarReceiver);
        }
        stopCalendarAutoReSync();
        calendarReceiver.registered = false;

    }

    private void stopCalendarAutoReSync() {
        if (calendarAutoReSyncHandler != null) {
            calendarAutoReSyncHandler.removeCallbacks(calendarAutoReSyncRunnable);
        }
    }

    public void removeAllCalendarEventsScheduler() {
        // The map is null until a sync completes.
        HashMap<Long, CalendarEvent> events = getCalendarEvents();
        if (events != null && !events.isEmpty()) {
            for (CalendarEvent event : events.values()) {
                event.cancelEventNotification();
            }
        }
    }

    public HashMap<Long, CalendarEvent> getCalendarEvents() {
        return calendarReceiver.getCalendarEvents();
    }

    /**
     * Called either from an event's delayed post or directly from the sync thread. With no
     * listener set, the due event is dropped.
     */
    public void onEventDueTimeReached(CalendarEvent event) {
        logger.debug("{} onEventDueTimeReached: {}", "CalendarManager", event.toString());
        if (calendarReceiver.getListener() != null) {
            calendarReceiver.getListener().onEventDueTimeReached(event);
        }
    }

    public void hideAllCalendarNotifications() {
        logger.debug("JW hideAllCalendarNotifications Begin {}", System.currentTimeMillis());
        HashMap<Long, CalendarEvent> events = getCalendarEvents();
        if (events != null && !events.isEmpty()) {
            for (CalendarEvent event : events.values()) {
                // Notification ids are ints, so only the low 32 bits of the event id are used.
                SystemNotification.hideNotification((int) event.id);
            }
        }
        logger.debug("JW hideAllCalendarNotifications end {}", System.currentTimeMillis());
    }
}
