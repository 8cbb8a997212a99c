/*
 * Operations the presenter needs from its screen: the host FragmentActivity, saving and restoring
 * orientation, the portrait lock, the two access-prompt layouts and toast messages.
 */
package com.fenvovel.scout.module.initialpermission;

import androidx.fragment.app.FragmentActivity;

public interface InitialPermissionView {

    FragmentActivity getActivity();

    int getDeviceOrientation();

    void setDeviceOrientation(int orientation);

    void blockDeviceOrientationInPortrait();

    void showPriorityPermissionEnableAccessScreen(String title, String message, int drawableResId);

    void showContactsEnableAccessScreen(String title, String message);

    void showToastMessage(String message);
}
