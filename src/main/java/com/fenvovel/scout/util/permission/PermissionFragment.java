/*
 * A fragment without a layout that carries one runtime permission request for its host activity.
 * PermissionManager sets the permissions and listener and then adds it, and attaching it starts
 * the system request. The result becomes a single granted or denied callback, after which the
 * fragment asks PermissionManager to remove it.
 */
package com.fenvovel.scout.util.permission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PermissionFragment extends Fragment {
    static final String TAG = "PermissionFragment";
    /**
     * Only results that carry this code are handled.
     */
    private static final int REQUEST_PERMISSION_CODE = 123;
    private static Logger logger = LoggerFactory.getLogger("SCOUT/APP");
    private String[] permissions;
    private PermissionResponseListener listener;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The permissions must be set before attach. With none, no request is made and no result
        // ever arrives, so the fragment is never removed by its result.
        if (permissions == null || permissions.length == 0) {
            return;
        }
        requestPermissions(permissions, REQUEST_PERMISSION_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        try {
            if (listener == null || REQUEST_PERMISSION_CODE != requestCode || grantResults.length == 0 || permissions.length == 0) {
                return;
            }
            StringBuilder builder = new StringBuilder();
            for (String p : permissions) {
                builder.append(p).append(" ");
            }
            // granted only if every requested permission was granted
            for (int result : grantResults) {
                // For location, coarse granted and fine denied ends in onPermissionDenied.
                if (result != PackageManager.PERMISSION_GRANTED) {
                    logger.debug(TAG + " onPermissionDenied {}", builder);
                    listener.onPermissionDenied();
                    return;
                }
            }
            logger.debug(TAG + " onPermissionGranted {}", builder);
            listener.onPermissionGranted();
        } finally {
            // Runs on every path, including the early returns, so any result, even an ignored one,
            // detaches this fragment.
            PermissionManager.removePermissionFragment(getActivity());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the listener and permissions so a destroyed fragment holds no callback.
        permissions = null;
        listener = null;
    }

    public void setListener(PermissionResponseListener listener) {
        this.listener = listener;
    }

    public void setPermissions(String[] permissions) {
        this.permissions = permissions;
    }
}
