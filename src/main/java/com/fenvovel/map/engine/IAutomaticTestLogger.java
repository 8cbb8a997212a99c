/*
 * Timing hooks that AbstractGLMapResourceJob calls with path-string keys.
 */
package com.fenvovel.map.engine;

public interface IAutomaticTestLogger {
    public void recordTime(String path);

    public void log(String path);

    public void logOnce(String path);
}
