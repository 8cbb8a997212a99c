/*
 * Paired remote device: gives its address and opens an RFCOMM client socket for a service UUID.
 */
package com.fenvovel.tnlink.bluetooth;

import java.io.IOException;
import java.util.UUID;

public interface BluetoothDeviceInterface {
	String getAddress();
    BluetoothSocketInterface createRfcommSocketToServiceRecord(final UUID uuid) throws IOException;
}
