/*
 * Measures distances between coordinates in whole meters and rounds them for display in imperial
 * or metric units. The getDistance overloads delegate to Location.distanceBetween and return -1
 * when the first point is missing. The formatters return a bare double whose unit depends on its
 * size, so callers must choose the unit label using the same thresholds.
 */
package com.fenvovel.scout.util;

import android.location.Location;

import com.fenvovel.foundation.vo.LatLon;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class DistanceUtil {

    /**
     * Miles per kilometer; M_TO_MI_FACTOR is the same ratio per meter, so 1000 m gives 0.621371192
     * mi.
     */
    public static final double KM_TO_MI_FACTOR = 0.621371;
    public static final double M_TO_MI_FACTOR = 0.000621371192;

    public static int getDistance(LatLon latLon1, Location location2){
        int distance = -1;
        if (latLon1 != null && location2 != null){
            // distanceBetween puts the distance in meters in results[0] and bearings in the other
            // slots. Only results[0] is used, and the cast truncates, so 12.9 m becomes 12.
            float[] results = new float[3];
            Location.distanceBetween(latLon1.getLat(), latLon1.getLon(), location2.getLatitude(), location2.getLongitude(), results);
            distance = (int) results[0];
        }
        return distance;
    }

    public static int getDistance(LatLon latLon1, LatLon latLon2){
        if (latLon1 == null) {
            return -1;
        }
        float[] results = new float[3];
        Location.distanceBetween(latLon1.getLat(), latLon1.getLon(), latLon2.getLat(), latLon2.getLon(), results);
        return (int) results[0];
    }

    public static int getDistance(Location location1, Location location2){
        if (location1 == null) {
            return -1;
        }
        float[] results = new float[3];
        Location.distanceBetween(location1.getLatitude(), location1.getLongitude(), location2.getLatitude(), location2.getLongitude(), results);
        return (int) results[0];
    }

    /**
     * Returns feet below 0.2 mi and miles otherwise. Under 100 ft, values round to tens; from 100
     * to 199 ft they round to fifties, so 130 ft gives 150. From 200 ft, integer division drops
     * the remainder: 350 ft gives 300, and 1020 ft gives 900 after subtracting 100. Miles keep one
     * decimal up to 10 (5000 m is 3.107 mi, giving 3.1) and no decimals above that.
     */
    public static double getFormattedImperialDistance(int distance) {
        double miles = convertMeter2Mile(distance);
        double feet = miles * 5280; //one mile equals 5280 feet
        double formattedDistane = 0;

        if (miles < 0.2) {
            //like "300ft";
            if (feet < 200) {
                if (feet >= 100) {
                    formattedDistane = Math.round(feet/50) * 50;
                } else {
                    formattedDistane = Math.round(feet/10) * 10;
                }
            } else {
                if (feet >= 1000) {
                    formattedDistane = Math.round(((int)feet - 100) / 100) * 100;
                } else {
                    formattedDistane = Math.round((int)feet / 100) * 100;
                }
            }
        } else {
            //like "1.9mi;
            DecimalFormat decimalFormat = null;
            if (miles > 10) {
                // Locale.US symbols make the decimal separator a dot, so Double.valueOf can parse
                // the formatted text in any device locale.
                decimalFormat = new DecimalFormat("#", new DecimalFormatSymbols(Locale.US));
            } else {
                decimalFormat = new DecimalFormat("0.#", new DecimalFormatSymbols(Locale.US));
            }

            formattedDistane = Double.valueOf(decimalFormat.format(miles));
        }

        return formattedDistane;
    }

    /**
     * Returns meters below 1 km and kilometers otherwise. For example, 340 m gives 300, 170 m
     * gives 150 and 47 m gives 50; 1500 m gives 1.5, and 12600 m gives 13 because no decimals are
     * kept above 10 km.
     */
    public static double getFormattedMetricDistance(int distance) {
        double formattedDistane = 0;
        double km = (double)distance / 1000;
        if (km < 1) {
            //Distance precision in meter should round to tens.
            if (distance >= 300) {
                formattedDistane = Math.round(distance / 100.0) * 100;
            } else if(distance >= 100) {
                formattedDistane = Math.round(distance / 50.0) * 50;
            } else {
                formattedDistane = Math.round(distance / 10.0) * 10;
            }
        } else {
            //Distance precision in kilo meter should round to integer.
            DecimalFormat decimalFormat = null;
            if (km > 10) {
                decimalFormat = new DecimalFormat("#", new DecimalFormatSymbols(Locale.US));
            } else {
                decimalFormat = new DecimalFormat("0.#", new DecimalFormatSymbols(Locale.US));
            }

            formattedDistane = Double.valueOf(decimalFormat.format(km));
        }

        return formattedDistane;
    }

    public static double convertKmPerHourToMilesPerHour(double speedKmPerHour) {
        return speedKmPerHour * KM_TO_MI_FACTOR;
    }

    public static double convertMeter2Mile(double distance){
        return distance * M_TO_MI_FACTOR;
    }
}
