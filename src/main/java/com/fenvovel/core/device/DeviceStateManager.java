/*
 * Reports battery-saver and screen state changes for one Activity to a single listener.
 * startReceiver stores the listener and pushes the current state to it at once, then registers for
 * power-save and screen on/off broadcasts on the Activity; stopReceiver unregisters them. Each
 * callback pairs the saver flag from the application-wide PowerManager with whether the Activity's
 * default display is off.
 */
package com.fenvovel.core.device;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.Display;

import com.fenvovel.core.app.TnApplication;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * this class used to manager device state, it will state changed. EX: Battery state
 */
public class DeviceStateManager {
    static Logger logger = LoggerFactory.getLogger("SCOUT/APP");
    private BroadcastReceiver deviceStateReceiver = new DeviceStateReceiver();

    private DeviceStateListener deviceStateListener;
    private Activity activity;

    public DeviceStateManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * start device state listner
     */
    public void startReceiver(DeviceStateListener deviceStateListener) {
        // The listener must be non-null here, since it is called immediately below, before any
        // broadcast arrives.
        this.deviceStateListener = deviceStateListener;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        deviceStateListener.onBatterySaveModeChanged(isBatterySavingOn(), isDisplayLocked(activity));
        try {
            // Registration failures are only logged at debug level, so the initial callback above
            // may be the only one the listener gets.
            activity.registerReceiver(deviceStateReceiver, intentFilter);
        }catch (Throwable e){
            logger.debug("JW startReceiver catch message = {}", e.getMessage());
        }
    }
    /**
     * stop device state listner
     */
    public void stopReceiver() {
        activity.unregisterReceiver(deviceStateReceiver);
    }

    public class DeviceStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Drops broadcasts that arrive without an action or before a listener has been set.
            if (TextUtils.isEmpty(action) || deviceStateListener == null) {
                return;
            }
            if (action.equals(Intent.ACTION_SCREEN_OFF) || action.equals(Intent.ACTION_SCREEN_ON)) {
                // Screen changes are forwarded only while battery saver is on, and they always
                // report true for the saver flag. With saver off, these broadcasts are dropped.
                if (isBatterySavingOn()) {
                    deviceStateListener.onBatterySaveModeChanged(true, isDisplayLocked(activity));
                }
            }
            else  if (action.equals(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED)) {
                deviceStateListener.onBatterySaveModeChanged(isBatterySavingOn(), isDisplayLocked(activity));
            }
        }
    }

    /**
     * whether display is locked
     */
    public static boolean isDisplayLocked(Activity activity) {
        // True only when the display state is STATE_OFF; other states, such as dozing, count as
        // not locked.
        return activity.getWindowManager().getDefaultDisplay().getState() == Display.STATE_OFF;
    }

    /**
     * check whether battery is saving on mode
     */
    private static boolean isBatterySavingOn() {
        PowerManager powerManager = (PowerManager)TnApplication.application
                .getApplicationContext().getSystemService(Context.POWER_SERVICE);
        // A missing PowerManager is treated as saver off.
        return powerManager != null && powerManager.isPowerSaveMode();
    }

    public interface DeviceStateListener {
        public void onBatterySaveModeChanged(boolean isBatterySaverOn, boolean isDisplayLocked);
    }

}
