/*
 * Base for simulated location sources that run on their own thread once start is called. The run
 * loop asks the subclass's getLocationDelegate for a fix with a 30 s timeout, reports a status
 * change to the listener delegate only when the status differs from the last one, forwards each
 * fix, then waits minTime ms. cancel wakes that wait and ends the loop.
 */
package com.fenvovel.core.location;

import android.location.Location;
import android.location.LocationProvider;

import com.fenvovel.core.app.TnThread;
import com.fenvovel.core.log.TnLog;
import com.fenvovel.foundation.log.LogEnum;

abstract class TnMockLocationProvider implements Runnable {
    protected TnLocationManager.TnLocationProvider mockProvider;
    protected LocationListenerDelegate listenerDelegate;
    /**
     * Pause in milliseconds between polls, also used as the wait timeout.
     */
    protected long minTime = 1000;

    protected boolean isCancelled;
    protected boolean isRunning;

    /**
     * Starts at 0, which equals LocationProvider.OUT_OF_SERVICE, so an initial null fix raises no
     * status event.
     */
    private int lastStatus;
    private final Object mutex = new Object();

    public TnMockLocationProvider(TnLocationManager.TnLocationProvider mockProvider, LocationListenerDelegate listenerDelegate) {
        this.mockProvider = mockProvider;
        this.listenerDelegate = listenerDelegate;
    }

    public void start() {
        TnThread thread = new TnThread("TN_MOCK_LOCATION_PROVIDER" + mockProvider, this);
        thread.start();
    }

    protected final Location getLocation(int timeout) throws Throwable {
        return getLocationDelegate(timeout);
    }

    protected abstract Location getLocationDelegate(int timeout) throws Throwable;

    /**
     * notify wakes the wait in run so the loop exits promptly. If run is inside getLocation, it
     * exits after that call returns, because isCancelled is rechecked under the mutex.
     */
    public void cancel() {
        synchronized (mutex) {
            isCancelled = true;
            mutex.notify();
        }
    }

    public void run() {
        Location loc;
        isRunning = true;

        while (!isCancelled) {
            try {
                loc = getLocation(30000);
            } catch (Throwable e) {
                loc = null;
                TnLog.log(LogEnum.LogPriority.warn, getClass(), "can't get gps", e);
            }

            // Rechecking under the mutex means no fix or status is delivered after cancel has
            // returned.
            synchronized (mutex) {
                if (isCancelled) {
                    break;
                }

                try {
                    if (loc == null) {
                        if (lastStatus != LocationProvider.OUT_OF_SERVICE) {
                            lastStatus = LocationProvider.OUT_OF_SERVICE;
                            listenerDelegate.onStatusChanged(mockProvider.name(), lastStatus, null);
                        }
                    } else {
                        if (lastStatus != LocationProvider.AVAILABLE) {
                            lastStatus = LocationProvider.AVAILABLE;
                            listenerDelegate.onStatusChanged(mockProvider.name(), lastStatus, null);
                        }

                        listenerDelegate.onLocationChanged(loc);
                    }
                } catch (Throwable e) {
                    TnLog.log(LogEnum.LogPriority.warn, getClass(), "getLocation()", e);

                    if (lastStatus != LocationProvider.TEMPORARILY_UNAVAILABLE) {
                        lastStatus = LocationProvider.TEMPORARILY_UNAVAILABLE;
                        listenerDelegate.onStatusChanged(mockProvider.name(), lastStatus, null);
                    }
                }

                try {
                    // wait releases the mutex, letting cancel acquire it and notify.
                    mutex.wait(minTime);
                } catch (InterruptedException e) {
                    TnLog.log(LogEnum.LogPriority.warn, getClass(), "getLocation()", e);
                }
            }
        }

        isRunning = false;
    }

    /**
     * Ignores the provider name, so every query gets the same answer.
     */
    protected boolean isProviderAvailable(String provider) {
        return lastStatus == LocationProvider.AVAILABLE;
    }
}
