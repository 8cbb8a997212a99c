/*
 * Decides, for each log event and appender pair, whether the event is filtered out, returning true
 * to filter. File and logcat appenders are filtered while their LoggerDao switch is off, and the
 * network appender is filtered for events that carry no context.
 */
package com.fenvovel.scout.app;

import com.fenvovel.foundation.log.LogEvent;
import com.fenvovel.foundation.log.appender.FileAppender;
import com.fenvovel.foundation.log.appender.LogAppender;
import com.fenvovel.foundation.log.appender.LogcatAppender;
import com.fenvovel.foundation.log.appender.NetworkAppender;
import com.fenvovel.foundation.log.filter.LogFilter;
import com.fenvovel.scout.data.store.LoggerDao;

/**
 * LogFilter which filter out the FileAppender and LogcatAppender not open,
 * and filter out network log when the log event has no context.
 */
class AppLogFilter extends LogFilter{
    @Override
    public boolean filter(LogEvent event, LogAppender appender) {
        boolean isBlockLogFile = false;
        boolean isBlockLogcat = false;
        boolean isBlockNetwork = false;

        if(!LoggerDao.getInstance().isLogInFileEnabled() && appender instanceof FileAppender){
            isBlockLogFile = true;
        }
        if(!LoggerDao.getInstance().isLogCatEnabled() && appender instanceof LogcatAppender){
            isBlockLogcat = true;
        }
        if(event.getContext() == null && appender instanceof NetworkAppender){
            isBlockNetwork = true;
        }

        // One filtered case is enough to return true. Each check looks only at its own appender
        // type, so any other appender always gets false.
        if (isBlockLogcat || isBlockLogFile ||isBlockNetwork){
            return true;
        } else {
            return false;
        }
    }
}
