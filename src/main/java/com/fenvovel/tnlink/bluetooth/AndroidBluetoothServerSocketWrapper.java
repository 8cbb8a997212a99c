/*
 * Wraps a platform Bluetooth server socket. accept waits for an incoming RFCOMM connection and
 * returns it wrapped in the client socket interface, and close releases the listener.
 */
package com.fenvovel.tnlink.bluetooth;

import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;

/**
 * This class implements {@link BluetoothServerSocketInterface} and wraps Android specific APIs provided by
 * {@link BluetoothServerSocket}
 */
public class AndroidBluetoothServerSocketWrapper implements BluetoothServerSocketInterface {

    private BluetoothServerSocket serverSocket;

    public AndroidBluetoothServerSocketWrapper(BluetoothServerSocket socket) {
        this.serverSocket = socket;
    }

    @Override
    public void close() throws IOException {
        serverSocket.close();
    }

    @Override
    public BluetoothSocketInterface accept(int timeOut) throws IOException {
        // Blocks for up to timeOut milliseconds. A timeout, or closing this socket from another
        // thread, surfaces as an IOException.
        BluetoothSocket socket = serverSocket.accept(timeOut);
        return new AndroidBluetoothSocketWrapper(socket);
    }
}
