/*
 * Decides whether the map should show day or night from the device position and the current UTC
 * time. isDayMode starts from a local-hour guess until a position-based check completes;
 * checkDayMode then, at most once a minute, computes today's sunrise and sunset with a solar model
 * in Julian centuries and compares the current time against them. The static isDayMode and
 * lastCheckedTime fields keep the result between calls and are shared by all callers. Times stay
 * as minutes after midnight until convertTime turns them into java.sql.Time values.
 */
package com.fenvovel.map.engine;

import android.location.Location;

import java.sql.Time;
import java.util.Calendar;
import java.util.TimeZone;

public class LocationDayModeCalculator {
    /**
     * Converts the calendar's date to the Julian date of its noon and delegates, so the time of
     * day in cal is ignored.
     */
    static Time sunriseTime(Calendar cal, LatitudeLongitude lctn, TimeZone timeZone, boolean forSummerTime) {
        double julian = getJulianDate(cal);
        return sunriseTime(julian, lctn, timeZone, forSummerTime);
    }

    /**
     * Returns sunrise in minutes after 00:00 UTC, with longitude positive to the west: 720 is
     * noon, each degree of longitude or hour angle is 4 minutes, and the equation of time is
     * subtracted. Example: longitude 0, an hour angle of 90° and an equation of time of 0 give (0
     * - 90) * 4 + 720 = 360, or 06:00. The second pass moves the date by rise / 1440 days and
     * repeats the formula to refine the estimate.
     */
    private static double morningPhenomenon(double julf, double latitude, double longitude, double zenith) {
        double rise, t;
        t = julianDayToJulianCenturies(julf);
        rise = equationOfTime(t);
        rise = (longitude - deg(hourAngleMorning(latitude, sunDeclination(t), zenith))) * 4 + 720 - rise;
        t = julianDayToJulianCenturies(julianCenturiesToJulianDay(t) + rise / 1440); // compute
                                                                                     // again
                                                                                     // using
                                                                                     // new
                                                                                     // julian
                                                                                     // calc
        rise = equationOfTime(t);
        rise = (longitude - deg(hourAngleMorning(latitude, sunDeclination(t), zenith))) * 4 + 720 - rise;
        return rise;
    }

    /**
     * Uses the same two passes as morningPhenomenon, but the negated hour angle turns the example
     * into (0 + 90) * 4 + 720 = 1080, or 18:00.
     */
    private static double eveningPhenomenon(double julf, double latitude, double longitude, double zenith) {
        double rise, t;
        t = julianDayToJulianCenturies(julf);
        rise = equationOfTime(t);
        rise = (longitude - deg(hourAngleEvening(latitude, sunDeclination(t), zenith))) * 4 + 720 - rise;
        t = julianDayToJulianCenturies(julianCenturiesToJulianDay(t) + rise / 1440); // compute
                                                                                     // again
                                                                                     // using
                                                                                     // new
                                                                                     // julian
                                                                                     // calc
        rise = equationOfTime(t);
        rise = (longitude - deg(hourAngleEvening(latitude, sunDeclination(t), zenith))) * 4 + 720 - rise;
        return rise;
    }

    static Time sunsetTime(Calendar cal, LatitudeLongitude lctn, TimeZone timeZone, boolean forSummerTime) {
        double julian = getJulianDate(cal);
        return sunsetTime(julian, lctn, timeZone, forSummerTime);
    }

    public static Time sunriseTime(double julian, LatitudeLongitude lctn, TimeZone timeZone, boolean forSummerTime) {
        // Longitude is negated so the minute formula gets it positive to the west; 90.83333 is
        // passed as the zenith angle in degrees.
        double rise = morningPhenomenon(julian, lctn.getLatitude(), -lctn.getLongitude(), 90.83333);
        rise = rise + timeZone.getRawOffset() / 60000.0; // rawOffset
                                                          // should be in
                                                          // milliseconds
        if (forSummerTime) {
            // Summer time adds a flat 60 minutes, and convertTime later wraps any hour past 23.
            rise = rise + 60;
        }
        return convertTime(rise);
    }

    static Time sunsetTime(double julian, LatitudeLongitude lctn, TimeZone timeZone, boolean forSummerTime) {
        // Mirrors sunriseTime with the evening hour angle and adds the same offset and summer-time
        // hour.
        double set = eveningPhenomenon(julian, lctn.getLatitude(), -lctn.getLongitude(), 90.83333);
        set = set + timeZone.getRawOffset() / 60000.0; // rawOffset
                                                        // should be in
                                                        // milliseconds
        if (forSummerTime) {
            set = set + 60;
        }
        return convertTime(set);
    }

    /**
     * Works on a clone so the caller's calendar keeps its fields, and fixes the time at
     * 12:00:00.000 so every moment of a day maps to the same Julian date.
     */
    private static double getJulianDate(Calendar cal) {
        Calendar c = (Calendar) cal.clone();
        c.set(Calendar.MILLISECOND, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.HOUR_OF_DAY, 12);
        return dateToJulian(c);
    }

    /**
     * Negative values are raised by whole days; for larger values only the hour wraps. Example:
     * 1500.5 gives hours 25, mins 0 and sec (1500.5 - 0 - 1500) * 60 = 30, which becomes 01:00:30.
     */
    private static Time convertTime(double timef) {
        while (timef < 0) {
            timef = timef + 1440; // adjust into today
        }

        int hours = (int) (timef / 60);
        int mins = (int) (timef - hours * 60);
        int sec = (int) ((timef - mins - hours * 60) * 60);

        if (hours > 23) {
            hours = hours % 24;
        }

        return new Time(hours, mins, sec);
    }

    /**
     * The combined sine terms give radians, which are converted to degrees and multiplied by 4
     * minutes per degree; y is the squared tangent of half the corrected obliquity.
     */
    private static double equationOfTime(double t) {
        double d, e, l, m, o, y;
        o = obliquityCorrection(t);
        l = geomMeanLongSun(t);
        e = eccentricityOfEarthsOrbit(t);
        m = geometricMeanAnomalyOfSun(t);
        y = tan(rad(o) / 2.00);
        y = y * y;
        d = sin(rad(l) * 2.00) * y
                - 2.00
                * e
                * sin(rad(m))
                + 4.00
                * e
                * y
                * sin(rad(m))
                * cos(rad(l) * 2.00)
                - 0.50
                * y
                * y
                * sin(rad(l) * 4.00)
                - 1.25
                * e
                * e
                * sin(rad(m) * 2.00);

        return Math.toDegrees(d) * 4.00;
    }

    /**
     * Callers pass Julian centuries; the result in degrees is asin(sin(obliquity) * sin(apparent
     * longitude)).
     */
    private static double sunDeclination(double julf) {
        double el;
        double e;
        double d;
        e = obliquityCorrection(julf);
        el = sunsApparentLongitude(julf);
        d = sin(rad(e)) * sin(rad(el));
        d = deg(asin(d));
        return d;
    }

    /**
     * Returns radians, which callers turn into degrees with deg.
     */
    private static double hourAngleMorning(double lat, double solarDec, double zenith) {
        double t;
        // When this value leaves -1..1, which happens during polar day or night, acos returns NaN.
        // convertTime then yields 00:00:00 for both rise and set, and checkDayMode decides from the
        // sun's declination instead.
        t = cos(rad(zenith)) / (cos(rad(lat)) * cos(rad(solarDec))) - tan(rad(lat)) * tan(rad(solarDec));
        return acos(t);
    }

    /**
     * The negated angle puts the event on the afternoon side of noon in the minute formula.
     */
    private static double hourAngleEvening(double lat, double solarDec, double zenith) {
        return -hourAngleMorning(lat, solarDec, zenith);
    }

    private static double obliquityCorrection(double t) {
        double e0, omega;
        e0 = meanObliquityOfEcliptic(t);
        omega = 125.04 - 1934.136 * t;
        e0 = e0 + 0.00256 * cos(rad(omega));
        return e0;
    }

    private static double sunsApparentLongitude(double t) {
        double theta, omega, lambda;
        theta = sunsTrueLongitude(t);
        omega = 125.04 - 1934.136 * t;
        lambda = theta - 0.00569 - 0.00478 * sin(rad(omega));
        return lambda;
    }

    private static double sunsTrueLongitude(double t) {
        double l0, c;
        l0 = geomMeanLongSun(t);
        c = equationOfCentreForSun(t);
        return l0 + c;
    }

    private static double equationOfCentreForSun(double t) {
        double mrad, c;
        mrad = rad(geometricMeanAnomalyOfSun(t));
        c = sin(mrad) * (1.914602 - t * (0.004817 + 0.000014 * t)) + sin(mrad * 2) * (0.019993 - 0.000101 * t)
                + sin(mrad * 3) * 0.000289;
        return c;
    }

    private static double rad(double angle) {
        return Math.toRadians(angle);
    }

    private static double deg(double rad) {
        return Math.toDegrees(rad);
    }

    private static double sin(double angleInRadians) {
        return Math.sin(angleInRadians);
    }

    private static double cos(double angleInRadians) {
        return Math.cos(angleInRadians);
    }

    private static double tan(double angleOnRadians) {
        return Math.tan(angleOnRadians);
    }

    private static double asin(double s) {
        return Math.asin(s);
    }

    private static double acos(double c) {
        return Math.acos(c);
    }

    /**
     * Convert a <code>Calendar</code> object to a Julian date.
     */
    static double dateToJulian(Calendar date) {
        int year = date.get(Calendar.YEAR);
        // Calendar months count from 0, so 1 is added to get 1 through 12.
        int month = 1 + date.get(Calendar.MONTH);
        int day = date.get(Calendar.DATE);
        int hour = date.get(Calendar.HOUR_OF_DAY);
        int minute = date.get(Calendar.MINUTE);
        int second = date.get(Calendar.SECOND);

        // Hour, minute and second become a fraction of a day, so 12:00:00 adds 0.5.
        double dayFraction = day + ((hour + ((minute + (second / 60.0)) / 60.0)) / 24);
        double fourthTerm = Math.floor(7.0 * (year + Math.floor((month + 9) / 12.0)) / 4.0);
        // The sign is +1 from March 1900 on (100 * 1900 + 3 = 190003 exceeds 190002.5) and -1
        // before that.
        int sign = (100 * year + month - 190002.5) > 0 ? 1 : -1;
        double fifthTerm = 0.5 * sign;
        double sixthTerm = 367.0 * year;
        double seventhTerm = 0.5;

        return sixthTerm - fourthTerm + Math.floor(275.0 * month / 9.0) + dayFraction + 1721013.5 - fifthTerm + seventhTerm;
    }

    /**
     * Convert a Julian date to Julian centuries.
     */

    private static double julianDayToJulianCenturies(double julianDate) {
        // Days from the reference Julian day 2451545.0 divided by 36525 days per Julian century;
        // julianCenturiesToJulianDay is the exact inverse.
        return (julianDate - 2451545.0) / 36525.0;
    }

    private static double julianCenturiesToJulianDay(double julianCenturies) {
        return julianCenturies * 36525.0 + 2451545.0;
    }

    private static double meanObliquityOfEcliptic(double julianCenturies) {
        double seconds = 21.448 - julianCenturies * (46.8150 + julianCenturies * (0.00059 - julianCenturies * (0.001813)));
        // The arc-second term is added to 23° 26′ to give degrees.
        double e = 23.0 + (26.0 + seconds / 60.0) / 60.0;
        return e;
    }

    private static double geomMeanLongSun(double julianCenturies) {
        double l = 280.46646 + julianCenturies * (36000.76983 + julianCenturies * (0.0003032));
        // Brings the longitude into 0..360 one turn at a time; t = 0.25 gives about 9280.66, and
        // 25 subtractions leave about 280.66.
        while (l < 0.0 || l > 360.0) {
            if (l < 0.0) {
                l += 360.0;
            }
            if (l > 360.0) {
                l -= 360.0;
            }
        }
        return l;
    }

    private static double geometricMeanAnomalyOfSun(double julianCenturies) {
        // Not normalized; only its sine is used, so whole turns make no difference.
        return 357.52911 + julianCenturies * (35999.05029 - 0.0001537 * julianCenturies);
    }

    private static double eccentricityOfEarthsOrbit(double julianCenturies) {
        return 0.016708634 - julianCenturies * (0.000042037 + 0.0000001267 * julianCenturies);
    }

    /**
     * Holds a latitude and a longitude in degrees, as read from Location.
     */
    static class LatitudeLongitude {
        private double latitude;
        private double longitude;

        public LatitudeLongitude(double _latitude, double _longitude) {
            this.latitude = _latitude;
            this.longitude = _longitude;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }
    }

    /**
     * Holds the last decision for all callers and starts as day.
     */
    private static boolean isDayMode = true;
    /**
     * Wall-clock milliseconds of the last completed position-based check, or -1 before the first
     * one.
     */
    static long lastCheckedTime = -1;

    /**
     * The hour guess, where 06:00 through 19:59 local time counts as day, applies only while no
     * check has completed; checkDayMode may then overwrite it.
     */
    public static boolean isDayMode(Location location) {
        if (lastCheckedTime <= 0) {
            int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            if (currentHour >= 6 && currentHour <= 19) {
                isDayMode = true;
            } else {
                isDayMode = false;
            }
        }
        checkDayMode(location);
        return isDayMode;
    }

    /**
     * Leaves the state unchanged for a null location, within a minute of the last completed check,
     * or when latitude and longitude are both exactly 0.
     */
    private static void checkDayMode(Location location) {
        if (location == null) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        long offset = currentTime - lastCheckedTime;
        // recheck at most once a minute
        if (offset < 60 * 1000 && offset > 0) {
            return;
        }
        try {
            double myLat = location.getLatitude();
            double myLng = location.getLongitude();
            if (myLat != 0.0 || myLng != 0.0) {
                LatitudeLongitude lctn = new LatitudeLongitude(myLat, myLng);
                // GMT has a raw offset of 0, so sunrise, sunset and the current hour and minute
                // are all compared in UTC.
                TimeZone timeZone = TimeZone.getTimeZone("GMT");
                Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
                int nIHour = cal.get(Calendar.HOUR_OF_DAY);
                int nIMin = cal.get(Calendar.MINUTE);
                Time st = sunriseTime(cal, lctn, timeZone, false);
                Time et = sunsetTime(cal, lctn, timeZone, false);
                // Times become decimal hours with the seconds dropped, so 06:30 becomes 6.5.
                float sTime = (float) (st.getHours()) + (float) (st.getMinutes() / 60.0f);
                float eTime = (float) (et.getHours()) + (float) (et.getMinutes() / 60.0f);
                float cTime = (float) (nIHour) + (float) (nIMin / 60.0);
                isDayMode = true;
                // In UTC, sunrise can come out later than sunset, so daylight spans midnight; the
                // two are then swapped and night is assumed. Example: a 22:00 rise and a 10:00 set
                // become 10 and 22, and at 23:00 the time is outside that span, so the result
                // flips to day.
                if (sTime > eTime) //day from before midnight to morning
                {
                    isDayMode = false;
                    float temp = eTime;
                    eTime = sTime;
                    sTime = temp;
                } else {
                    isDayMode = true;
                }
                // A current time equal to eTime counts as outside the span.
                if (cTime < sTime || cTime >= eTime) {
                    isDayMode = !isDayMode;
                }
                // When the sun does not cross the horizon today, it is day if it stays above.
                double dec = sunDeclination(julianDayToJulianCenturies(getJulianDate(cal)));
                // Latitude 80 with declination 20 gives a positive product and day, latitude -80
                // gives night, and a product of 0 also gives night.
                if (Double.isNaN(hourAngleMorning(myLat, dec, 90.83333))) {
                    isDayMode = myLat * dec > 0;
                }
                // Set only after a full computation, so a skipped or failed check is retried on
                // the next call.
                lastCheckedTime = System.currentTimeMillis();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
