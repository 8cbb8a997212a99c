/*
 * Public entry point for runtime permissions. Each request method names a fixed set of Android
 * permissions and hands it to requestPermission. That method answers at once if a permission is
 * already held or, when asked to, if a permission has no rationale; otherwise it adds a
 * PermissionFragment, which makes the system request and later calls removePermissionFragment. The
 * check methods delegate to PermissionUtil, and the remaining methods add or remove
 * InitialPermissionFragment in the activity's top container. Every fragment transaction is
 * committed from a runnable posted to the main looper, so it takes effect after the current
 * message rather than inside the call.
 */
package com.fenvovel.scout.util.permission;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fenvovel.scout.module.initialpermission.InitialPermissionFragment;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PermissionManager {
    private static final String TAG = "PermissionManager";
    /**
     * The host activity must hold a view with this id when the replace commits, as
     * InitialPermissionFragment is placed into it.
     */
    private static final int MAIN_CONTAINER_TOP_VIEW_ID = 1001002;
    private static Logger logger = LoggerFactory.getLogger("SCOUT/APP");

    public static void requestLocationPermission(final FragmentActivity activity, final boolean checkPermanentDenied, final PermissionResponseListener listener) {
        requestPermission(activity, new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"}, checkPermanentDenied, listener);
    }

    public static void requestBluetoothPermission(final FragmentActivity activity, final boolean checkPermanentDenied, final PermissionResponseListener listener) {
        requestPermission(activity, new String[]{"android.permission.BLUETOOTH_CONNECT"}, checkPermanentDenied, listener);
    }

    public static void requestContactsPermission(final FragmentActivity activity, final boolean checkPermanentDenied, final PermissionResponseListener listener) {
        requestPermission(activity, new String[]{"android.permission.READ_CONTACTS"}, checkPermanentDenied, listener);
    }

    public static void requestStoragePermission(final FragmentActivity activity, final boolean checkPermanentDenied, final PermissionResponseListener listener) {
        requestPermission(activity, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, checkPermanentDenied, listener);
    }

    public static void requestRecordAudioPermission(final FragmentActivity activity, final boolean checkPermanentDenied, final PermissionResponseListener listener) {
        requestPermission(activity, new String[]{"android.permission.RECORD_AUDIO"}, checkPermanentDenied, listener);
    }

    public static void requestReadPhoneStatePermission(final FragmentActivity activity, final boolean checkPermanentDenied, final PermissionResponseListener listener) {
        requestPermission(activity, new String[]{"android.permission.READ_PHONE_STATE"}, checkPermanentDenied, listener);
    }

    public static boolean shouldShowBluetoothPermissionRationale(final FragmentActivity activity) {
        return PermissionUtil.shouldShowPermissionRationale(activity, "android.permission.BLUETOOTH_CONNECT");
    }

    /**
     * Checks only the coarse permission, which stands in here for both location permissions.
     */
    public static boolean shouldShowLocationPermissionRationale(final FragmentActivity activity) {
        return PermissionUtil.shouldShowPermissionRationale(activity, "android.permission.ACCESS_COARSE_LOCATION");
    }

    public static boolean shouldShowContactsPermissionRationale(final FragmentActivity activity) {
        return PermissionUtil.shouldShowPermissionRationale(activity, "android.permission.READ_CONTACTS");
    }

    /**
     * Also true when only coarse is held, because isPermissionGranted needs just one of the two.
     */
    public static boolean isLocationPermissionGranted() {
        return PermissionUtil.isPermissionGranted(new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"});
    }

    public static boolean isBluetoothPermissionGranted() {
        return PermissionUtil.isPermissionGranted(new String[]{"android.permission.BLUETOOTH_CONNECT"});
    }

    public static boolean isContactsPermissionNotGranted() {
        return !PermissionUtil.isPermissionGranted(new String[]{"android.permission.READ_CONTACTS"});
    }

    /**
     * Negated like the contacts check: true only when neither storage permission is held.
     */
    public static boolean isStoragePermissionNotGranted() {
        return !PermissionUtil.isPermissionGranted(new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"});
    }

    public static boolean isReadPhoneStatePermissionGranted() {
        return PermissionUtil.isPermissionGranted(new String[]{"android.permission.READ_PHONE_STATE"});
    }

    public static void startInitialPermissionFragment(FragmentActivity activity) {
        logger.debug(TAG + " startInitialPermissionFragment from {}", activity);
        if (activity == null) {
            return;
        }
        // A new fragment on every call, but replace removes whatever sits in the container first,
        // so repeated calls leave one InitialPermissionFragment there.
        InitialPermissionFragment fragment = new InitialPermissionFragment();
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.replace(MAIN_CONTAINER_TOP_VIEW_ID, fragment, InitialPermissionFragment.TAG);
        transaction.setReorderingAllowed(false);
        // Once the posted runnable runs, commitNowAllowingStateLoss executes the transaction
        // synchronously and does not throw if the activity state was already saved; in that case
        // the change is lost on restore.
        new Handler(Looper.getMainLooper()).post(transaction::commitNowAllowingStateLoss);
    }

    public static void removeInitialPermissionFragment(FragmentActivity activity) {
        if (activity == null) {
            return;
        }
        FragmentManager manager = activity.getSupportFragmentManager();
        if (manager == null) {
            return;
        }
        InitialPermissionFragment fragment = (InitialPermissionFragment) manager.findFragmentByTag(InitialPermissionFragment.TAG);
        if (fragment == null) {
            return;
        }
        logger.debug(TAG + " removeInitialPermissionFragment from {}", activity);
        FragmentTransaction transaction = manager.beginTransaction();
        // The remove is queued only when the runnable runs, and commitAllowingStateLoss schedules
        // it on the manager rather than executing it at once.
        new Handler(Looper.getMainLooper()).post(() -> transaction.remove(fragment).commitAllowingStateLoss());
    }

    public static void removePermissionFragment(FragmentActivity activity) {
        if (activity == null) {
            return;
        }
        FragmentManager manager = activity.getSupportFragmentManager();
        if (manager == null) {
            return;
        }
        // Looks up the tag that startPermissionFragment gave the fragment; when there is no such
        // fragment, nothing happens.
        PermissionFragment fragment = (PermissionFragment) manager.findFragmentByTag(PermissionFragment.TAG);
        if (fragment == null) {
            return;
        }
        logger.debug(TAG + " removePermissionFragment from {}", activity);
        FragmentTransaction transaction = manager.beginTransaction();
        new Handler(Looper.getMainLooper()).post(() -> transaction.remove(fragment).commitAllowingStateLoss());
    }


    private static void requestPermission(final FragmentActivity activity, final String[] permissions,
                                          final boolean checkPermanentDenied, final PermissionResponseListener listener) {
        // The permissions must be non-empty, since the first entry is logged before any check;
        // every caller here passes a literal array.
        logger.debug(TAG + " requestPermission {} from {}", permissions[0], activity);
        if (activity == null || listener == null) {
            return;
        }
        // Held under PermissionUtil's any-of rule means granted at once, with no fragment and no
        // system dialog.
        if (PermissionUtil.isPermissionGranted(permissions)) {
            listener.onPermissionGranted();
            return;
        }
        if (checkPermanentDenied) {
            for (String permission : permissions) {
                // One permission without a rationale is enough to end the request with
                // onPermissionPermanentDenied, and no system dialog is shown.
                if (!PermissionUtil.shouldShowPermissionRationale(activity, permission)) { // permanent denied
                    logger.debug(TAG + " onPermissionPermanentDenied {} from {}", permissions[0], activity);
                    listener.onPermissionPermanentDenied();
                    return;
                }
            }
        }
        startPermissionFragment(activity, permissions, listener);
    }

    private static void startPermissionFragment(final FragmentActivity activity, final String[] permissions, final PermissionResponseListener listener) {
        PermissionFragment fragment = new PermissionFragment();
        // Set before the add because onAttach reads them to start the request.
        fragment.setPermissions(permissions);
        fragment.setListener(listener);
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        // Added with a tag and no container, so it takes no place in the layout and
        // removePermissionFragment can find it by that tag.
        transaction.add(fragment, PermissionFragment.TAG);
        new Handler(Looper.getMainLooper()).post(transaction::commitNowAllowingStateLoss);
    }
}
