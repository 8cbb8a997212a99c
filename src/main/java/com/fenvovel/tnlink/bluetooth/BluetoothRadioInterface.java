/*
 * Local Bluetooth radio: lists paired devices, stops discovery, reports whether it is on, and
 * opens an RFCOMM server socket.
 */
package com.fenvovel.tnlink.bluetooth;

import java.io.IOException;
import java.util.Set;
import java.util.UUID;

public interface BluetoothRadioInterface {
    Set<BluetoothDeviceInterface> getBondedDevices();
    boolean cancelDiscovery();
    boolean isEnabled();

    BluetoothServerSocketInterface listenUsingRfcommWithServiceRecord(final String serviceName, final UUID scid) throws IOException;
}
