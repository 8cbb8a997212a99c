/*
 * Callbacks the lock screen sends its presenter: lifecycle, touches, text clicks,
 * location-settings success and device-state events.
 */
package com.fenvovel.scout.module.screenlock;

import com.fenvovel.core.device.DeviceStateManager;

public interface SPIScreenLockPresenter extends DeviceStateManager.DeviceStateListener {

    void onViewResume();

    void onViewPause();

    void onScreenTouched();

    void onTextClicked();

    void onLocationSettingsSatisfied();
}
