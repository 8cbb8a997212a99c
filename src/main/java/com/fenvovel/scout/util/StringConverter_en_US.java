/*
 * English formatting of distances as feet, miles, meters or kilometers, durations as hours and
 * minutes, and arrival times on a 12-hour clock. Unit labels mostly come from string resources, so
 * their wording follows the app's resources. The fr_CA subclass reuses everything here except
 * convertETA.
 */
package com.fenvovel.scout.util;

import android.app.Application;

import com.fenvovel.scout.R;
import com.fenvovel.scout.data.store.UserProfileDao;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;

class StringConverter_en_US extends StringConverter {
    static final StringConverter_en_US instance = new StringConverter_en_US();

    public String convertDistance(Application context, int distanceInMeter, UserProfileDao.UnitsType unitsType) {
        StringBuilder result = new StringBuilder();
        if (unitsType == UserProfileDao.UnitsType.imperial) {
            double distanceInMil = DistanceUtil.convertMeter2Mile(distanceInMeter);
            // At or under a tenth of a mile the distance is shown in whole feet, truncated; for
            // example 0.05 mi becomes 264 ft.
            if (distanceInMil <= 0.1) {
                int distanceinFeet = (int) (distanceInMil * 5280);
                result.append(distanceinFeet).append(" ")
                        .append(context.getString(R.string.ft));
            } else {
                // Over 100 miles no decimal is shown; otherwise at most one decimal, so 12.34
                // prints "12.3" and 5.0 prints "5". Exactly 100 still uses the one-decimal
                // pattern.
                DecimalFormat decimalFormat = Double.compare(distanceInMil, 100) > 0 ? new DecimalFormat("#") : new DecimalFormat("0.#");
                double d = distanceInMil;
                result.append(decimalFormat.format(d))
                        .append(" ").append(context.getString(R.string.mi));
            }
        } else {
            double distanceInKm = (double) distanceInMeter / 1000;
            // Under 1000 m the raw meter count is shown, such as 850 meters; from there on, 1500 m
            // prints as 1.5 km and 150000 m as 150 km.
            if (distanceInKm < 1) {
                result.append(distanceInMeter).append(" ")
                        .append(context.getString(R.string.meters));
            } else {
                DecimalFormat decimalFormat = Double.compare(distanceInKm, 100) > 0 ? new DecimalFormat("#") : new DecimalFormat("0.#");
                result.append(decimalFormat.format(distanceInKm)).append(" ")
                        .append(context.getString(R.string.km));
            }
        }
        return result.toString();
    }

    public String convertDistanceToTurn(Application context, int meters, UserProfileDao.UnitsType unitsType) {
        StringBuilder result = new StringBuilder();
        if (unitsType == UserProfileDao.UnitsType.imperial) {
            double formattedDistance = DistanceUtil.getFormattedImperialDistance(meters);
            double miles = DistanceUtil.convertMeter2Mile(meters);
            // Below 0.2 mi the feet value is truncated and labeled with a literal "ft" rather than
            // a string resource.
            if (miles < 0.2) {
                result.append((int) formattedDistance).append(" ").append("ft");
            } else {
                if (Double.compare(miles, 10) > 0) {
                    result.append((int) formattedDistance).append(" ").append(context.getString(R.string.mi));
                } else {
                    // Between 0.2 and 10 miles the double is appended as is, so a value of 3.0
                    // prints as "3.0", unlike convertDistance's "3". Above 10 miles it is
                    // truncated to an integer.
                    result.append(formattedDistance).append(" ").append(context.getString(R.string.mi));
                }
            }
        } else {
            double kilometers = (double) meters / 1000;
            double distance = DistanceUtil.getFormattedMetricDistance(meters);
            if (kilometers < 1) {
                result.append((int) distance).append(" ")
                        .append(context.getString(R.string.meters));
            } else {
                if (Double.compare(kilometers, 10) > 0) {
                    result.append((int) distance).append(" ")
                            .append(context.getString(R.string.km));
                } else {
                    result.append(distance).append(" ").append(context.getString(R.string.km));
                }
            }
        }

        return result.toString();
    }

    public String convertTimestamp(Application context, long millis) {
        // The value is a duration, not a time of day. For example, 5,400,000 ms is 90 minutes,
        // giving "01:30". Hours are padded to two digits but not capped, so 100 hours prints
        // "100:00".
        int minutes = (int) (millis / (1000 * 60));
        int finalHours = minutes / 60;
        int finalMinutes = minutes % 60;

        StringBuilder builder = new StringBuilder();

        if (finalHours < 10) {
            builder.append("0").append(finalHours);
        } else {
            builder.append(finalHours);
        }

        builder.append(":");

        if (finalMinutes < 10) {
            builder.append("0").append(finalMinutes);
        } else {
            builder.append(finalMinutes);
        }

        return builder.toString();
    }

    public String convertETA(long timeStamp) {
        // A zero or negative timestamp means no arrival time is known, so the result is an empty
        // string.
        if (timeStamp <= 0)
            return "";
        Calendar eta = Calendar.getInstance();
        eta.setTime(new Date(timeStamp));
        StringBuilder etaSb = new StringBuilder("");
        // Calendar.HOUR runs 0..11, so 0 is shown as 12. For example, 13:05 local time gives "1:05
        // pm" and 00:07 gives "12:07 am".
        int hr_ = eta.get(Calendar.HOUR);
        etaSb.append(hr_ == 0 ? 12 : hr_);
        int min_ = eta.get(Calendar.MINUTE);
        etaSb.append(":");
        if (min_ < 10) {
            etaSb.append("0");
        }
        // An AM_PM value of 0 is Calendar.AM.
        etaSb.append(min_).append(eta.get(Calendar.AM_PM) == 0 ? " am" : " pm");
        return etaSb.toString();
    }
}
