package com.fenvovel.user;

import com.fenvovel.foundation.log.LogEnum;

/**
 * Log helper for the user service's value objects and local store; it forwards to the same trace
 * log as {@link AbstractUserService#log}.
 */
public final class UserLogger {

    private UserLogger() {
    }

    public static void log(Class<?> clazz, LogEnum.LogPriority priority, String message) {
        AbstractUserService.log(clazz, priority, message);
    }

    public static void log(Class<?> clazz, LogEnum.LogPriority priority, String message, Throwable t) {
        AbstractUserService.log(clazz, priority, message, t);
    }
}
