/*
 * Callbacks through which ConnectionBase reports connect, disconnect, send completion and received
 * frame data.
 */
package com.fenvovel.tnlink;

public interface ConnectionListener {
    void onDisconnect();

    void onConnect(boolean isConnectionSuccessful);

    void onSendComplete();

    void onReceive(byte[] packet);

}
