/*
 * Abstract sender base that stores the event listener for subclasses and touches the logging
 * Config singleton on construction.
 */
package com.fenvovel.tnlink;

import com.fenvovel.carconnect.logging.Config;

public abstract class ConnectorBase {
    protected ConnectorListener listener;

	public ConnectorBase(ConnectorListener _listener) {
        this.listener = _listener;

        Config.getInstance();
    }
	
	abstract public boolean asyncSend(byte[] data, int serviceId);
}
