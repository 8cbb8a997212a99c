/*
 * Watches the high-accuracy location stream and asks the location manager to restart the GPS
 * provider when fixes stop arriving. start launches a timer that checks every 5 seconds after a
 * 5-second delay; stop cancels it and blocks further restarts. Each check drives a small mode
 * machine: fresh GPS fixes promote unknown to firstFix and then to continuousFix, stale fixes
 * trigger restarts, and repeated restarts demote the mode so the next stage waits longer. All
 * restart requests go through restartGpsProvider, which allows at most one real restart per 15
 * seconds.
 */
package com.fenvovel.core.location;

import android.location.GpsStatus;
import android.location.Location;

import com.fenvovel.core.log.TnLog;
import com.fenvovel.foundation.log.LogEnum;

import java.util.Timer;
import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Internal. Make sure GPS works.  
 */
public class GpsGuarder
{
    static Logger logger = LoggerFactory.getLogger("SCOUT/GPS");
    private static GpsGuarder instance = new GpsGuarder();

    public static GpsGuarder getInstance()
    {
        return instance;
    }

    /**
     * Non-null exactly while the guarder runs; start and stop use it to ignore repeated calls.
     */
    private Timer timer;
    private GpsMode gpsMode;
    private boolean isStopped;
    private long lastRestartTime;

    /**
     * Restarts counted in firstFix and continuousFix. Each counter is reset when its mode is
     * entered, and again after four restarts demote the mode.
     */
    private int firstRetry;
    private int continuousRetry;

    public void start()
    {
        if (timer != null)
        {
            return;
        }

        isStopped = false;
        gpsMode = GpsMode.unknown;
        // This is not a daemon thread, so the timer keeps running until stop cancels it.
        timer = new Timer("GpsGuarder Timer", false);
        timer.schedule(newTimeTask(), 5000, 5000);
        logger.debug("GPS-0 start gps guarder");
    }

    public void stop()
    {
        if (timer == null)
        {
            return;
        }

        isStopped = true;
        timer.cancel();
        timer = null;

        logger.debug("GPS-0 stop gps guarder");
    }

    private TimerTask newTimeTask()
    {
        return new TimerTask()
        {
            @Override
            public void run()
            {
                LocationListenerDelegate highAccurateListenerDelegate = TnLocationManager
                        .getInstance().getHighAccurateListenerDelegate();

                if (highAccurateListenerDelegate == null)
                {
                    logger.debug("GPS-0 GpsGuarder, no high xxx. skip check");
                    return;
                }

                Location lastLocation = highAccurateListenerDelegate.getLastLocation();
                
                if (lastLocation != null && "gps".equals(lastLocation.getProvider()))
                {
                    // A fix younger than 30 seconds moves the mode up one stage per tick: unknown
                    // becomes firstFix, and a later fresh tick turns that into continuousFix.
                    // continuousFix stays where it is.
                    if (System.currentTimeMillis() - lastLocation.getTime() < 30 * 1000)
                    {
                        //got gps within 30 seconds
                        if (gpsMode == GpsMode.unknown)
                        {
                            gpsMode = GpsMode.firstFix;
                            firstRetry = 0;
                        } else if (gpsMode == GpsMode.firstFix)
                        {
                            gpsMode = GpsMode.continuousFix;
                            continuousRetry = 0;
                        }
                    }
                }
                
                // A reported GPS stop forces a restart in any mode, including unknown.
                if (highAccurateListenerDelegate.getCurrentGpsEvent() == GpsStatus.GPS_EVENT_STOPPED)
                {
                    logger.debug("GPS-0 GpsGuarder, GPS_EVENT_STOPPED, restart gps provider");
                    restartGpsProvider();
                }

                if (lastLocation != null && "gps".equals(lastLocation.getProvider()))
                {
                    switch (gpsMode)
                    {
                    case continuousFix:
                        // In continuousFix, a fix that is 30 seconds old already counts as lost.
                        // The retry is counted even when the 15-second throttle skips the actual
                        // restart. With 5-second ticks, a lasting outage therefore reaches the
                        // fourth retry 15 seconds after the first stale tick and falls back to
                        // firstFix.
                        if (System.currentTimeMillis() - lastLocation.getTime() >= 30 * 1000)
                        {
                            logger.debug("GPS-0 GpsGuarder, restart gps provider due to timeout in continuous");
                            restartGpsProvider();
                            continuousRetry++;
                        }
                        
                        if (continuousRetry > 3)
                        {
                            continuousRetry = 0;
                            gpsMode = GpsMode.firstFix;
                        }
                        break;
                        
                    case firstFix:
                        // firstFix tolerates a 10-minute gap (600 * 1000 ms) before restarting.
                        // After four such retries the mode drops back to unknown, where only
                        // GPS_EVENT_STOPPED triggers restarts.
                        if (System.currentTimeMillis() - lastLocation.getTime() >= 600 * 1000)
                        {
                            logger.debug("GPS-0 GpsGuarder, restart gps provider due to timeout in firstfix");
                            restartGpsProvider();
                            firstRetry++;
                        }
                        
                        if (firstRetry > 3)
                        {
                            firstRetry = 0;
                            gpsMode = GpsMode.unknown;
                        }
                        break;
                    }
                } else
                {
                    logger.debug("GPS-0 GpsGuarder, no last know loc or provider is not gps. do nothing");
                }
            }
        };
    }

    public void restartGpsProvider()
    {
        if (isStopped)
        {
            logger.debug("GPS-0 guarder is stopped, skip restart gps provider");
            return;
        }

        // lastRestartTime starts at 0, so the first request always passes; later requests within
        // 15 seconds are only logged.
        if (System.currentTimeMillis() - lastRestartTime > 15 * 1000)
        {
            TnLog.log(LogEnum.LogPriority.debug, getClass(), "GpsGuarder, restartGpsProvider");
            logger.debug("GPS-0 GpsGuarder, dooooo restartGpsProvider");
            TnLocationManager.getInstance().restartGpsProvider();
            lastRestartTime = System.currentTimeMillis();
        } else
        {
            logger.debug("GPS-0 GpsGuarder, restart time gap: {}",
                    System.currentTimeMillis() - lastRestartTime);
            TnLog.log(LogEnum.LogPriority.debug, getClass(), "GpsGuarder, restart time gap: "
                    + (System.currentTimeMillis() - lastRestartTime));
        }
    }

    /**
     * Used to make sure GPS is alive
     *
     */
    enum GpsMode
    {
        unknown,
        firstFix,
        continuousFix;
    }
}
