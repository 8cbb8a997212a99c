/*
 * Factory that returns a new, idle Wi-Fi Connection for each listener; nothing runs until
 * asyncConnect or asyncAccept is called.
 */
package com.fenvovel.tnlink.wifi;

import com.fenvovel.tnlink.ConnectionBase;
import com.fenvovel.tnlink.ConnectionListener;
import com.fenvovel.tnlink.LinkerInterface;

public class Linker implements LinkerInterface {

	@Override
	public ConnectionBase createConnection(ConnectionListener listener) {
		Connection conn = new Connection(listener);
		return conn;

	}

}
