package com.fenvovel.scout.util;

import android.os.Build;

public final class BuildVersionUtil {
    private BuildVersionUtil() {

    }

    /**
     * Check whether Build version is at least S.
     *
     * @return true if at least S, otherwise false.
     */
    public static boolean isAtLeastS() {
        // API level 31 is the Android 12 release, code-named S.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    }
}
