/*
 * Shared static helpers for the speech services: configuration is read from the
 * SpeechServiceManager singleton, and each log message goes to LogManager as a speech-domain trace
 * entry tagged with the caller's class name.
 */
package com.fenvovel.speech;

import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.foundation.log.LogManager;

/**
 * Base class for speech services with shared configuration and logging helpers.
 *
 */
abstract class AbstractSpeechService implements SpeechService {

    /**
     * Returns whatever the manager holds, which is null until init is called.
     */
    static SpeechServiceConfig getConfig() {
        return SpeechServiceManager.getInstance().getConfig();
    }

    static void log(Class<?> clazz, LogEnum.LogPriority logPriority, String msg) {
        log(clazz, logPriority, msg, null);
    }

    static void log(Class<?> clazz, LogEnum.LogPriority logPriority, String msg, Throwable e) {
        LogManager.getInstance().log(LogEnum.FunctionalDomain.speech, LogEnum.LogType.trace, logPriority, null, clazz.getName(), msg, e);
    }
}
