/*
 * Debounces search terms so callbacks get only the latest term once input has been quiet for
 * uiEventDelta ms. setTerm hands each term to a single-thread executor, which stores it with its
 * view id and a timestamp under mutex. A separate worker thread polls under the same mutex about
 * every 100 ms and delivers the pending term once it is old enough. cancel stops the worker, drops
 * all callbacks and shuts the executor down; a later setTerm recreates the executor.
 */
package com.fenvovel.scout.util;

import com.fenvovel.core.app.TnThread;
import com.fenvovel.core.log.TnLog;
import com.fenvovel.foundation.log.LogEnum;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SuggestionQueueExecutor implements Runnable {

	private int							uiEventDelta	= 1000;

	private String						term;

	private long						lastTermTime;

	private final Object				mutex			= new Object();

	private ExecutorService				executor		= null;

	private Set<SuggestionQueueCallback>	callbacks;

	private boolean						isCancelled;

	private boolean						workerRunning;

	public SuggestionQueueExecutor(int uiEventDelta, SuggestionQueueCallback callback) {
		this.executor = Executors.newSingleThreadExecutor();
		this.uiEventDelta = uiEventDelta;
		this.callbacks = new HashSet<SuggestionQueueCallback>();
		// The executor and callback set must exist before this call, because it starts with
		// cancel(), which uses both.
		addSuggestionQueueCallback(callback);
	}

	public SuggestionQueueExecutor(int uiEventDelta) {
		this(uiEventDelta, null);
	}

	/**
	 * cancel() clears every registered callback first, so only this one remains. Each non-null
	 * callback starts a worker thread unless one is still running.
	 */
	public void addSuggestionQueueCallback(SuggestionQueueCallback callback) {
		cancel();
		if (callback != null) {
			synchronized (this.mutex) {
				this.callbacks.add(callback);
				this.isCancelled = false;
				// If the previous worker has not yet seen the cancellation, resetting isCancelled
				// under the same mutex keeps it running. That avoids starting a second worker.
				if (workerRunning) {
					return;
				}
				workerRunning = true;
			}
			TnThread thread = new TnThread("SUGGESTION_QUEUE_EXECUTOR", this, "SuggestionQueueExecutor");
			thread.start();
		}
	}

	private synchronized void submitTerm(Runnable task) {
		if (executor.isShutdown()) {
			// After cancel() has shut the executor down, the next term gets a fresh executor. This
			// method and cancel both lock on this, so they never race on the field.
			executor = Executors.newSingleThreadExecutor();
		}
		executor.submit(task);
	}

	public void setTerm(final int viewId, final String term) {
		submitTerm(new Runnable() {
			@Override
			public void run() {
				System.out.println("SuggestionQueueExecutor set Term thread " + Thread.currentThread().getName() + " " + term);
				synchronized (SuggestionQueueExecutor.this.mutex) {
					// The id and term are packed into one string around the five-character
					// delimiter that doAction splits on. A newer term overwrites an undelivered
					// older one.
					SuggestionQueueExecutor.this.term = viewId + "~:=:~" + term;
					// wake the worker only if no term arrived within the last uiEventDelta ms
					if (System.currentTimeMillis() - lastTermTime > uiEventDelta) {
						SuggestionQueueExecutor.this.mutex.notify();
					}
					SuggestionQueueExecutor.this.lastTermTime = System.currentTimeMillis();
				}
			}
		});
	}

	public void cancel() {
		synchronized (this.mutex) {
			isCancelled = true;
			mutex.notify();
			this.callbacks.clear();
		}
		synchronized (this) {
			executor.shutdown();
		}
	}

	@Override
	public void run() {
		while (true) {
			synchronized (this.mutex) {
				if (isCancelled) {
					workerRunning = false;
					return;
				}
				try {
					// For example, with uiEventDelta 1000 and terms at 0, 300 and 600 ms, only the
					// 600 ms term is delivered, at the first poll after 1600 ms.
					if (System.currentTimeMillis() - lastTermTime > uiEventDelta) {
						doAction();
					}
					mutex.wait(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void doAction() {
		if (!isCancelled) {
			if (term != null) {
				int delimitIdx = term.indexOf("~:=:~");
				Integer viewId = Integer.parseInt(term.substring(0, delimitIdx));
				// Everything after the five-character delimiter is the term, or an empty string if
				// nothing follows it.
				String term = delimitIdx + 5 >= this.term.length() ? "" : this.term.substring(delimitIdx + 5);
				TnLog.log(LogEnum.LogPriority.debug, getClass(), "prepareSuggestion() term: %1$s", term);

				// Iterating a copy keeps the loop intact if the callback set is changed while
				// callbacks run.
				for (SuggestionQueueCallback callback : new HashSet<SuggestionQueueCallback>(callbacks)) {
					callback.prepareSuggestion(viewId, term);
				}
				// Clearing the term means each stored term is delivered once, not on every later
				// poll.
				this.term = null;
			}
		}

	}

	public interface SuggestionQueueCallback {
		void prepareSuggestion(int viewId, String term);
	}
}
