/*
 * Callbacks a connector uses to report link up, link down and each received data packet.
 */
package com.fenvovel.tnlink;

public interface ConnectorListener {

	public void onConnected(String thisHostname, String remoteHostname, String protocolVersion);
	public void onDisconnected(String thisHostname, String remoteHostname, String protocolVersion);	
	public void onReceive(byte[] data);
}
