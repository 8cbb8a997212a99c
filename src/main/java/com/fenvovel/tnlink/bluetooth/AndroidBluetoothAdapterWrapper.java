/*
 * Adapts the platform's default Bluetooth adapter to the radio interface, handing out wrapped
 * server sockets and wrapped paired devices so callers never touch platform types. The adapter
 * sits in a static field shared by every instance, so each constructor call replaces it for all of
 * them. Only isEnabled retries the lookup while it is still null.
 */
package com.fenvovel.tnlink.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;

import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.UUID;

/**
 * This class wraps Android specific {@link BluetoothAdapter} and implements {@link BluetoothRadioInterface}
 */
public class AndroidBluetoothAdapterWrapper implements BluetoothRadioInterface {
    private static BluetoothAdapter bAdapter;

    public AndroidBluetoothAdapterWrapper() {
        bAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    @Override
    public boolean isEnabled() {
        // A device without Bluetooth yields a null adapter, which reports as disabled; the null
        // check is repeated inside the lock so two threads don't both fetch it.
        if (bAdapter == null) {
            // lock on the class, the adapter itself is null here
            synchronized (AndroidBluetoothAdapterWrapper.class) {
                if (bAdapter == null) {
                    bAdapter = BluetoothAdapter.getDefaultAdapter();
                }
            }
        }

        return null == bAdapter ? false : bAdapter.isEnabled();
    }

    @Override
    public BluetoothServerSocketInterface listenUsingRfcommWithServiceRecord(String name, UUID uuid) throws IOException {
        // Unlike isEnabled and cancelDiscovery, this assumes a non-null adapter.
        BluetoothServerSocket serverSocket = bAdapter.listenUsingRfcommWithServiceRecord(name, uuid);
        return new AndroidBluetoothServerSocketWrapper(serverSocket);
    }

    @Override
    public Set<BluetoothDeviceInterface> getBondedDevices() {
        // Each call builds a new set of fresh wrappers, so the caller owns the returned set.
        Iterator<BluetoothDevice> devices = bAdapter.getBondedDevices().iterator();
        Set<BluetoothDeviceInterface> iDevices = new HashSet<>();

        while (devices.hasNext()) {
            iDevices.add(new AndroidBluetoothDeviceWrapper(devices.next()));
        }

        return iDevices;
    }

    @Override
    public boolean cancelDiscovery() {
        return bAdapter != null ? bAdapter.cancelDiscovery() : false;
    }
}
