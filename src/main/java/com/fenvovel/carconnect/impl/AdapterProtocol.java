/*
 * Adds starting and stopping a connection to Protocol.
 */
package com.fenvovel.carconnect.impl;

import com.fenvovel.carconnect.Protocol;

public interface AdapterProtocol extends Protocol {

	void startConnection();

	void stopConnection();

}
