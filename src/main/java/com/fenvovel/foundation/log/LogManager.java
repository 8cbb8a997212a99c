/*
 * Process-wide entry point for logging that owns a single LogDispatcher. init passes on the config
 * and a filter, substituting a default LogFilter when given null. start and stop are synchronized
 * and guarded by isStarted, so repeated calls do nothing. The log methods wrap a message into a
 * LogEvent under the message attribute and enqueue it; events logged before start wait in the
 * queue until the worker runs.
 */
package com.fenvovel.foundation.log;

import com.fenvovel.foundation.log.filter.LogFilter;
import com.fenvovel.foundation.vo.ServiceContext;

public class LogManager {
    private LogDispatcher dispatcher;

    private boolean isStarted;

    private LogManager() {
        this.dispatcher = new LogDispatcher();
    }

    public static LogManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Not synchronized or guarded; calling it again replaces the dispatcher's appender map.
     */
    public void init(LogConfig config, LogFilter logFilter) {
        if (logFilter == null) {
            logFilter = new LogFilter();
        }
        this.dispatcher.init(config, logFilter);
    }

    /**
     * Start logging
     */
    public synchronized void start() {
        if (this.isStarted) {
            return;
        } else {
            this.isStarted = true;
        }

        this.dispatcher.start();
    }

    /**
     * Stop logging
     */
    public synchronized void stop() {
        if (!this.isStarted) {
            return;
        }

        // After stop, start can run again and launches a new worker on the same queue.
        this.dispatcher.stop();

        this.isStarted = false;
    }


    /**
     * Log an event
     */
    public void log(LogEvent logEvent) {
        this.dispatcher.dispatch(logEvent);
    }

    /**
     * Log a message
     */
    public void log(LogEnum.FunctionalDomain domain, LogEnum.LogType type, LogEnum.LogPriority priority, ServiceContext context,
                    String component, String msg) {
        LogEvent logEvent = new LogEvent(domain, type, priority, context, component);
        logEvent.setAttribute("message", msg);

        this.log(logEvent);
    }

    /**
     * Log a message with exception e
     */
    public void log(LogEnum.FunctionalDomain domain, LogEnum.LogType type, LogEnum.LogPriority priority, ServiceContext context,
                    String component, String msg, Throwable e) {
        LogEvent logEvent = new LogEvent(domain, type, priority, context, component);

        logEvent.setAttribute("message", msg);

        // A non-null e adds exception attributes and renames the request context; a null e adds
        // nothing.
        logEvent.setException(e);

        this.log(logEvent);
    }

    /**
     * Holder class: the instance is created on the first getInstance call, and JVM class
     * initialisation makes that creation happen once.
     */
    private static class SingletonHolder {
        public static LogManager instance = new LogManager();
    }
}
