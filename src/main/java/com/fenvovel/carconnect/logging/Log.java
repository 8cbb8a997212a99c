package com.fenvovel.carconnect.logging;

/** Logging main class */
public class Log {

    /* same priority values as android.util.Log, but not an extension of it */
    /** Priority constant for the println method. */
    public static final int VERBOSE = 2;
    /** Priority constant for the println method. */
    public static final int DEBUG = 3;
    /** Priority constant for the println method. */
    public static final int INFO = 4;
    /** Priority constant for the println method. */
    public static final int WARN = 5;
    /** Priority constant for the println method. */
    public static final int ERROR = 6;

    /** Disables logging when used as a level */
    public static final int NONE = Integer.MAX_VALUE;

    /** Sends a verbose log message */
    public static void v(String tag, String message) {
        println(VERBOSE, tag, message);
    }

    /** Sends a verbose log message and log the exception. */
    public static void v(String tag, String message, Throwable tr) {
        println(VERBOSE, tag, message, tr);
    }

    /** Sends a debug log message */
    public static void d(String tag, String message) {
        println(DEBUG, tag, message);
    }

    /** Sends a debug log message and log the exception. */
    public static void d(String tag, String message, Throwable tr) {
        println(DEBUG, tag, message, tr);
    }

    /** Sends an info log message */
    public static void i(String tag, String message) {
        println(INFO, tag, message);
    }

    /** Sends an info log message and log the exception. */
    public static void i(String tag, String message, Throwable tr) {
        println(INFO, tag, message, tr);
    }

    /** Sends a warn log message */
    public static void w(String tag, String message) {
        println(WARN, tag, message);
    }

    /** Sends a warn log message and log the exception. */
    public static void w(String tag, String message, Throwable tr) {
        println(WARN, tag, message, tr);
    }

    /** Sends an error log message */
    public static void e(String tag, String message) {
        println(ERROR, tag, message);
    }

    /** Sends an error log message and log the exception. */
    public static void e(String tag, String message, Throwable tr) {
        println(ERROR, tag, message, tr);
    }

    /** no actual WTF function impl.
      * map to Log.e
      */
    public static void wtf(String tag, String message) {
        println(ERROR, tag, message);
    }

    /** no actual WTF function impl.
      * map to Log.e
      */
    public static void wtf(String tag, String message, Throwable tr) {
        println(ERROR, tag, message, tr);
    }

    /** Set console log level */
    public static void setConsoleLogLevel (int level) {
        ConsoleAppender.getInstance().setLevel(level);
    }

    /** Set file log level */
    public static void setFileLogLevel (int level) {
        FileAppender.getInstance().setLevel(level);
    }

    /** internal function. */
    private static void println(int priority, String tag, String message) {
        println(priority, tag, message, null);
    }

    /**
     * Every message goes to both appenders, and each one filters by its own level. For example,
     * with console at INFO and file at WARN, an INFO message reaches only the console.
     */
    private static void println(int priority, String tag, String message, Throwable tr) {
        ConsoleAppender.getInstance().println(priority, tag, message, tr);
        FileAppender.getInstance().println(priority, tag, message, tr);
    }

    /**
     * getLogLevel
     */
    public static String getLogLevel(int priority) {
        switch (priority) {
            case VERBOSE:
                return "VERBOSE";

            case DEBUG:
                return "DEBUG";

            case INFO:
                return "INFO";

            case WARN:
                return "WARN";

            case ERROR:
                return "ERROR";

            default:
                return "UNKNOWN";
        }
    }
}
