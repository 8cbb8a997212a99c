package com.fenvovel.lahaina

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.content.Intent

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.fenvovel.core.app.TnApplication
import com.fenvovel.core.connectivity.BluetoothConnectivityManager
import com.fenvovel.scout.module.spi.SPIDefinitions
import com.fenvovel.scout.module.spi.SPIHUStatusManager
import com.fenvovel.scout.util.BuildVersionUtil
import com.fenvovel.scout.util.permission.PermissionManager

// checks the process of connections over Bluetooth
object HUBluetoothConnectionHelper {

    // variable that defines if HU is already connected via Bluetooth
    @JvmStatic
    var isHuConnectedViaBt: Boolean = false

    private var carBrand: SPIDefinitions.CarBrand? = null

    @JvmStatic
    fun initCheck() {
        if (!BuildVersionUtil.isAtLeastS() || PermissionManager.isBluetoothPermissionGranted()) {
            checkHUBluetoothConnectionStatus()
            BluetoothConnectivityManager.getInstance().addBluetoothConnectivityListener(
                btConnectivityListener
            )
            if (BluetoothConnectivityManager.getInstance()
                    .isBluetoothOn()
            ) {
                startListeningForBluetoothDevices()
            }
        }
    }

    @JvmStatic
    fun getCarBrand(): SPIDefinitions.CarBrand? = carBrand

    fun onHuDeviceDisconnectedFromBluetooth() {
        isHuConnectedViaBt = false
        carBrand = null
        LocalBroadcastManager.getInstance(TnApplication.application)
            .sendBroadcast(Intent("HU_BT_DEVICE_DISCONNECTED"))
    }

    /**
     * if we have a HU connected via BT
     */
    private fun onHuConnectedViaBluetooth(deviceName: String) {
        isHuConnectedViaBt = true
        carBrand = getCarBrandFromBtDevice(deviceName)
        // set the car brand based on the HU connected over BT
        SPIHUStatusManager.getInstance().setCarBrand(
            carBrand, SPIDefinitions.CarBrandSource.VIA_BT
        )
        LocalBroadcastManager.getInstance(TnApplication.application)
            .sendBroadcast(Intent("HU_BT_DEVICE_CONNECTED"))
    }

    /**
     * Checks if a HU is already connected over Bluetooth (headset profile), e.g. connected
     * before the app was started.
     */
    private fun checkHUBluetoothConnectionStatus() {
        BluetoothAdapter.getDefaultAdapter()
            .getProfileProxy(TnApplication.application.applicationContext, serviceListener,
                BluetoothProfile.HEADSET)
    }

    private fun startListeningForBluetoothDevices() {
        BluetoothConnectivityManager.getInstance()
            .addBluetoothDeviceConnectListener(btDeviceConnectedListener)
        BluetoothConnectivityManager.getInstance()
            .addBluetoothDeviceDisconnectListener(btDeviceDisconnectedListener)
    }

    private fun stopListeningForBluetoothDevices() {
        BluetoothConnectivityManager.getInstance()
            .removeBluetoothDeviceConnectListener(btDeviceConnectedListener)
        BluetoothConnectivityManager.getInstance()
            .removeBluetoothDeviceDisconnectListener(btDeviceDisconnectedListener)
    }

    /**
     * Method that checks if the connecting device is  a HU device
     */
    private fun isHeadUnitDevice(deviceName: String?) = (deviceName != null && (deviceName.contains(
        "toyota",
        true
    ) || deviceName.contains("lexus", true)))

    /**
     * get the car brand (Toyota, Lexus) from the connecting device
     */
    private fun getCarBrandFromBtDevice(deviceName: String): SPIDefinitions.CarBrand {
        return if (deviceName.contains("toyota", true)) {
            SPIDefinitions.CarBrand.Toyota
        } else {
            SPIDefinitions.CarBrand.Lexus
        }
    }

    // listener used to check if HU device is already connected over Bluetooth
    private val serviceListener = object : BluetoothProfile.ServiceListener {
        override fun onServiceConnected(profile: Int, proxy: BluetoothProfile?) {
            if (proxy is BluetoothHeadset) {
                val headset = proxy as BluetoothHeadset?
                val devices = headset!!.connectedDevices
                for (device in devices) {
                    val deviceName = device.name
                    if (isHeadUnitDevice(deviceName)) {
                        onHuConnectedViaBluetooth(deviceName)
                        break
                    }
                }
                BluetoothAdapter.getDefaultAdapter()
                    .closeProfileProxy(BluetoothProfile.HEADSET, headset)
            }
        }

        override fun onServiceDisconnected(profile: Int) {}
    }

    /**
     * listener that is invoked when a Bluetooth device is connected.
     */
    private val btDeviceConnectedListener = object :
        BluetoothConnectivityManager.BluetoothDeviceConnectedListener {
        override fun onBluetoothDeviceConnected(device: BluetoothDevice) {
            val deviceName = device.name
            if (isHeadUnitDevice(deviceName)) {
                this@HUBluetoothConnectionHelper.onHuConnectedViaBluetooth(deviceName)
            }
        }
    }

    /**
     * listener that is invoked when a Bluetooth device is disconnected
     */
    private val btDeviceDisconnectedListener = object :
        BluetoothConnectivityManager.BluetoothDeviceDisconnectedListener {
        override fun onBluetoothDeviceDisconnected(device: BluetoothDevice) {
            val deviceName = device.name
            if (isHeadUnitDevice(deviceName)) {
                this@HUBluetoothConnectionHelper.onHuDeviceDisconnectedFromBluetooth()
            }
        }
    }

    // listener that is invoked when the Bluetooth connection changes its state
    private val btConnectivityListener =
        object : BluetoothConnectivityManager.BluetoothConnectivityListener {
            override fun onBluetoothTurnedOn() {
                startListeningForBluetoothDevices()
            }

            override fun onBluetoothTurnedOff() {
                onHuDeviceDisconnectedFromBluetooth()
                stopListeningForBluetoothDevices()
            }
        }
}
