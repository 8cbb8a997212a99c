/*
 * Base for locale-specific formatting of distances, durations and arrival times. getInstance picks
 * an implementation from the application's current locale on each call. The static isNumeric check
 * is shared by all implementations.
 */
package com.fenvovel.scout.util;

import android.app.Application;

import com.fenvovel.core.app.TnApplication;
import com.fenvovel.scout.data.store.UserProfileDao;

import java.util.Locale;

public abstract class StringConverter {
    public static boolean isNumeric(String str)
    {
        // The whole string must match, so "+.5" and "-12.0" pass but "5.", "1e3" and " 12 " fail.
        // trim is used only to reject blank input.
        return str != null && str.trim().length() != 0 && str.matches("[+-]?(\\d+(\\.\\d+)?|\\.\\d+)");
    }

    public abstract String convertDistance(Application context, int distance, UserProfileDao.UnitsType unitsType);

    public abstract String convertDistanceToTurn(Application context, int distance, UserProfileDao.UnitsType unitsType);

    public abstract String convertETA(long milliseconds);

    public static StringConverter getInstance() {
        Locale loc = TnApplication.application.getResources().getConfiguration().locale;
        // Any French-language locale, not only Canadian French, gets the fr_CA formatter; every
        // other locale falls back to en_US.
        if (loc.equals(Locale.CANADA_FRENCH) || loc.getLanguage().equals("fr")) {
            return StringConverter_fr_CA.instance;
        }
        return StringConverter_en_US.instance;
    }

    public abstract String convertTimestamp(Application context, long millis);
}
