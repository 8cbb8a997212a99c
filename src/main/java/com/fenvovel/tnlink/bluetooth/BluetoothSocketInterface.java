/*
 * Connected RFCOMM socket: connect opens it, its two streams carry the data, and close ends it.
 */
package com.fenvovel.tnlink.bluetooth;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface BluetoothSocketInterface {
	void close() throws IOException;
	void connect() throws IOException;
	InputStream getInputStream() throws IOException;
	OutputStream getOutputStream() throws IOException;
}
