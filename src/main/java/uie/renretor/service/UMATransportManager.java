/*
 * Keeps a process-wide map from protocol code to transport code in an eagerly created singleton,
 * with RTSP and MQTT both starting on Wi-Fi. The setters and the getter range-check the codes and
 * throw InvalidParameterException, a runtime exception, for values outside those ranges.
 */
package uie.renretor.service;

import java.security.InvalidParameterException;
import java.util.HashMap;
import java.util.Map;

import app.renretor.util.AppLog;

public class UMATransportManager {
	// transports
	public static final short TRANSPORT_WIFI  = 1;
	public static final short TRANSPORT_USB   = 2;
	public static final short TRANSPORT_SPP   = 3;

	public static final short PROTOCOL_RTSP   = 1;
	public static final short PROTOCOL_MQTT   = 2;

	private static UMATransportManager instance = new UMATransportManager();

	/**
	 * Holds one entry per protocol from construction on; the setters only replace values.
	 */
	private Map<Short,Short> transportMap = new HashMap<Short,Short>();

	private UMATransportManager() {
		// set default values
		transportMap.put(UMATransportManager.PROTOCOL_RTSP, UMATransportManager.TRANSPORT_WIFI);
		transportMap.put(UMATransportManager.PROTOCOL_MQTT, UMATransportManager.TRANSPORT_WIFI);
	}

	public static UMATransportManager getInstance() {
		return instance;
	}

	public void setTransport(short transport) {
		if (!isValidTransport(transport)) {
			throw new InvalidParameterException(String.format("invalid transport: %d", transport));
		}

		// Assigns one transport to both protocols after only the range check.
		transportMap.put(PROTOCOL_MQTT, transport);
		transportMap.put(PROTOCOL_RTSP, transport);
	}

	public void setTransport(short transport, short protocol) {
		if (!isValidTransport(transport)) {
			throw new InvalidParameterException(String.format("invalid transport: %d", transport));
		}
		if (!isValidProtocol(protocol)) {
			throw new InvalidParameterException(String.format("invalid protocol: %d", protocol));
		}

		boolean hasError = false;
		// RTSP refuses SPP: setTransport(TRANSPORT_SPP, PROTOCOL_RTSP) logs an error and leaves
		// the map unchanged instead of throwing.
		if (PROTOCOL_RTSP == protocol) {
			switch (transport) {
			case TRANSPORT_USB: /* fall thru */
			case TRANSPORT_WIFI:
				break;

			case TRANSPORT_SPP:
				hasError = true;
				break;
			}
		}

		if (hasError) {
			AppLog.error("RTSP only supports Wi-Fi or USB transport.");
		} else {
			transportMap.put(protocol, transport);
		}
	}

	public short getTransport(short protocol) {
		if (!isValidProtocol(protocol)) {
			throw new InvalidParameterException(String.format("invalid protocol: %d", protocol));
		}
		return transportMap.get(protocol);
	}

	/**
	 * Accepts 0 through 2 inclusive.
	 */
	private boolean isValidProtocol(int protocol) {
		return !(protocol < 0 || protocol > PROTOCOL_MQTT);
	}

	/**
	 * Accepts 0 through 3 inclusive.
	 */
	private boolean isValidTransport(int transport) {
		return !(transport < 0 || transport > TRANSPORT_SPP);
	}
}
