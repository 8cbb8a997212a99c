package com.fenvovel.scout.module.login.ftue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenvovel.lahaina.LahainaUtils;

/**
 * Listens for the local "HUConnectionStatusChanged" broadcast and tells the callback when the head
 * unit is connected.
 */
public class HuConnectionStatusChangedReceiver extends BroadcastReceiver {

    private final HuConnectedEventCallback callback;

    public HuConnectionStatusChangedReceiver(HuConnectedEventCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The broadcast says only that the status changed, so the status is read here.
        if (intent != null && "HUConnectionStatusChanged".equals(intent.getAction()) && LahainaUtils.isHUConnected()) {
            callback.onHuConnected();
        }
    }
}
