/*
 * Wraps one platform Bluetooth device so callers can read its address and open an RFCOMM client
 * socket by service UUID. The socket it returns is itself wrapped, which keeps platform types
 * behind the interfaces.
 */
package com.fenvovel.tnlink.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.util.UUID;

/**
 * This class implements {@link BluetoothDeviceInterface} and wraps Android specific APIs provided by
 * {@link BluetoothDevice}
 */
public class AndroidBluetoothDeviceWrapper implements BluetoothDeviceInterface {

    private BluetoothDevice device;

    public AndroidBluetoothDeviceWrapper(BluetoothDevice device) {
        this.device = device;
    }

    @Override
    public BluetoothSocketInterface createRfcommSocketToServiceRecord(UUID uuid) throws IOException {
        // The platform hands back an unconnected socket, so connecting is left to the caller
        // through the wrapper.
        BluetoothSocket socket = device.createRfcommSocketToServiceRecord(uuid);
        return new AndroidBluetoothSocketWrapper(socket);
    }

    @Override
    public String getAddress() {
        return device.getAddress();
    }
}
