/*
 * Shared state for log sinks: a minimum priority that defaults to Integer.MAX_VALUE, so nothing
 * passes until setLevel lowers it, and an append flag. Each subclass implements println itself.
 */
package com.fenvovel.carconnect.logging;

abstract public class AppenderBase {
    protected int mLogLevel = Integer.MAX_VALUE;
    protected boolean mIsAppendMode = true;

    protected static String getLogLevel(int priority) {
        return Log.getLogLevel(priority);
    }

    public void setLevel(int level) {
        mLogLevel = level;
    }

    public void setAppendMode(boolean isAppendMode) {
        mIsAppendMode = isAppendMode;
    }

    abstract public void println(int priority, String tag, String message, Throwable t);
}
