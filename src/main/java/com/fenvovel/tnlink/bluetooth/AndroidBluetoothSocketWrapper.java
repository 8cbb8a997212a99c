package com.fenvovel.tnlink.bluetooth;

import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * BluetoothSocketInterface over an Android RFCOMM socket.
 */
public class AndroidBluetoothSocketWrapper implements BluetoothSocketInterface {
	private final BluetoothSocket socket;

	public AndroidBluetoothSocketWrapper(BluetoothSocket socket) {
		this.socket = socket;
	}

	@Override
	public void close() throws IOException {
		socket.close();
	}

	@Override
	public void connect() throws IOException {
		socket.connect();
	}

	@Override
	public InputStream getInputStream() throws IOException {
		return socket.getInputStream();
	}

	@Override
	public OutputStream getOutputStream() throws IOException {
		return socket.getOutputStream();
	}
}
