package com.fenvovel.lahaina;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Service helpers.
 */
public final class ServiceUtils {

    private ServiceUtils() {
    }

    /**
     * Whether a service of this class runs in this app.
     */
    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
