/*
 * Abstract base for named user log events: subclasses supply event and schema names, setLogId
 * ignores null, and handleString maps null to an empty string.
 */
package com.fenvovel.scout.log;

import com.fenvovel.foundation.log.LogEvent;

public abstract class UserLogEvent extends LogEvent {

    private String logId = "";

    public void setLogId(String logId) {
        if (logId != null) {
            this.logId = logId;
        }
    }

    public abstract String getEventName();

    public abstract String getSchemaName();

    protected String handleString(String origin) {
        return origin != null ? origin : "";
    }
}
