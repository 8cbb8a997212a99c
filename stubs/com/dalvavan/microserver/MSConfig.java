package com.dalvavan.microserver;

/**
 * Stand-in for the microserver SDK's run options. Packet capture has nothing to capture here.
 */
public class MSConfig {
    private boolean packetCapture;

    public void enablePacketCapture() {
        packetCapture = true;
    }
}
