/*
 * Three states for FTUE progress: not set, in process, finished.
 */
package com.fenvovel.lahaina.core;

public enum FtueStatue {
    FTUE_NOT_SET, FTUE_IN_PROCESS, FTUE_FINISHED
}
