/*
 * Tracks whether Bluetooth is on and which devices connect or disconnect, and passes those system
 * broadcasts on to registered listeners. Two receivers are registered on the application context
 * only when needed: the state receiver when the first connectivity listener arrives, and one
 * shared device receiver when the first connect or disconnect listener arrives. Removing listeners
 * can unregister a receiver again, with boolean flags keeping register and unregister calls
 * paired. Listener lists ignore null and duplicate entries. isBluetoothOn prefers a value cached
 * from state broadcasts and queries the adapter when nothing is cached.
 */
package com.fenvovel.core.connectivity

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import com.fenvovel.core.app.TnApplication

class BluetoothConnectivityManager {

    /**
     * The connected and disconnected lists share bluetoothDeviceConnectionReceiver, while the
     * connectivity list alone controls bluetoothStateReceiver.
     */
    private var bluetoothDeviceDisconnectedListeners: MutableList<BluetoothDeviceDisconnectedListener> = ArrayList()
    private var bluetoothDeviceConnectedListeners: MutableList<BluetoothDeviceConnectedListener> = ArrayList()
    private var bluetoothConnectivityListeners: MutableList<BluetoothConnectivityListener> = ArrayList()
    /**
     * These flags track registration, since Android throws IllegalArgumentException when an
     * unregistered receiver is unregistered.
     */
    private var bluetoothStateReceiverRegistered = false
    private var isBluetoothDeviceConnectionReceiverRegistered = false
    /**
     * Null means no state broadcast has been seen since the state receiver was registered, or that
     * it was unregistered; isBluetoothOn then asks the adapter.
     */
    private var isBluetoothOn: Boolean? = null

    private val bluetoothStateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (action != null) {
                if (action == BluetoothAdapter.ACTION_STATE_CHANGED) {
                    // A missing EXTRA_STATE yields ERROR, which falls into an empty branch.
                    when (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
                        // TURNING_ON already counts as on, and STATE_ON changes nothing, so a
                        // normal off-to-on switch notifies listeners once.
                        BluetoothAdapter.STATE_TURNING_ON -> {
                            isBluetoothOn = true
                            bluetoothConnectivityListeners.forEach { it.onBluetoothTurnedOn() }
                        }
                        BluetoothAdapter.STATE_ON -> {
                        }
                        // Both states notify, so a normal switch-off calls onBluetoothTurnedOff
                        // twice: first on TURNING_OFF, then on OFF.
                        BluetoothAdapter.STATE_TURNING_OFF, BluetoothAdapter.STATE_OFF -> {
                            isBluetoothOn = false
                            bluetoothConnectivityListeners.forEach { it.onBluetoothTurnedOff() }
                        }
                        BluetoothAdapter.ERROR -> {
                        }
                        else -> {
                        }
                    }
                }
            }
        }
    }

    private val bluetoothDeviceConnectionReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
            // Intents without an EXTRA_DEVICE are dropped before any listener is called.
            device?.let {
                when (action) {
                    BluetoothDevice.ACTION_ACL_DISCONNECTED -> bluetoothDeviceDisconnectedListeners.forEach { it.onBluetoothDeviceDisconnected(device) }
                    BluetoothDevice.ACTION_ACL_CONNECTED -> {
                        // Device details go to standard output before the connected listeners run.
                        println("ATT device connected" + "address = " + device.address + " class = " + device.bluetoothClass + " name = " + device.name
                                + " type = " + device.type + " uuids = " + device.uuids + " ")
                        bluetoothDeviceConnectedListeners.forEach { it.onBluetoothDeviceConnected(device) }
                    }
                }
            }
        }
    }

    /**
     * Registering on the application context ties the receiver to the process rather than to any
     * Activity.
     */
    private fun registerReceiver() {
        bluetoothStateReceiverRegistered = true
        val filter = IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
        TnApplication.application.registerReceiver(bluetoothStateReceiver, filter)
    }

    private fun unregisterReceiver() {
        // Clearing the cache makes isBluetoothOn query the adapter, because no state broadcasts
        // arrive once the receiver is removed.
        isBluetoothOn = null
        TnApplication.application.unregisterReceiver(bluetoothStateReceiver)
        bluetoothStateReceiverRegistered = false
    }

    fun addBluetoothDeviceDisconnectListener(listener: BluetoothDeviceDisconnectedListener?) {
        // Either device listener type registers the shared device receiver when it is the first
        // one added.
        if (listener == null || bluetoothDeviceDisconnectedListeners.contains(listener)) return
        bluetoothDeviceDisconnectedListeners.add(listener)
        if (!isBluetoothDeviceConnectionReceiverRegistered) {
            connectBluetoothDeviceConnectionReceiver()
        }
    }

    fun removeBluetoothDeviceDisconnectListener(listener: BluetoothDeviceDisconnectedListener?) {
        if (listener == null) return
        if (bluetoothDeviceDisconnectedListeners.contains(listener)) {
            bluetoothDeviceDisconnectedListeners.remove(listener)
        }
        // The shared receiver stays registered while either device list has entries, and this
        // check runs even when the listener was not in the list.
        if (bluetoothDeviceDisconnectedListeners.isEmpty() && bluetoothDeviceConnectedListeners.isEmpty() && isBluetoothDeviceConnectionReceiverRegistered) {
            disconnectBluetoothDeviceConnectionReceiver()
        }
    }

    fun addBluetoothDeviceConnectListener(listener: BluetoothDeviceConnectedListener?) {
        if (listener == null || bluetoothDeviceConnectedListeners.contains(listener)) return
        bluetoothDeviceConnectedListeners.add(listener)
        if (!isBluetoothDeviceConnectionReceiverRegistered) {
            connectBluetoothDeviceConnectionReceiver()
        }
    }

    fun removeBluetoothDeviceConnectListener(listener: BluetoothDeviceConnectedListener?) {
        if (listener == null) return
        if (bluetoothDeviceConnectedListeners.contains(listener)) {
            bluetoothDeviceConnectedListeners.remove(listener)
            // Here the receiver is only dropped when the removed listener was actually present.
            if (bluetoothDeviceDisconnectedListeners.isEmpty() && bluetoothDeviceConnectedListeners.isEmpty() && isBluetoothDeviceConnectionReceiverRegistered) {
                disconnectBluetoothDeviceConnectionReceiver()
            }
        }
    }

    fun addBluetoothConnectivityListener(listener: BluetoothConnectivityListener?) {
        if (listener == null || bluetoothConnectivityListeners.contains(listener)) return
        bluetoothConnectivityListeners.add(listener)
        // Only the first connectivity listener registers the state receiver, so the cache fills
        // only while some listener is attached.
        if (!bluetoothStateReceiverRegistered) {
            registerReceiver()
        }
    }

    fun removeBluetoothConnectivityListener(listener: BluetoothConnectivityListener?) {
        if (listener == null) return
        if (bluetoothConnectivityListeners.contains(listener)) {
            bluetoothConnectivityListeners.remove(listener)
            // Unregistering also resets the cached state to null.
            if (bluetoothConnectivityListeners.isEmpty() && bluetoothStateReceiverRegistered) {
                unregisterReceiver()
            }
        }
    }

    fun isBluetoothOn(): Boolean {
        // For example, with no connectivity listener the cache is null, so this queries the
        // adapter, and a device with no adapter reports false.
        if (isBluetoothOn == null) {
            val adapter = BluetoothAdapter.getDefaultAdapter()
            return adapter != null && adapter.isEnabled
        }
        return isBluetoothOn ?: false
    }

    fun requestEnableBluetoothSystemDialog(activity: Activity, requestCode: Int) {
        // The user's answer reaches the activity's onActivityResult under the same requestCode.
        val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
        activity.startActivityForResult(enableBtIntent, requestCode)
    }

    private fun connectBluetoothDeviceConnectionReceiver() {
        val filter = IntentFilter()
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED)
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED)
        TnApplication.application.registerReceiver(bluetoothDeviceConnectionReceiver, filter)
        // The flag is set after registration succeeds, unlike registerReceiver, which sets its
        // flag first.
        isBluetoothDeviceConnectionReceiverRegistered = true
    }

    private fun disconnectBluetoothDeviceConnectionReceiver() {
        TnApplication.application.unregisterReceiver(bluetoothDeviceConnectionReceiver)
        isBluetoothDeviceConnectionReceiverRegistered = false
    }

    interface BluetoothDeviceDisconnectedListener {
        fun onBluetoothDeviceDisconnected(device: BluetoothDevice)
    }

    interface BluetoothDeviceConnectedListener {
        fun onBluetoothDeviceConnected(device: BluetoothDevice)
    }

    interface BluetoothConnectivityListener {
        fun onBluetoothTurnedOn()
        fun onBluetoothTurnedOff()
    }

    companion object {
        /**
         * Created on the first getInstance call and then reused, so every caller shares one set of
         * listener lists and receiver flags.
         */
        private var instance: BluetoothConnectivityManager? = null
        @JvmStatic
        fun getInstance(): BluetoothConnectivityManager {
            if (instance == null) {
                instance = BluetoothConnectivityManager()
            }
            return instance!!
        }

        @JvmStatic
        fun switchBluetooth(enable: Boolean) {
            // Nothing happens without an adapter, and enable or disable is only called when the
            // requested state differs from the current one.
            val adapter = BluetoothAdapter.getDefaultAdapter()
            if (adapter != null) {
                if (enable && !adapter.isEnabled) {
                    adapter.enable()
                } else if (!enable && adapter.isEnabled) {
                    adapter.disable()
                }
            }
        }
    }
}
