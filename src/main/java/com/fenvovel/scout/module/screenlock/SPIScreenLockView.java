/*
 * Operations the lock-out presenter calls on its screen: brightness, title and sunset text,
 * settings requests, USB icon state, and Resources for strings. The two-argument setTitleText also
 * receives a keyword's start and end indexes.
 */
package com.fenvovel.scout.module.screenlock;

import android.content.res.Resources;

import java.util.AbstractMap;

public interface SPIScreenLockView {

    void brightenScreen();
        
    void setTitleText(String warningText);

    void setTitleText(String warningText, AbstractMap.SimpleEntry<Integer, Integer> keyWordIndex);

    void setSunsetText(String sunsetText);

    void requestNetworkSettingsChange();

    void requestLocationSettingsChange();

    void showLockOutScreen();

    void dimScreen();

    Resources getResources();

    void hideUSBIcon();

    void showUSBIcon();

    void enableUSBIcon();

    void disableUSBIcon();
}
