package com.fenvovel.map.engine;

/**
 * Monitor the opengl rendering thread and set the fps which rendering thread
 * should be in
 * 
 */
class MapRenderFrameWatcher implements Runnable {

	// default max fps
	private float maxFps = 24.0F;
	// default min fps
	private float minFps = 5.0F;

	// last time when UI call render frame of GL
	private long lastUiTimestamp;

	private MapRenderer mapRenderer;

	private final Object mutex = new Object();

	private boolean isCancelled;

	public MapRenderFrameWatcher(final MapRenderer mapRenderer) {
		this.mapRenderer = mapRenderer;
		// Each instance starts its own watcher thread, which loops until cancel() is called.
		new Thread(this).start();
	}

	public void setFps(float min, float max) {
		// Non-positive values are ignored and keep the current limit.
		if (min > 0.0F) {
			this.minFps = min;
		}

		if (max > 0.0F) {
			this.maxFps = max;
		}
	}

	public void changeToMaxFps() {
		lastUiTimestamp = System.currentTimeMillis();
		synchronized (mutex) {
			mutex.notify();
		}
	}

	void cancel() {
		isCancelled = true;
		synchronized (mutex) {
			mutex.notify();
		}
	}

	@Override
	public void run() {
		while (!isCancelled) {
			try {
				// Before the first UI call, waits at most 3 s, then sets max fps. It then stamps
				// the time, so later passes take the else branch.
				if (lastUiTimestamp <= 0) {
					synchronized (mutex) {
						// wait up to 3 seconds before switching to max fps
						mutex.wait(3000L);
					}

					mapRenderer.setFps(maxFps);
					lastUiTimestamp = System.currentTimeMillis();
				} else {
					// After 5 s with no UI call, the renderer drops to min fps and waits up to 60
					// s. changeToMaxFps or cancel wakes it early.
					if (System.currentTimeMillis() - lastUiTimestamp > 5000L) {
						mapRenderer.setFps(minFps);
						synchronized (mutex) {
							mutex.wait(60000L);
						}

					} else {
						mapRenderer.setFps(maxFps);
						synchronized (mutex) {
							mutex.wait(1000L);
						}

					}
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

}
