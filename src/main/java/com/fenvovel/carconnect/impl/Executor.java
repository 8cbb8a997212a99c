/*
 * Provides one process-wide scheduler backed by a single worker thread, so every task passed to
 * schedule runs after the previous one, never in parallel.
 */
package com.fenvovel.carconnect.impl;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class Executor {

	private static Executor instance = new Executor();
	
	private ScheduledExecutorService scheduledExecutorService = Executors.newScheduledThreadPool(1);
	
	public static Executor getInstance() {
		return instance;
	}
	
	/**
	 * schedule task with delay time(ms)
	 * 
	 * @param task
	 * @param dueTime , in milliseconds
	 */
	public void schedule(Runnable task, long dueTime) {
		// A delay of zero or less skips the timer and queues the task at once, behind any work
		// already pending.
		if (dueTime > 0) {
			scheduledExecutorService.schedule(task, dueTime, TimeUnit.MILLISECONDS);	
		} else {
			scheduledExecutorService.submit(task);
		}
	}
}
