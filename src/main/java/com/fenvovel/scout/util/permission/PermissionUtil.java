/*
 * Static wrappers over ActivityCompat that check and ask about runtime permissions against the
 * application context. A shortcut also opens this app's system settings screen, where the user can
 * grant a permission the app no longer asks for.
 */
package com.fenvovel.scout.util.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

import com.fenvovel.core.app.TnApplication;

public class PermissionUtil {
    private PermissionUtil() {
    }

    /**
     * Returns true if at least one of the given permissions is granted.
     */
    public static boolean isPermissionGranted(final String[] permissions) {
        // For storage, READ granted and WRITE denied returns true on the first entry; an empty
        // array returns false.
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(TnApplication.application.getApplicationContext(), permission) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    public static boolean shouldShowPermissionRationale(final Activity activity, final String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    /**
     * Opens the system settings page of this app.
     */
    public static void startPhoneAppSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The package URI opens this app's details page; NEW_TASK is needed because the
        // application, not an activity, starts it.
        Uri uri = Uri.fromParts("package", TnApplication.application.getPackageName(), null);
        intent.setData(uri);
        TnApplication.application.startActivity(intent);
    }
}
