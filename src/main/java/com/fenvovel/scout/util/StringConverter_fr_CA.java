/*
 * Canadian French formatting that keeps the inherited distance and duration output and only
 * changes arrival times to a 24-hour clock without an am/pm suffix.
 */
package com.fenvovel.scout.util;

import java.util.Calendar;
import java.util.Date;

class StringConverter_fr_CA extends StringConverter_en_US {
    static final StringConverter_fr_CA instance = new StringConverter_fr_CA();

    @Override
    public String convertETA(long arrivalTime) {
        if(arrivalTime <= 0)
            return "";
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(arrivalTime));
        StringBuilder etaStringBuilder = new StringBuilder("");
        // HOUR_OF_DAY runs 0..23 and is not padded, so 13:05 prints "13:05" and 9:07 prints
        // "9:07".
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        etaStringBuilder.append(hour);
        etaStringBuilder.append(":");
        int minute = calendar.get(Calendar.MINUTE);
        if (minute < 10)
            etaStringBuilder.append("0");
        etaStringBuilder.append(minute);
        return etaStringBuilder.toString();
    }
}
