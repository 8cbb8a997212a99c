package com.fenvovel.map.engine;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.fenvovel.foundation.log.LogEnum;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Render continuously for OpenGLSurfaceView
 * 
 */
class MapRenderer implements LegacyGLSurfaceView.Renderer {

	private MapEngineDelegate mapEngineDelegate;

	//current map view whether is created
	boolean isMapViewFirstTimeCreate;

	//current Event thread whether is cancelled
	private boolean isBuildThreadCancelled;
	
	//current Event thread whether is paused
	private boolean isBuildThreadPaused;

	// guards the engine calls made from the surface callbacks
	private static final Object surfaceMutex = new Object();

	private final Object frameMutex = new Object();

	private final Object buildMutex = new Object();

	//a background thread which process opengl event continuously
	private Thread buildThread;

	// just for sync engine animation and render thread.
	private long startTime = SystemClock.uptimeMillis();

	private long minIntervalPerFrame;

	private GLMapSurfaceView surfaceView;

	private int refreshTrafficInterval = 0;
	private Timer refreshTrafficTimer;
	
	private boolean trafficEnabled = true;//default;

	private boolean isOpenGLLoadFinished ;
	
	private boolean isGLE2;

	private String bingAPIKey;
	
	/**
	 * @param surfaceView
	 *            the opengl surface view
	 */
	MapRenderer(final GLMapSurfaceView surfaceView, MapEngineDelegate mapEngineDelegate, boolean isGLE2, String bingAPIKey) {
		this.surfaceView = surfaceView;
		this.mapEngineDelegate = mapEngineDelegate;
		this.isGLE2 = isGLE2;
		this.bingAPIKey = bingAPIKey;
		createBuildThread();
	}

	/**
	 * The period (in milliseconds) to refresh traffic image
	 * @param interval
	 */
	public void setTrafficUpdateInterval(int interval) {
		// The old timer is cancelled first so only one runs. An interval <= 0 leaves refresh off.
		stopTrafficRefresh();
		this.refreshTrafficInterval = interval;
		startTrafficRefresh(false);
	}
	
	private void startTrafficRefresh(boolean isImmediate) {
		if (refreshTrafficInterval <= 0) {
			return;
		}
		
		if(!trafficEnabled){
			return;
		}

		// A cancelled Timer cannot be rescheduled, so each start builds a new non-daemon one.
		stopTrafficRefresh();
		refreshTrafficTimer = new Timer("Refresh Traffic Timer", false);
		
		refreshTrafficTimer.schedule(refreshTrafficTask(), isImmediate ? 0 : refreshTrafficInterval, refreshTrafficInterval);
	}

	private void stopTrafficRefresh() {
		if (refreshTrafficTimer != null) {
			refreshTrafficTimer.cancel();
			refreshTrafficTimer = null;
		}
	}

	private TimerTask refreshTrafficTask() {
		return new TimerTask() {

			@Override
			public void run() {
				mapEngineDelegate.updateTraffic();
			}
		};
	}
	
	public void enableTraffic(boolean enabled) {
		trafficEnabled = enabled;
		if (trafficEnabled) {
			// The delegate is told the new state whether enabling or disabling.
			startTrafficRefresh(true);
		} else {
			stopTrafficRefresh();
		}
		mapEngineDelegate.enableTraffic(trafficEnabled);
	}

	public void onDrawFrame(GL10 gl) {
		// No frame is built before the engine exists, or while the build thread is paused or
		// cancelled.
		if (mapEngineDelegate.getEngine() == null || isBuildThreadCancelled || isBuildThreadPaused) {
			return;
		}

		synchronized (surfaceMutex) {
			long now = SystemClock.uptimeMillis();
			try {
				long period = now - startTime;
				long timeLeft = minIntervalPerFrame - period;
				
				// Throttles to minIntervalPerFrame. At 24 fps the interval is 41 ms, so a frame 30
				// ms after the last waits 11 ms. Waits of 2000 ms or more are skipped. setFps
				// wakes the wait through notifyFrameMutex.
				if (timeLeft > 0 && timeLeft < 2000) {
					synchronized (frameMutex) {
						frameMutex.wait(timeLeft);
					}
				}
				now = SystemClock.uptimeMillis();
				period = now - startTime;
				// A negative period is clamped to 0. The engine gets seconds, so 41 ms becomes
				// 0.041.
				float deltaTime = period < 0 ? 0 : period;
				startTime = now;
				mapEngineDelegate.update(deltaTime / 1000);
				if(surfaceView.getMapListener() != null){
					surfaceView.getMapListener().onMapFrameUpdate();
				}
				
				// The first frame drawn after start or pause hides the blank layer view. pause()
				// clears the flag again.
				if (!isOpenGLLoadFinished) {
					removeBlankLayerView();
					isOpenGLLoadFinished = true;
				}
				
			} catch (Throwable e) {
				// A failing frame is printed and surfaceMutex is still released.
				e.printStackTrace();
			}
		}
	}

	public void onSurfaceChanged(final GL10 gl, final int w, final int h) {
		if (mapEngineDelegate.getEngine() == null) {
			return;
		}
		synchronized (surfaceMutex) {
			WindowManager wm = (WindowManager) surfaceView.getContext().getSystemService(Context.WINDOW_SERVICE);
			DisplayMetrics dm = new DisplayMetrics();
			wm.getDefaultDisplay().getMetrics(dm);

			// first time we should init engine view
			mapEngineDelegate.createView(w, h, wm.getDefaultDisplay().getWidth(), wm.getDefaultDisplay().getHeight(),
					dm.density);
			if (surfaceView.getMapListener() != null) {
				if (isMapViewFirstTimeCreate) {
					// Queued retry events are replayed on the GL thread only on the first surface
					// change after onSurfaceCreated. They are then cleared, so each runs once.
					ArrayList<Runnable> runnableList = mapEngineDelegate.getRenderEventReTryQueue();
					if (runnableList.size() > 0) {
						for (Runnable runnable : runnableList) {
							surfaceView.queueEvent(runnable);
						}
						runnableList.clear();
					}
					surfaceView.getMapListener().onMapLoadStatusChanged(GLMapSurfaceView.MapLoadStatus.createRender);
					//first time, we don't need animation to display map view
					mapEngineDelegate.setTranstionTime(0);
				} else {
					surfaceView.getMapListener().onMapLoadStatusChanged(GLMapSurfaceView.MapLoadStatus.resizeRender);
				}

			}
			// Cleared even with no listener, so later size changes are reported as resizes.
			isMapViewFirstTimeCreate = false;
		}
	}
	
	/**
	 * Called when the surface is created or recreated.
	 * <p>
	 * Called when the rendering thread starts and whenever the EGL context is
	 * lost. The EGL context will typically be lost when the Android device
	 * awakes after going to sleep.
	 * <p>
	 * Since this method is called at the beginning of rendering, as well as
	 * every time the EGL context is lost, this method is a convenient place to
	 * put code to create resources that need to be created when the rendering
	 * starts, and that need to be recreated when the EGL context is lost.
	 * Textures are an example of a resource that you might want to create here.
	 * <p>
	 * Note that when the EGL context is lost, all OpenGL resources associated
	 * with that context will be automatically deleted. You do not need to call
	 * the corresponding "glDelete" methods such as glDeleteTextures to manually
	 * delete these lost resources.
	 * <p>
	 * 
	 * @param gl
	 *            the GL interface. Use <code>instanceof</code> to test if the
	 *            interface supports GL11 or higher interfaces.
	 * @param config config of OpenGL ES
	 */
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		synchronized (surfaceMutex) {
			// Runs on every surface creation, including after EGL context loss. It makes the next
			// onSurfaceChanged count as the first.
			mapEngineDelegate.createEngine(isGLE2, bingAPIKey);
			mapEngineDelegate.initEngine();
			isMapViewFirstTimeCreate = true;
		}
		
	}
	  
	/**
	 * Release the surface
	 */
	void cancel() {
		// Sets the flag and wakes waiters under buildMutex, so the build thread leaves its wait
		// and the join can return. An interrupt during join leaves buildThread set.
		synchronized (buildMutex) {
			isBuildThreadCancelled = true;
			buildMutex.notifyAll();
			stopTrafficRefresh();
		}
		try {
			if (buildThread != null) {
				buildThread.join();
				buildThread = null;
			}
		} catch (InterruptedException e) {

		}
	}
	
	/**
	 * Pause OpenGL thread to process built-in event
	 */
	public void pause() {
		synchronized (buildMutex) {
			isBuildThreadPaused = true;
			// Until a frame is drawn again, the build loop uses its 100 ms wait and the blank
			// layer stays visible.
			isOpenGLLoadFinished = false;
			addBlankLayerView();
			stopTrafficRefresh();
		}
	}
	
	/**
	 * Resume the event thread to process opengl built-in event
	 */
	public void resume() {
		synchronized (buildMutex) {
			isBuildThreadPaused = false;
			startTime = SystemClock.uptimeMillis();
			buildMutex.notifyAll();
			// Refreshes traffic at once, then at the interval. Does nothing if the interval is <=
			// 0 or traffic is disabled.
			startTrafficRefresh(true);
		}
	}
	
	/**
	 * Remove the loading screen for opengl, loading screen <code>addBlankLayerView </code> provide system option when
	 * opengl initialization
	 */
	void removeBlankLayerView() {
		final View v = surfaceView.getRootView().findViewById(surfaceView.getBlankLayerViewId());
		if (v != null) {
			// View visibility must change on the main thread. Calls from the GL thread are posted
			// to the surface view.
			if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
				v.setVisibility(View.GONE);
			} else {
				surfaceView.post(new Runnable() {
					@Override
					public void run() {
						v.setVisibility(View.GONE);
					}
				});
			}
		}
	}
	
	void addBlankLayerView() {
		final View v = surfaceView.getRootView().findViewById(surfaceView.getBlankLayerViewId());
		if (v != null) {
			if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
				v.setVisibility(View.VISIBLE);
			} else {
				surfaceView.post(new Runnable() {
					@Override
					public void run() {
						v.setVisibility(View.VISIBLE);
					}
				});
			}
		}
	}
	
	void setFps(float fps) {
		if (fps > 0) {
			// 24 fps gives 41 ms, since 1000/24 is truncated. Wakes the frame and build threads so
			// the new rate applies at once. Non-positive fps is ignored.
			this.minIntervalPerFrame = (long) (1000.0F / fps);
			notifyFrameMutex();
			synchronized (buildMutex) {
				buildMutex.notify();
			}
		}
	}

	/**
	 * Notify all the waitting thread of rendering thread when opengl render
	 * thread finished rendering a frame
	 */
	protected void notifyFrameMutex() {
		synchronized (frameMutex) {
			frameMutex.notifyAll();
		}
	}
	
	/**
	 * OpenGL built-in event thread
	 */
	private void createBuildThread() {
		buildThread = new Thread(new Runnable() {

			boolean hasPostInvalidated = false;

			@Override
			public void run() {
				while (!isBuildThreadCancelled) {
					try {
						synchronized (buildMutex) {
							if (isBuildThreadPaused) {
								// if paused, sleep fixed 10 * 60 * 1000 ms
								buildMutex.wait(600000L);
								continue;
							}

							mapEngineDelegate.build();
							if (isOpenGLLoadFinished) {
								// Once loaded, builds every 200 ms at intervals of 60 ms or less
								// (about 17 fps or more), otherwise every 450 ms. Before the first
								// frame it builds every 100 ms.
								if (minIntervalPerFrame <= 60L) {
									buildMutex.wait(200L);
								} else {
									buildMutex.wait(450L);
								}
							} else {
								buildMutex.wait(100L);
							}

							// once the first frame is drawn, report startRender a single time
							if (isOpenGLLoadFinished && !hasPostInvalidated) {
								if (surfaceView.getMapListener() != null) {
									surfaceView.getMapListener().onMapLoadStatusChanged(GLMapSurfaceView.MapLoadStatus.startRender);
								}
								hasPostInvalidated = true;
							}
						}
					} catch (Throwable t) {
						t.printStackTrace();
						MapEngineUtil.log(getClass(), LogEnum.LogPriority.error, "opengl build issue");
					}
				}
			}
		}, "OpenGL Map Build Thread");
		buildThread.start();
	}
}
