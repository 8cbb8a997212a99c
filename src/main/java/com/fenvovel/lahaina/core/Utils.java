package com.fenvovel.lahaina.core;

import android.util.DisplayMetrics;

import com.fenvovel.core.app.TnApplication;

public class Utils {

    /**
     * Returns the input unchanged so it can be used inline. The message is formatted only when
     * input is null.
     */
    public static <T> T checkNotNull(T input, String format, Object... params) {
        if (input == null) {
            throw new NullPointerException(String.format(format, params));
        } else {
            return input;
        }
    }

    public static int dpToPx(int dp) {
        DisplayMetrics displayMetrics = TnApplication.application.getApplicationContext().getResources().getDisplayMetrics();
        // Scales by the logical density (density dpi over the 160 default). For example, density
        // dpi 320 and 10 dp gives 20 px.
        return Math.round(dp * displayMetrics.density);
    }
}
