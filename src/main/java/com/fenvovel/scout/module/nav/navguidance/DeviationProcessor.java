package com.fenvovel.scout.module.nav.navguidance;

import android.location.Location;

import com.fenvovel.core.media.TnAudioPlayer;
import com.fenvovel.scout.module.nav.navguidance.resource.AbstractNavResourceJob;
import com.fenvovel.scout.util.DistanceUtil;

import java.util.Timer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Decides whether a deviation report becomes a resource request; slow repeats close to the last
 * deviation point are dropped.
 */
public class DeviationProcessor {

    static Logger logger = LoggerFactory.getLogger("SCOUT/NAV");

    /**
     * distance within which a deviation counts as near the origin or the destination.
     */
    private static final double DEVIATION_NEAR_DISTANCE = 321.869;

    /**
     * gps speed below which the speed counts as very slow.
     */
    private static final double VERY_SLOW_SPEED_THRESHOLD = 4.4704;

    /**
     * the last GPS-0 deviation location.
     */
    private Location lastDeviationLocation;
    protected Timer timer;

    private DeviationProcessor() {
    }

    /**
     * Holder idiom: the instance is built on the first call, and JVM class initialisation makes
     * that thread-safe.
     */
    public static DeviationProcessor getInstance() {
        return InnerDeviationProcessor.innerProcessor;
    }

    /**
     * set the deviation location to null.
     */
    public void reset() {
        lastDeviationLocation = null;
        // Clearing the last point alone would still let an already scheduled request fire.
        cancelPendingDeviationRequests();
    }

    void cancelPendingDeviationRequests() {
        if (timer != null) {
            // After cancel() this Timer accepts no new tasks.
            timer.cancel();
        }
    }

    /**
     * try to add a deviation request, the underlying logic will determine when remove the request.
     *
     * @param currentLocation current location.
     * @param currentOriDest  current origin destination.
     * @param currentDest     current destination.
     * @param job             deviation request.
     * @return true the job will be add, false the job will be canceled.
     */
    boolean addDeviationRequest(Location currentLocation, Location currentOriDest,
                                Location currentDest, AbstractNavResourceJob job) {
        logger.debug("GPS-0 DeviatorProcessor addDeviationRequest {} {} {} {}", currentLocation,
                currentOriDest, currentDest, job);
        // Checks run destination, origin, then middle; the first one returning true drops the
        // report.
        boolean doRequest = false;
        // Metres per second, the unit VERY_SLOW_SPEED_THRESHOLD is compared in; 0 when the fix
        // carries no speed.
        float speed = currentLocation.getSpeed();
        //check if the the gps-0 close enough to the destination.
        if (checkDeviationNearDest(currentLocation, currentDest, speed)) {
            doRequest = false;
        } else if (checkDeviationNearOri(currentLocation, currentOriDest, speed)) {
            //check if the the gps-0 close enough to the start point.
            doRequest = false;
        } else if (checkDeviationInTheMiddle(currentLocation, speed)) {
            doRequest = false;
        }
        else {
            doRequest = true;
        }

        // Runs whether or not a request follows, so prompts and scheduled requests are cleared on
        // every report.
        TnAudioPlayer.getInstance().cancelAll();
        cancelPendingDeviationRequests();
        logger.debug("GPS-0 DeviatorProcessor  {}", doRequest);
        if (doRequest) {
            // Sent at once, not through the timer.
            lastDeviationLocation = currentLocation;
            sendDeviationRequest(job);
        }
        return doRequest;
    }

    /**
     * send the deviation request.
     *
     * @param job detail deviation request.
     */
    final void sendDeviationRequest(AbstractNavResourceJob job) {
        logger.debug("GPS-0 DeviatorProcessor sendDeviationRequest {}", job);
        NavGuidanceDelegate.getInstance().requestResource(job);
    }

    /**
     * check if the deviation middle of the route.
     *
     * @param currentLocation current location.
     * @return true the deviation should be skipped.
     */
    private boolean checkDeviationInTheMiddle(Location currentLocation, float speed) {
        if (lastDeviationLocation != null && isVerySlowGpsSpeed(speed)) {
            double dis = DistanceUtil.getDistance(currentLocation, lastDeviationLocation);
            // Within the two fixes' combined accuracy they count as one spot, e.g. accuracies 20
            // and 30 treat a gap of 45 as the same place. Strict here, unlike the <= used near the
            // endpoints.
            if (dis < currentLocation.getAccuracy() + lastDeviationLocation.getAccuracy()) {
                return true;
            }
        }
        return false;
    }

    /**
     * check if the the gps-0 close enough to the start point.
     *
     * @param startPoint      trip start point.
     * @param currentLocation current location.
     * @return true the deviation should be skipped.
     */
    private boolean checkDeviationNearOri(Location currentLocation, Location startPoint,
                                          float speed) {
        int deviation = DistanceUtil.getDistance(currentLocation, startPoint);
        if (deviation > DEVIATION_NEAR_DISTANCE) {
            return false;
        }
        boolean result = false;
        if (lastDeviationLocation != null && isVerySlowGpsSpeed(speed)) {
            double dis = DistanceUtil.getDistance(lastDeviationLocation, currentLocation);
            // Also skips when the current fix's own accuracy alone reaches the start point,
            // whatever the distance to the last deviation.
            if (dis <= currentLocation.getAccuracy() + lastDeviationLocation.getAccuracy() ||
                    deviation <= currentLocation.getAccuracy()) {
                result = true;
            }
        }
        return result;
    }

    /**
     * check if the deviation happen near the destination.
     *
     * @param currentLocation current location.
     * @param destination     trip destination.
     * @return true the deviation should be skipped.
     */
    private boolean checkDeviationNearDest(Location currentLocation, Location destination,
                                           float speed) {
        double deviation = DistanceUtil.getDistance(currentLocation, destination);
        if (deviation > DEVIATION_NEAR_DISTANCE) {
            return false;
        }
        boolean result = false;
        // The previous deviation must also have been near the destination, not just the current
        // one.
        if (lastDeviationLocation != null && DistanceUtil.getDistance(lastDeviationLocation,
                destination) <= DEVIATION_NEAR_DISTANCE
                && isVerySlowGpsSpeed(speed)) {
            double dis = DistanceUtil.getDistance(currentLocation, lastDeviationLocation);
            if (dis <= currentLocation.getAccuracy() + lastDeviationLocation.getAccuracy()) {
                result = true;
            }
        }
        return result;
    }

    /**
     * check if it is very slow speed.
     *
     * @param speed gps speed.
     * @return true the speed is less than {@link #VERY_SLOW_SPEED_THRESHOLD}, false
     * not.
     */
    private boolean isVerySlowGpsSpeed(double speed) {

        // Strict: a speed exactly at the threshold does not count as slow.
        return speed < VERY_SLOW_SPEED_THRESHOLD;
    }

    private static class InnerDeviationProcessor {

        static DeviationProcessor innerProcessor = new DeviationProcessor();
    }

}
