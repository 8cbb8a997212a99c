/*
 * Thread helpers: a descriptive string for the current thread, a debug log of it, and a way to run
 * code on the main thread.
 */
package com.fenvovel.lahaina;

import android.os.Handler;
import android.os.Looper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Utils {
    static Logger logger = LoggerFactory.getLogger("SCOUT/APP");

    // returns a string with: "thread-name:(id)thread-id:(priority)int:(group)group-name"
    public static String getThreadSignature() {
        Thread t = Thread.currentThread();
        long l = t.getId();
        String name = t.getName();
        long p = t.getPriority();
        String gname = t.getThreadGroup().getName();
        return (name
                + ":(id)" + l
                + ":(priority)" + p
                + ":(group)" + gname);
    }

    public static void logThreadSignature(String msg) {
        logger.debug("JW ThreadUtils {} {}", msg, getThreadSignature());
    }

    /**
     * Runs synchronously when already on the main looper. Otherwise it posts to a new main-thread
     * Handler and returns before the runnable executes.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            Handler uiHandler = new Handler(Looper.getMainLooper());
            uiHandler.post(runnable);
        }
    }
}
