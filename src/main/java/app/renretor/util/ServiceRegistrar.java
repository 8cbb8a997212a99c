package app.renretor.util;

import android.content.Context;

import java.util.Map;

/**
 * Advertises services on the local network (Zeroconf). One registrar is shared; after
 * shutdown() the next getInstance() builds a new one once ensureStarted() has been called.
 */
public abstract class ServiceRegistrar {
	private static ServiceRegistrar instance;
	private static boolean shutDown = false;

	public static synchronized ServiceRegistrar getInstance(Context context) {
		if (instance == null) {
			instance = new MdnsServiceRegistrar(context);
		}
		return instance;
	}

	/**
	 * Drops a registrar that has been shut down, so the next getInstance() starts a new one.
	 */
	public static synchronized void ensureStarted() {
		if (shutDown) {
			instance = null;
			shutDown = false;
		}
	}

	protected static String serviceKey(String type, String name, int port) {
		return type + "." + name + ":" + port;
	}

	/**
	 * Advertises the service of that type (e.g. "_uma._tcp", without the domain) and name on the
	 * port, as the projector service passes them.
	 */
	public abstract void register(String type, String name, int port, Map<String, byte[]> properties);

	public abstract void unregister(String type, String name, int port);

	public abstract void stop();

	public void shutdown() {
		stop();
		synchronized (ServiceRegistrar.class) {
			if (instance == this) {
				shutDown = true;
			}
		}
	}
}
