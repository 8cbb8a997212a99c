/*
 * Thread subclass that counts every construction in a static counter and logs, at debug, the
 * caller's id, the running total, and how many live threads exist. The counter is raised under the
 * class lock by each constructor and is never lowered. It therefore counts threads created, not
 * threads running.
 */
package com.fenvovel.core.app;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TnThread extends Thread {
    private static int threadNumberPerAppSession = 0;
    private static Logger logger = LoggerFactory.getLogger("SCOUT/TnThread");

    public TnThread(String id, Runnable runnable) {
        super(runnable);
        synchronized (TnThread.class) { threadNumberPerAppSession++; }
        log(id);
    }

    public TnThread(String id, String string) {
        super(string);
        synchronized (TnThread.class) { threadNumberPerAppSession++; }
        log(id);
    }

    public TnThread(String id, Runnable runnable, String string) {
        super(runnable, string);
        synchronized (TnThread.class) { threadNumberPerAppSession++; }
        log(id);
    }

    private void log(String id) {
        // countActiveThreads runs on every construction, even when debug logging is off, because
        // arguments are evaluated before logger.debug checks its level.
        logger.debug("new Thread with id= {} threadNumberPerAppSession={} countActiveThreads = {}", id, threadNumberPerAppSession, countActiveThreads());
    }

    private int countActiveThreads() {
        int currentLiveThreadNumber = 0;
        // Counts the keys of Thread.getAllStackTraces(), which are the threads alive at that
        // moment, including the current one.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            currentLiveThreadNumber++;
        }
        return currentLiveThreadNumber;
    }

}
