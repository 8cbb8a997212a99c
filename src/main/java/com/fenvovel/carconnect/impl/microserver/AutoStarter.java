/*
 * Starts and stops UIEService in step with Bluetooth link events. A link connect, or the mock
 * connect broadcast, starts the service, and a link disconnect stops it. The isServiceStarted
 * flag, kept per receiver instance, turns repeated events of the same kind into no-ops. One Intent
 * naming the service is built lazily and reused for both start and stop.
 */
package com.fenvovel.carconnect.impl.microserver;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AutoStarter extends BroadcastReceiver {

    private Intent intent = null;

    private static final String TAG = "TNCarConnectSDK-UIEAdapter";

    /**
     * Declared volatile so that a change made on one thread is seen by a later call on another; it
     * is set before startService is called, not after the start succeeds.
     */
    private volatile boolean isServiceStarted = false;

    /* (non-Javadoc)
     * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String aAction = intent.getAction();
        Log.d(TAG, "AutoStarter : " + intent.getAction());

        // The device extra is read only for logging; the service starts for whichever device
        // connected.
        if (aAction.equals(BluetoothDevice.ACTION_ACL_CONNECTED)) {
            BluetoothDevice bd = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (bd != null) {
                Log.d(TAG, bd.getName() + "\n" + bd.getAddress());
            }
            
            startMicroserver(context);
        } else if (aAction.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
            BluetoothDevice bd = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (bd != null) Log.d(TAG, bd.getName() + "\n" + bd.getAddress());
            
            stopMicroserver(context);
        } else if (aAction.equals("com.fenvovel.carconnect.EV_TN_MOCK_BT_CONNECTED")) {
            Log.d(TAG, "AutoStarter : recv mock bt connected event");
            startMicroserver(context);
        }
    }

    /**
     * start microserver if it is NOT started
     * 
     * @param context
     */
    public void startMicroserver(Context context) {
        // A second connect while the flag is true does nothing, so the service is started only
        // once per start/stop cycle.
        if (!isServiceStarted) {
            Log.d(TAG, "AutoStarter start microserver service");
            isServiceStarted = true;
            
            if (intent == null) intent = new Intent (context, UIEService.class);
            context.startService(intent);
        }
    }
    

    /**
     * stop microserver if it is on running, indicate that bluetooth disconnected
     * 
     * @param context
     */
    public void stopMicroserver(Context context) {
        if (isServiceStarted) {

            isServiceStarted = false;

            if (intent == null) intent = new Intent (context, UIEService.class); 

            context.stopService(intent);
            Log.d(TAG, "AutoStarter stop microserver service");
        }
    }
}
