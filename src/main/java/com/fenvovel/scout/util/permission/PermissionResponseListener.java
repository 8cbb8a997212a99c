/*
 * Receives the outcome of a permission request, with at most one callback per request.
 */
package com.fenvovel.scout.util.permission;

public interface PermissionResponseListener {
    void onPermissionGranted();

    void onPermissionDenied();

    void onPermissionPermanentDenied();
}
