/*
 * Advertises services over multicast DNS with JmDNS and holds a Wi-Fi multicast lock while
 * registrations are active. Register, unregister and close each run on a newly made executor
 * thread and synchronize on the registrar. They share one JmDNS instance and a map of registered
 * services keyed by name, type and port. JmDNS is created lazily on the first IPv4 address found.
 * When the last service is unregistered or stop is called, JmDNS is closed, the map is cleared and
 * the lock is released.
 */
package app.renretor.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.LogManager;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceInfo;

import uie.renretor.app.UMAProjectorService;

class MdnsServiceRegistrar extends ServiceRegistrar {
	private JmDNS jmdns;
	private WifiManager.MulticastLock multicastLock;
	/**
	 * Services this registrar has announced, by serviceKey. Used to skip duplicate registrations
	 * and to find the ServiceInfo to unregister.
	 */
	private HashMap<String, ServiceInfo> registeredServices = new HashMap<String, ServiceInfo>();

	MdnsServiceRegistrar(Context context) {
		try {
			AssetManager am = context.getAssets();
			// A missing or unreadable logging.properties asset leaves java.util.logging at its
			// defaults, because the IOException is swallowed.
			InputStream propstream = am.open("logging.properties");
			try {
				LogManager.getLogManager().readConfiguration(propstream);
			} finally {
				propstream.close();
			}
		} catch (IOException ignore) {
			// ignore exception
		}
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		multicastLock = wifi.createMulticastLock(this.getClass().getName());
		// Not reference counted, so one release frees the lock however many times acquire ran.
		multicastLock.setReferenceCounted(false);
	}

	@Override
	public void register(final String name, final String type, final int port, final Map<String,byte[]> properties) {
		Executors.newSingleThreadExecutor().execute(new Runnable() {
			@Override
			public void run() {
				synchronized(MdnsServiceRegistrar.this) {
				if (!multicastLock.isHeld()) {
					multicastLock.acquire();
				}
				try {
					if (jmdns == null) {
						InetAddress addr = null;
						// Waits up to about ten seconds for a usable address, checking once a
						// second.
						for (int i = 0; i < 10; i++) {
							addr = MdnsServiceRegistrar.findLocalAddress();
							if (addr == null) {
								try {
									Thread.sleep(1000, 0);
								} catch (InterruptedException ie) {
									// ignore interruption
								}
							} else {
								break;
							}
						}

						// Returning here releases the multicast lock; nothing is registered.
						if (addr == null) {
							// there is no usable address
							multicastLock.release();
							return; // we cannot continue
						}

						jmdns = JmDNS.create(addr);
					}

					String key = serviceKey(name, type, port);
					ServiceInfo info = registeredServices.get(key);
					if (info != null) {
						// A stored entry counts as a duplicate only when its server name equals
						// this JmDNS host name. Otherwise the entry is dropped and the service is
						// registered again.
						String localname = jmdns.getHostName();
						String servername = info.getServer();
						if (servername != null && localname.equals(servername)) {
							AppLog.debug("service (%s/%s/%d) is registered already. Do nothing.",
								name, type, port);
							return;
						} else {
							AppLog.debug("service (%s/%s/%d) exists in different host. Removing key and continue.",
								name, type, port);
							registeredServices.remove(key);
						}
					}
					ServiceInfo servInfo = ServiceInfo.create(name + ".local.", type, port, 0, 0, properties);
					jmdns.registerService(servInfo);
					// Recorded only after registerService returns, so an IOException leaves the
					// map without this key.
					registeredServices.put(key, servInfo);
				} catch (SocketException e) {
					AppLog.warnThrowable(e);
				} catch (IOException ioe) {
					AppLog.warnThrowable(ioe);
				}
				}
			}
		});
	}

	/**
	 * Starts one join of the mDNS group on a background thread and returns at once; the result of
	 * the join is discarded.
	 */
	public static void warmUpMulticast() {
		ExecutorService es = Executors.newSingleThreadExecutor();
		Runnable task = new Runnable() {
			@Override
			public void run() {
				joinMulticastGroup();
			}
		};
		es.submit(task);
	}

	private static boolean joinMulticastGroup() {
		InetAddress multicastAddr;
		MulticastSocket socket = null;

		try {
			// The standard mDNS group and port. The socket is closed in the finally block, so the
			// membership lasts only for this call.
			multicastAddr = InetAddress.getByName("224.0.0.251");
			socket = new MulticastSocket(5353);
			InetAddress localAddr = MdnsServiceRegistrar.findLocalAddress();
			if (localAddr != null) {
				NetworkInterface ni = NetworkInterface.getByInetAddress(localAddr);
				if (ni != null) {
					socket.setNetworkInterface(ni);
				}
			}
			socket.joinGroup(multicastAddr);
		} catch (UnknownHostException e) {
			AppLog.debugThrowable(e);
			return false;
		} catch (SocketException e) {
			// Socket failures go to the transport handler as a message with what -3 and the
			// exception as obj. They are dropped if no handler is set.
			Handler transport = UMAProjectorService.getTransportHandler();
			if (transport != null) {
				Message msg = new Message();
				msg.what = -3;
				msg.obj = e;
				transport.sendMessage(msg);
			}
			return false;
		} catch (IOException e) {
			AppLog.debugThrowable(e);
			return false;
		} finally {
			if (null != socket) {
				socket.close();
			}
		}
		return true;
	}

	/**
	 * Returns the first non-loopback IPv4 address, in interface enumeration order, on an interface
	 * whose name does not start with rmnet, dummy or usb. Returns null if there is none.
	 */
	private static InetAddress findLocalAddress() throws SocketException {
		InetAddress addr = null;
		Enumeration<NetworkInterface> e = null;
		e = NetworkInterface.getNetworkInterfaces();
		findif:
		while (e.hasMoreElements()) {
			NetworkInterface iface = e.nextElement();
			// skip mobile data, virtual and USB interfaces
			if (iface.getName().startsWith("rmnet") ||
					iface.getName().startsWith("dummy") ||
					iface.getName().startsWith("usb")
					) {
				continue;
			}

			Enumeration<InetAddress> ifaddrs = iface.getInetAddresses();
			while (ifaddrs.hasMoreElements()) {
				InetAddress n = ifaddrs.nextElement();
				if (n.isLoopbackAddress()) {
					continue;
				}
				if (addr == null) {
					if (n instanceof Inet4Address) {
						addr = n;
						AppLog.debug("name:%s, addr:%s", iface.getName(), n.toString());
					} else if (n instanceof Inet6Address) {
						// IPv6 addresses are skipped
					}
					if (addr != null) {
						// Once an address is set, later interfaces are still walked, but nothing
						// replaces it.
						continue findif;
					}
				}
			}
		}
		return addr;
	}

	@Override
	public void unregister(final String name, final String type, final int port) {
		ExecutorService es = Executors.newSingleThreadExecutor();
		es.execute(new Runnable() {
			@Override
			public void run() {
				synchronized(MdnsServiceRegistrar.this) {
				String key = serviceKey(name, type, port);
				ServiceInfo info = registeredServices.get(key);
				if (info != null) {
					if (jmdns != null) {
						jmdns.unregisterService(info);
					}
					registeredServices.remove(key);
				}
				// Runs even when the key was not registered, so unregistering anything while the
				// map is empty also closes JmDNS and releases the lock.
				if (registeredServices.size() == 0) {
					closeResources(false);
				}
				}
			}
		});
	}

	@Override
	public void stop() {
		closeResources(true);
	}

	private void closeResources(boolean isStop) {
		ExecutorService es = Executors.newCachedThreadPool();
		es.execute(new Runnable() {
			@Override
			public void run() {
				synchronized(MdnsServiceRegistrar.this) {
					if (jmdns != null) {
						try {
							jmdns.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					// Cleared so the next register() creates a fresh JmDNS and registers every
					// service again.
					jmdns = null;
					registeredServices.clear();
				}

				// Runs outside the monitor, after JmDNS has been closed.
				if (multicastLock.isHeld()) {
					multicastLock.release();
				}
			}
		});
	}
}
