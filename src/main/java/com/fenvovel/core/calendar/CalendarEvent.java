/*
 * Holds one calendar event read by the receiver and arms its own reminder:
 * scheduleEventNotification works out how long remains until the configured lead time before the
 * start, then posts a main-thread callback that reports the event to the manager. equals and
 * hashCode use the same four fields, so events can be matched across syncs.
 */
package com.fenvovel.core.calendar;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.fenvovel.entity.vo.Entity;

public class CalendarEvent {
    public long id;
    public String locationName;
    public Entity entity;
    public String title;
    public long startTime;
    private Runnable scheduleEventNotificationRunnable;
    private Handler scheduleEventNotificationHandler;

    public void scheduleEventNotification() {
        // Delay until the reminder. With a start of 10:00, a 90-minute lead and now 8:00, the
        // interval is 30 minutes; at 9:00 it is -30 minutes.
        long interval = startTime - CalendarManager.getInstance().getCalendarSettings().timeBeforeEventNotification - System.currentTimeMillis();
        // A lead time already reached or passed fires at once, on the calling thread rather than
        // on the main looper.
        if (interval <= 0) {
            CalendarManager.getInstance().onEventDueTimeReached(this);
        } else {
            // Removes any earlier post from this instance, so rescheduling leaves a single pending
            // callback.
            cancelEventNotification();
            final CalendarEvent currentInstance = this;
            scheduleEventNotificationRunnable = new Runnable() {
                @Override
                public void run() {
                    CalendarManager.getInstance().onEventDueTimeReached(currentInstance);
                }
            };
            scheduleEventNotificationHandler = new Handler(Looper.getMainLooper());
            scheduleEventNotificationHandler.postDelayed(scheduleEventNotificationRunnable, interval);
        }
    }

    public void cancelEventNotification() {
        // Both are null until the first delayed scheduling, so there is nothing to remove before
        // then.
        if (scheduleEventNotificationHandler != null && scheduleEventNotificationRunnable != null) {
            scheduleEventNotificationHandler.removeCallbacks(scheduleEventNotificationRunnable);
        }
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("CalendarEvent{");
        sb.append("id=").append(id);
        sb.append(", locationName='").append(locationName).append('\'');
        sb.append(", entity=").append(entity);
        sb.append(", title='").append(title).append('\'');
        sb.append(", startTime=").append(startTime);
        sb.append(", scheduleEventNotificationRunnable=").append(scheduleEventNotificationRunnable);
        sb.append(", scheduleEventNotificationHandler=").append(scheduleEventNotificationHandler);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }

        if ((o == null) || (o.getClass() != this.getClass())) {
            return false;
        }

        CalendarEvent calendarEvent = (CalendarEvent) o;

        // Entity is not compared. A null location or title equals only another null value.
        return id == calendarEvent.id &&
                startTime == calendarEvent.startTime &&
                TextUtils.equals(locationName, calendarEvent.locationName) &&
                TextUtils.equals(title, calendarEvent.title);
    }

    @Override
    public int hashCode() {
        // Folds each 64-bit long into an int by xoring its halves. The fields match those equals
        // uses, so equal events hash alike.
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + (locationName != null ? locationName.hashCode() : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (int) (startTime ^ (startTime >>> 32));
        return result;
    }
}
