package com.fenvovel.tnlink.wifi;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;

public class InetAddressTypeWrapper {
	
	/**
	 * Static, so it applies to every Connection.
	 */
	public static boolean loopback = false;
	
	public static InetAddress getBroadcastAddress() throws UnknownHostException{
		if(loopback){
			return InetAddress.getByName(null);
		}else{
			return InetAddress.getByName("255.255.255.255");
		}
	}
	public static InetSocketAddress getBindSocketAddress(int port) throws UnknownHostException{
		if(loopback){
			return new InetSocketAddress(InetAddress.getByName(null),port);
		}else{
			return new InetSocketAddress(port);
		}		
	}
	
	public static InetSocketAddress getBindSocketAddress() throws UnknownHostException{
		return getBindSocketAddress(0);
	}
}
