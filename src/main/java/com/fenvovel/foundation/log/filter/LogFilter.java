/*
 * Log filter that accepts every event for every appender, because filter returns true
 * unconditionally.
 */
package com.fenvovel.foundation.log.filter;

import com.fenvovel.foundation.log.LogEvent;
import com.fenvovel.foundation.log.appender.LogAppender;

public class LogFilter {

    public boolean filter(LogEvent logEvent, LogAppender appender) {
        return true;
    }
}
