package com.fenvovel.foundation.log;

/**
 * The enumerations of the logging framework: what an event is, how urgent it is, which part of the
 * product it comes from, and which built-in appender writes it.
 */
public class LogEnum {

    /** The kind of an event; {@link LogDispatcher} maps each type to its appenders. */
    public enum LogType {
        trace, usage
    }

    /** The urgency of an event, lowest first. */
    public enum LogPriority {
        debug, info, warn, error, fatal
    }

    /** The part of the product that an event comes from. */
    public enum FunctionalDomain {
        unknown, application, foundation, maps, mapEngine, places, users, ads, speech
    }

    /** The built-in appenders that the "log.appender.*" settings name. */
    public enum Appender {
        file, logcat, network
    }
}
