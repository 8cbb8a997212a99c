package com.fenvovel.lahaina;

import com.fenvovel.scout.util.DistanceUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SpeedLimitUtils {
    static Logger logger = LoggerFactory.getLogger(SpeedLimitUtils.class);

    private SpeedLimitUtils() {

    }

    /**
     * Return an approximate speed limit for values that are within 0.5 of a 5
     * multiple.
     * 
     * @param speedLimit The incoming speed limit value.
     * @return The approximated speed limit.
     */
    static int approximateSpeedLimit(final double speedLimit) {
        // The cast truncates toward zero, so for non-negative input this is the next integer up:
        // 44.6 gives 45, and 45.0 gives 46.
        int roundedUpSpeedLimit = (int) speedLimit + 1;
        // Snaps up only when the next integer is a multiple of 5 and no more than 0.5 away. So
        // 44.6 gives 45, 44.4 gives 44, and 43.7 gives 43.
        if ((roundedUpSpeedLimit % 5) == 0
                && roundedUpSpeedLimit - speedLimit <= 0.5) {
            return roundedUpSpeedLimit;
        }
        return (int) speedLimit;
    }

    /**
     * Return an approximate speed limit for values that are within 0.5 of a 5
     * multiple, converted to miles per hour when not metric.
     * 
     * @param isMetric Whether the value is kept in km/h.
     * @param speedLimit (km/h) The speed limit value.
     * @return The approximate speed limit in km/h if metric, else in miles per hour.
     */
    public static int getSpeedLimitToDisplay(final boolean isMetric,
            final double speedLimit)
    {
        double tempSpeedLimit = speedLimit;
        if (!isMetric)
        {
            // Conversion comes before rounding, so the snap to a multiple of 5 applies to the
            // miles-per-hour value.
            tempSpeedLimit = DistanceUtil.convertKmPerHourToMilesPerHour(tempSpeedLimit);
        }
        return approximateSpeedLimit(tempSpeedLimit);
    }

}
