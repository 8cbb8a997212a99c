/*
 * Normalizes road names for display and reads tuning values for deviation detection. Road names
 * that are blank or match a fixed list of "unnamed" spellings become an empty string, and the
 * turn-label helper runs the guidance label through the same check. Each of the three deviation
 * helpers reads a string from SecretSettingsDao, falls back to a built-in default when that string
 * is empty, parses it, and logs the result to the SCOUT/GPS logger.
 */
package com.fenvovel.lahaina;

import android.location.Location;
import android.text.TextUtils;

import com.fenvovel.map.vo.GuidanceSegment;
import com.fenvovel.scout.data.store.SecretSettingsDao;
import com.fenvovel.scout.module.nav.navguidance.NavGuidanceUtil;
import com.fenvovel.scout.util.DistanceUtil;

import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LahainaNavUtils {
    private LahainaNavUtils() {

    }

    /**
     * isUnNamedRoad compares each entry case-insensitively against the whole name, without
     * trimming.
     */
    private static List<String> unNamedRoadVariations;

    private static Logger gpsLogger = LoggerFactory.getLogger("SCOUT/GPS");

    static {
        unNamedRoadVariations = Arrays.asList("Unamed Rd", "Unamed Road", "Unnammed Rd", "Unnamed Rd",
                "Unamed", "Unnamed", "Unnamed Road", "(Unnamed)", "No name", "Noname", "Unnamed Driveway",
                "Route sans nom","Unkown");
    }

    /**
     * Returns "" for null, blank or unnamed-variant input and otherwise returns the input
     * unchanged; e.g. "unnamed road" gives "", while "Main St" comes back as is.
     */
    public static String validateRoadName(String roadName) {
        if (isRoadNameEmpty(roadName) || isUnNamedRoad(roadName)) {
            return "";
        }

        return roadName;
    }

    private static boolean isRoadNameEmpty(String roadName) {
        return TextUtils.isEmpty(roadName) || roadName.trim().isEmpty();
    }

    /**
     * Null returns false; a name with surrounding spaces, such as " Unnamed Rd", matches no entry
     * because it is not trimmed here.
     */
    private static boolean isUnNamedRoad(String roadName) {
        if(roadName == null) {
            return false;
        }
        String nameToCheck = roadName;
        for (String unNamedRoad : unNamedRoadVariations) {
            if (unNamedRoad.equalsIgnoreCase(nameToCheck)) {
                return true;
            }
        }
        return false;
    }
    public static String getTurnRoadNameForSegmentChange(GuidanceSegment segment, GuidanceSegment nextSegment) {
        String name = NavGuidanceUtil.nextSegmentLabelFromSegment(segment, nextSegment);
        return validateRoadName(name);
    }

    /**
     * Returns true when there is no previous deviation, or when the distance from it is at least
     * the threshold; e.g. with the default 20, a distance of 20 passes and 19 does not. A
     * non-integer setting makes Integer.parseInt throw NumberFormatException.
     */
    public static boolean isThresholdDistanceFromLastDeviationPassed(Location currentLocation, Location lastDeviation) {
        int distanceThreshold = 0;

        gpsLogger.debug("{} NavEngineDelegateCallback.isThresholdDistanceFromLastDeviationPassed current location = {}, last deviation location = {}", "DEVIATION_LOG",  currentLocation, lastDeviation);
        String s = SecretSettingsDao.getInstance().getSettings("threshold distance from last deviation");
        if (TextUtils.isEmpty(s)) {
            s = "20";
        }
        distanceThreshold = Integer.parseInt(s);
        if (lastDeviation != null) {
            int distanceBetweenPoints = DistanceUtil.getDistance(lastDeviation, currentLocation);
            gpsLogger.debug("{} distance between locations = {} threshold = {}", "DEVIATION_LOG",  distanceBetweenPoints, distanceThreshold);
            return distanceBetweenPoints >= distanceThreshold;
        } else {
            gpsLogger.debug("{} last deviation location is null", "DEVIATION_LOG");
        }

        return true;
    }


    public static int getMinDeviationsNo() {
        String s = SecretSettingsDao.getInstance().getSettings("deviation no");
        if (TextUtils.isEmpty(s)) {
            s = "3";
        }
        // The same parse applies here: a stored value that is not a decimal integer throws instead
        // of falling back to 3.
        int devNo = Integer.parseInt(s);
        gpsLogger.debug("{} getMinDeviationsNo devNo = {}", "DEVIATION_LOG", Integer.parseInt(s));
        return devNo;
    }

    public static long getMinDeviationsTimeThreshold() {
        String s = SecretSettingsDao.getInstance().getSettings("deviation time threshold");
        if (TextUtils.isEmpty(s)) {
            s = "5";
        }

        // Scales the setting by 1000, so the default "5" yields 5000; a large stored value can
        // overflow the long.
        long minTimeTh = Long.parseLong(s) * 1000;

        gpsLogger.debug("{} getMinDeviationsTimeThreshold minTimeTh = {}", "DEVIATION_LOG", minTimeTh);

        return minTimeTh;
    }

}
