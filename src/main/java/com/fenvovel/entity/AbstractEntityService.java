/*
 * Shared base for entity services: it gives subclasses static access to the manager's
 * configuration and a trace logger that tags each message with the caller's class name.
 */
package com.fenvovel.entity;

import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.foundation.log.LogManager;

abstract class AbstractEntityService implements EntityService {
    static EntityServiceConfig getConfig() {
        return EntityServiceManager.getInstance().getConfig();
    }

    static void log(Class<?> cls, LogEnum.LogPriority logPriority, String message) {
        LogManager.getInstance().log(LogEnum.FunctionalDomain.places, LogEnum.LogType.trace, logPriority, null,
                cls.getName(), message);
    }
}
