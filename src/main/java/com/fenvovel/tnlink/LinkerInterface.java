package com.fenvovel.tnlink;

/**
 * Connector calls this once per linker on every connect round, passing a new listener each time.
 */
public interface LinkerInterface {
    //Creates a connection.
    //Does not start the connection.
    ConnectionBase createConnection(ConnectionListener listener);
}
