/*
 * Defines the three calls every log output implements: init to configure, append to take events,
 * flushAll to push out anything held.
 */
package com.fenvovel.foundation.log.appender;

import com.fenvovel.foundation.log.LogConfig;
import com.fenvovel.foundation.log.LogEvent;

public abstract class LogAppender {
    public abstract void init(final LogConfig config);

    public abstract void append(final LogEvent event);

    public abstract void flushAll();
}
