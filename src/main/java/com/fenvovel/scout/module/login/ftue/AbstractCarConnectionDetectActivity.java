package com.fenvovel.scout.module.login.ftue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenvovel.scout.module.BaseFragmentActivity;
import com.fenvovel.scout.module.BaseModel;

/**
 * A first-run screen that waits for the car: it calls onCarConnected when the head unit connects,
 * through the app link ("HUConnectionStatusChanged") or over Bluetooth ("HU_BT_DEVICE_CONNECTED").
 * It listens only while resumed.
 */
public abstract class AbstractCarConnectionDetectActivity extends BaseFragmentActivity {

    private final HuConnectionStatusChangedReceiver huConnectionStatusChangedReceiver =
            new HuConnectionStatusChangedReceiver(this::onCarConnected);

    private final BroadcastReceiver huBluetoothConnectedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onCarConnected();
        }
    };

    /**
     * Called on the main thread once the head unit is connected.
     */
    public abstract void onCarConnected();

    @Override
    protected void onResume() {
        super.onResume();
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);
        manager.registerReceiver(huConnectionStatusChangedReceiver, new IntentFilter("HUConnectionStatusChanged"));
        manager.registerReceiver(huBluetoothConnectedReceiver, new IntentFilter("HU_BT_DEVICE_CONNECTED"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);
        manager.unregisterReceiver(huConnectionStatusChangedReceiver);
        manager.unregisterReceiver(huBluetoothConnectedReceiver);
    }

    @Override
    protected BaseModel createModel() {
        return null;
    }

    @Override
    protected void onClickDelegate(View v) {
    }

    @Override
    public boolean onPreExecute(String action) {
        return false;
    }

    @Override
    public void onPostExecuteSuccessful(String action) {
    }
}
