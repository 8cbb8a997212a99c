/*
 * Writes each event straight to the Android log as it arrives, holding nothing back: append turns
 * the event into one line and picks the log level from its priority, so flushAll has nothing to
 * do.
 */
package com.fenvovel.foundation.log.appender;

import android.util.Log;

import com.fenvovel.foundation.log.LogConfig;
import com.fenvovel.foundation.log.LogEvent;

import org.json.JSONException;

public class LogcatAppender extends LogAppender {

    protected String tag = "com.fenvovel.scout"; // default value

    public void init(final LogConfig config) {
        tag = config.getProperty("log.appender.logcat.tag", tag);
    }

    @Override
    public void append(final LogEvent event) {
        // Stays empty for events that are neither scout nor carrier logs, or when JSON conversion
        // fails, and that empty line is still printed at the event's level.
        String log = "";
        // handle different types of log differently
        if (event.isScoutLog()) {
            log = event.getComponent() + ": " + event.getAttribute("message");
        } else if (event.isCarrierLog()) {
            try {
                log = event.toJsonPacket().toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        switch (event.getPriority()) {
            case debug:
                Log.d(tag, log);
                break;
            case info:
                Log.i(tag, log);
                break;
            case warn:
                Log.w(tag, log);
                break;
            case error:
                Log.e(tag, log);
                break;
            // Fatal events go to logcat at error level.
            case fatal:
                Log.e(tag, log);
                break;
            // Any other priority prints nothing, though the exception below is still printed.
            default:
                break;
        }

        // The stack trace goes out through printStackTrace to standard error, apart from the
        // tagged line above.
        if (event.getException() != null) {
            event.getException().printStackTrace();
        }
    }

    @Override
    public void flushAll() {}
}
