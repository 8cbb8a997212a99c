/*
 * Static logging front end where each public overload goes through one private method: it formats
 * the message if arguments are given, sends it to the shared LogManager as a trace entry under the
 * unknown domain with the caller's class name, and for error or fatal priority also passes the
 * throwable to Firebase Crashlytics.
 */
package com.fenvovel.core.log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.foundation.log.LogManager;

public class TnLog {

    public static void log(LogEnum.LogPriority priority, Class<?> clz, String log) {
        log(clz, log, null, priority);
    }

    public static void log(LogEnum.LogPriority priority, Class<?> clz, String log, Throwable t) {
        log(clz, log, t, priority);
    }

    /**
     * A call whose last argument is a Throwable resolves to the more specific Throwable overload,
     * not this varargs one.
     */
    public static void log(LogEnum.LogPriority priority, Class<?> clz, String log, Object... args) {
        log(clz, log, null, priority, args);
    }

    private static void log(Class<?> clz, String log, Throwable t, LogEnum.LogPriority priority, Object... args) {
        try {
            // Formatting runs only when arguments are given, so a message with a bare percent sign
            // passed without arguments is logged as is; if formatting throws, the stack trace is
            // printed and the unformatted text is still logged.
            if (log != null && args != null && args.length > 0) {
                log = String.format(log, args);
            }
        } catch (Throwable err) {
            err.printStackTrace();
        }
        LogManager manager = LogManager.getInstance();
        manager.log(LogEnum.FunctionalDomain.unknown, LogEnum.LogType.trace, priority, null, clz.getName(), log, t);

        //report to firebase crashlytics
        if (LogEnum.LogPriority.error.equals(priority) || LogEnum.LogPriority.fatal.equals(priority)){
            FirebaseCrashlytics.getInstance().recordException(t);
        }
    }
}
