/*
 * Moves log events from any caller thread to a single background thread, which hands each event to
 * the appenders configured for its log type. init must run before start: it builds the map from
 * log type to appenders, and until that map exists the worker takes events off the queue without
 * appending them. dispatch puts events on an unbounded queue. The worker polls that queue and
 * flushes all appenders after 30 idle seconds. stop sets a flag and enqueues a sentinel, so the
 * waiting worker wakes, leaves its loop and flushes one last time.
 */
package com.fenvovel.foundation.log;

import android.util.Log;

import com.fenvovel.foundation.log.appender.LogAppender;
import com.fenvovel.foundation.log.appender.LogcatAppender;
import com.fenvovel.foundation.log.appender.NetworkAppender;
import com.fenvovel.foundation.log.appender.RollingFileAppender;
import com.fenvovel.foundation.log.filter.LogFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

class LogDispatcher implements Runnable {
    private Map<LogEnum.LogType, List<LogAppender>> appenderMappings;
    private BlockingQueue<LogEvent> queue = new LinkedBlockingQueue<LogEvent>();

    private boolean isCancelled;

    /**
     * Sentinel event that run recognises by identity and never appends; it carries no context.
     */
    private final LogEvent wakeUpEvent = new LogEvent(LogEnum.FunctionalDomain.unknown, LogEnum.LogType.trace,
            LogEnum.LogPriority.debug, null, "com.fenvovel.foundation");

    private LogFilter logFilter;

    /**
     * Each call builds a new map, which drops the appenders from any earlier call.
     */
    public void init(LogConfig config, LogFilter logFilter) {
        this.appenderMappings = new HashMap<LogEnum.LogType, List<LogAppender>>();
        this.logFilter = logFilter;

        LogEnum.LogType[] logTypes = LogEnum.LogType.values();
        for (LogEnum.LogType type : logTypes) {
            initLogAppender(type, config);
        }
    }

    public void start() {
        this.isCancelled = false;

        // Each call starts another worker thread on the same queue; LogManager only calls this
        // when it is not already started.
        Thread t = new Thread(this, "LogDispatcher.");
        t.start();
    }

    public void stop() {
		/* Set the cancel flag so the thread running the run method ends */
		this.isCancelled = true;
		
		/* Dispatch a placeholder log event to wake the thread waiting on the queue */
        this.dispatch(wakeUpEvent);
    }

    public void dispatch(LogEvent logEvent) {
        try {
            queue.put(logEvent);
        } catch (InterruptedException e) {
            Log.w("com.fenvovel.scout", "put log event into queue failed", e);
        }
    }

    @Override
    public void run() {
        while (!isCancelled) {
            try {
                // The timeout lets the loop notice isCancelled and flush even with no traffic. For
                // example, 30 seconds without an event triggers one flushAll.
                LogEvent logEvent = queue.poll(30, TimeUnit.SECONDS);
                if (logEvent == null) {
                    // Nothing arrived while waiting, flush the appenders
                    flushAll();
                } else if (logEvent != wakeUpEvent && this.appenderMappings != null) {
                    List<LogAppender> appenders = this.appenderMappings.get(logEvent.getType());
                    if (appenders != null) {
                        for (LogAppender appender : appenders) {
                            // A filter result of true skips the event for this appender only; the
                            // other appenders still receive it.
                            if (this.logFilter != null && this.logFilter.filter(logEvent, appender)) {
                                continue;
                            }
                            appender.append(logEvent);
                        }
                    }
                }
            } catch (InterruptedException e) {
                Log.w("com.fenvovel.scout", "poll log event from queue failed", e);
            }
        }
        // Runs after the loop exits, so each appender is flushed once more before the thread ends.
        flushAll();
    }

    private void flushAll() {
        if (appenderMappings == null) {
            return;
        }
        for (List<LogAppender> logAppenders : appenderMappings.values()) {
            for (LogAppender logAppender : logAppenders) {
                logAppender.flushAll();
            }
        }
    }

    private void initLogAppender(LogEnum.LogType logType, LogConfig config) {
        // This tag is used only for the warning logged when a custom appender fails to load.
        String tag = config.getProperty("log.appender.logcat.tag", "com.fenvovel.scout");

        // Only the trace and usage types read an appender list. Any other type gets "" and returns
        // before a map entry is made, so its events are never appended.
        String logAppender = switch (logType) {
            case trace -> config.getProperty("log.appender.trace");
            case usage -> config.getProperty("log.appender.usage");
            default -> "";
        };

        if (logAppender == null || logAppender.length() == 0) {
            return;
        }

        // Names are not trimmed. For example, "file, logcat" yields " logcat", which is not a
        // built-in name and is then tried as a class name.
        String[] appenders = logAppender.split(",");

        List<LogAppender> logAppenders = new ArrayList<LogAppender>();
        // The list is registered before it is filled, so a type whose names all fail still maps to
        // an empty list.
        appenderMappings.put(logType, logAppenders);

        for (String appender : appenders) {
            // Names that are not built-in appenders are treated as class names
            LogEnum.Appender builtInAppender;
            try {
                // valueOf needs an exact, case-sensitive match with a constant name such as file,
                // logcat or network.
                builtInAppender = LogEnum.Appender.valueOf(appender);
            } catch (IllegalArgumentException e) {
                builtInAppender = null;
            }

            LogAppender newAppender = null;

            if (builtInAppender == null) {
                try {
                    // A custom name must be a fully qualified class that implements LogAppender
                    // and has an accessible no-arg constructor. Any failure, including a failed
                    // cast, is logged and that name is skipped.
                    newAppender = (LogAppender) Class.forName(appender).newInstance();
                } catch (Exception e) {
                    Log.w(tag, "init customized log appender failed: " + appender, e);
                }
            } else {
                switch (builtInAppender) {
                    case file:
                        newAppender = new RollingFileAppender();
                        break;
                    case logcat:
                        newAppender = new LogcatAppender();
                        break;
                    case network:
                        newAppender = new NetworkAppender();
                        break;
                }
            }

            if (newAppender != null) {
                // Each appender receives the whole config object.
                newAppender.init(config);
                logAppenders.add(newAppender);
            }
        }
    }

}
