/*
 * Callbacks a Bluetooth link wrapper uses to report initialization, connection results and
 * per-handle transfer results to its owner.
 */
package com.fenvovel.tnlink.bluetooth;

public interface LinkerWrapperListener {
    public void onWrapperInit();
    public void onWrapperAcceptConnection(int handle, boolean success);
    public void onWrapperConnect(int handle, boolean success);
    public void onWrapperReceive(int handle, int length, byte[] receivedData, boolean success);
    public void onWrapperSendComplete(int handle, int length, boolean success);
}
