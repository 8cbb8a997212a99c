package com.fenvovel.core.calendar;

public class CalendarSettings {
    /**
     * timeBeforeEventNotification: the time in milliseconds before the event is due, when the user must be notified (default value is 90mins)
     */
    public long timeBeforeEventNotification = 1000 * 60 * 90;

    /**
     * calendarSyncInterval: the calendar re-sync interval in milliseconds (default value is 24h)
     */
    public long calendarSyncInterval = 1000 * 60 * 60 * 24;

    /**
     * enableAutoCalendarReSync: whether automatic calendar re-sync is enabled (default value is false)
     */
    public boolean enableAutoCalendarReSync = false;

    /**
     * registerForCalendarUpdates: this parameter tells if the app should automatically sync with the calendar when updates are available (default value is false)
     */
    public boolean registerForCalendarUpdates = false;
}
