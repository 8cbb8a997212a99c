/*
 * Listening RFCOMM socket: accept takes a timeout and returns one connected socket.
 */
package com.fenvovel.tnlink.bluetooth;

import java.io.IOException;

public interface BluetoothServerSocketInterface {
    BluetoothSocketInterface accept(final int timeout) throws IOException;
    void close() throws IOException;
}
