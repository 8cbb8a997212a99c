/*
 * Receives sync results from the receiver: per-event additions, changes and deletions, the full
 * map when nothing changed, and due reminders.
 */
package com.fenvovel.core.calendar;

import java.util.HashMap;

public interface CalendarStatusListener {
    void onCalendarEventAdded(CalendarEvent newEvent);
    void onCalendarEventUpdated(CalendarEvent newEvent);
    void onCalendarEventDeleted(CalendarEvent deletedEvent);
    void onCalendarSyncedWithEvents(HashMap<Long, CalendarEvent> events);
    void onEventDueTimeReached(CalendarEvent event);
}
