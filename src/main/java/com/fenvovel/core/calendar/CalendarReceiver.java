/*
 * Reads upcoming events from the Android calendar provider on a background thread and keeps those
 * whose location resolves to exactly one search result. It compares the new set with the previous
 * one to report additions, changes and deletions. Each sync replaces the whole event map and
 * schedules a reminder for every kept event. Broadcasts from the provider start a sync over
 * whatever remains of the last requested window.
 */
package com.fenvovel.core.calendar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.CalendarContract;

import com.fenvovel.core.app.TnThread;
import com.fenvovel.entity.vo.Entity;
import com.fenvovel.entity.vo.SearchResult;
import com.fenvovel.scout.module.spi.map.SPIScoutSearchManager;

import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CalendarReceiver extends BroadcastReceiver {
    static Logger logger = LoggerFactory.getLogger("SCOUT/APP");
    /**
     * Set and cleared by the manager, which uses it to avoid registering twice or unregistering
     * when not registered.
     */
    boolean registered = false;

    /**
     * Replaced as a whole after each sync rather than edited, so readers on other threads see
     * either the old or the new complete map.
     */
    private volatile HashMap<Long, CalendarEvent> events;
    private long lastSyncTime;
    private long lastTimeInterval;
    private CalendarStatusListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        logger.debug("{} onReceive: {}", "CalendarReceiver", intent.toString());
        // Keeps the window end fixed: a 24-hour sync six hours ago leaves 18 hours. Before any
        // sync both fields are zero, so the interval is negative and the query matches nothing.
        long timeInterval = lastTimeInterval - (System.currentTimeMillis() - lastSyncTime);
        syncCalendarForTime(context, timeInterval);
    }

    void syncCalendarForTime(final Context context, final long timeInterval) {
        final SPIScoutSearchManager spiScoutSearchManager = new SPIScoutSearchManager();
        new TnThread("CALENDAR_RECEIVER", new Runnable() {
            @Override
            public void run() {
                // Both values are saved so onReceive can compute the remaining window later.
                lastSyncTime = System.currentTimeMillis();
                lastTimeInterval = timeInterval;
                long end = lastSyncTime + timeInterval;

                // The cursor column indexes used below follow this order: 0 id, 1 start, 2
                // location, 3 title.
                String[] projection = new String[] { CalendarContract.Events._ID, CalendarContract.Events.DTSTART, CalendarContract.Events.EVENT_LOCATION, CalendarContract.Events.TITLE };
                Cursor cursor = null;
                try {
                    // Selects non-deleted events that start between now and the window end, both
                    // inclusive. A SecurityException, raised without calendar permission, is
                    // logged and leaves the old map in place.
                    cursor = context.getContentResolver().query(CalendarContract.Events.CONTENT_URI,projection, "((dtstart >= ?) AND (dtstart <= ?) AND ( deleted != 1 ))", new String[]{Long.toString(lastSyncTime), Long.toString(end)}, null);

                    if (cursor != null) {
                        HashMap<Long, CalendarEvent> oldEvents = events;
                        HashMap<Long, CalendarEvent> newEvents = new HashMap<Long, CalendarEvent>();
                        if (cursor.getCount() <= 0) {
                            logger.debug("{} syncCalendarForTime  No event records found ", "CalendarReceiver");

                        } else {
                            while (cursor.moveToNext()) {
                                CalendarEvent event = new CalendarEvent();
                                event.id = cursor.getLong(0);
                                event.locationName = cursor.getString(2);
                                event.title = cursor.getString(3);
                                event.startTime = Long.valueOf(cursor.getString(1));

                                List<SearchResult> searchResults = spiScoutSearchManager.oneBoxSearch(event.locationName, null);

                                // Events whose location gives zero or several results, or a result
                                // without an entity, are left out of the map.
                                if (searchResults != null && searchResults.size() == 1) {
                                    Entity entity = searchResults.get(0).getEntity();
                                    if (entity != null) {
                                        logger.debug("{} run:  Calendar valid address {}", "CalendarReceiver", entity.getAddress().getFormattedAddress());
                                        event.entity = entity;
                                        newEvents.put(event.id, event);
                                    }
                                } else {
                                    logger.debug("{} run: Calendar -  We don't have a valid address ", "CalendarReceiver");
                                }
                            }
                        }

                        events = newEvents;
                        // Per-event callbacks fire inside checkForUpdates. The whole-map callback
                        // fires only when none of them did, including the first sync, when there
                        // is no old map.
                        boolean eventsUpdated = checkForUpdates(oldEvents);

                        if (!eventsUpdated && listener != null) {
                            listener.onCalendarSyncedWithEvents(events);
                        }
                        // Each kept event gets a fresh reminder; one already within its lead time
                        // is reported at once on this thread.
                        for (CalendarEvent currentEvent : events.values()) {
                            currentEvent.scheduleEventNotification();
                        }
                    }
                } catch (SecurityException e) {
                    logger.error("{} run: {}", "CalendarReceiver", e.getMessage());
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }

            }
        }).start();
    }

    /**
     * Returns true if any event was deleted, changed or added compared with oldEvents, and calls
     * the matching listener method for each. With no old map it reports nothing and returns false.
     */
    private boolean checkForUpdates(HashMap<Long, CalendarEvent> oldEvents) {
        boolean eventsUpdated = false;
        if (oldEvents != null && events != null) {
            //check if events were removed or updated
            for (CalendarEvent oldEvent : oldEvents.values()) {
                if (events.get(oldEvent.id) == null) {
                    eventsUpdated = true;
                    if (listener != null) {
                        listener.onCalendarEventDeleted(oldEvent);
                    }
                } else if (!events.get(oldEvent.id).equals(oldEvent)) {
                    eventsUpdated = true;
                    if (listener != null) {
                        listener.onCalendarEventUpdated(events.get(oldEvent.id));
                    }
                }
            }

            //check if new events were created
            for (CalendarEvent currentEvent : events.values()) {
                if (oldEvents.get(currentEvent.id) == null) {
                    eventsUpdated = true;
                    if (listener != null) {
                        listener.onCalendarEventAdded(currentEvent);
                    }
                }
            }
        }
        return eventsUpdated;
    }

    HashMap<Long, CalendarEvent> getCalendarEvents() {
        return events;
    }

    void setListener(CalendarStatusListener listener) {
        this.listener = listener;
    }

    CalendarStatusListener getListener() {
        return listener;
    }
}
