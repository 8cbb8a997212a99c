package com.dalvavan.microserver;

/**
 * Stand-in for the microserver SDK's link callback: 1 when the HU link is up, 0 when it is down.
 */
public interface MicroServerSPPConnectionListener {
    void onConnectionEvent(int connected);
}
