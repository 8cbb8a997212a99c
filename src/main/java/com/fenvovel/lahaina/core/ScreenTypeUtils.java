/*
 * Maps a screen size given as a Point to one of four screen-type labels.
 */
package com.fenvovel.lahaina.core;

import android.graphics.Point;

public class ScreenTypeUtils {

    private ScreenTypeUtils() {

    }

    public static String toScreenType(Point screenSize) {
        if (screenSize == null) {
            return "UNKNOWN_SCREEN";
        }
        // widths strictly between 350 and 400 are partial screens
        if (screenSize.x < 400 && screenSize.x > 350) {
            // For example, (380, 250) gives HALF_SCREEN and (380, 120) gives QUARTER_SCREEN, while
            // a width of exactly 350 or 400 falls through to FULL_SCREEN.
            if (screenSize.y >= 200) {
                return "HALF_SCREEN";
            } else {
                return "QUARTER_SCREEN";
            }
        } else {
            return "FULL_SCREEN";
        }
    }
}
