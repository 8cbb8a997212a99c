package com.fenvovel.data;

import io.reactivex.Scheduler;

/**
 * Scheduler for rx threads
 */
public interface SchedulerProvider {
    /**
     * Return a scheduler for UI
     *
     * @return a Scheduler.
     */
    Scheduler ui();
    /**
     * Return a scheduler for io thread
     *
     * @return a Scheduler.
     */
    Scheduler io();
}
