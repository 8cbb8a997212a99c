/*
 * Holds one process-wide Android Context: the first non-null value passed to setContext sticks and
 * later calls are ignored, so getContext returns null until then.
 */
package com.fenvovel.carconnect.impl;

import android.content.Context;

public class GlobalContext {

    private static Context ctx;

    public static void setContext(Context context) {
        if ((context == null) || (ctx != null)) {
            return;
        }
        ctx = context;
    }

    public static Context getContext() {
        return ctx;
    }
}
