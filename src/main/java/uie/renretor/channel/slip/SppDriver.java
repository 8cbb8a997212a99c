/*
 * Runs Bluetooth SPP (RFCOMM) servers, each bridged to a SLIP interface, through a single shared
 * driver instance. The static block reads service name and UUID pairs from app metadata. start
 * checks permission and adapter, builds one SlipWorker per enabled service, and starts their
 * threads only if every worker was built. Each worker accepts a client, feeds incoming bytes to
 * its SlipInterface and writes the packets it produces back to the socket. The first accepted link
 * closes the other workers' sockets. State changes are delivered to the listener on the main
 * looper, and initialize must supply a Context before start on Android 12 or later.
 */
package uie.renretor.channel.slip;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.slf4j.Logger;

import app.renretor.util.AppLog;
import uie.renretor.app.AppMetadata;

public class SppDriver implements SlipDriver {

	/**
	 * Read only by the BLUETOOTH_CONNECT check in start, so it must be set through initialize
	 * before start runs on API S or later.
	 */
	private static Context context;
	private static final Logger logger = AppLog.getNamedLogger("UMA/Transport/SPP");
    private static final SppDriver instance;

    /**
     * Each entry maps "name", "uuid" and "enabled"; it is filled once by the static block and
     * changed only by setServiceEnabled, which replaces whole entries.
     */
    private static final List<Map<String, Object>> services = new ArrayList<Map<String, Object>>();

    private SlipDriverStateListener stateListener;
    private Handler handler;
    /**
     * Parallel to workers: threads.get(i) runs workers.get(i); null after stop.
     */
    private ArrayList<Thread> threads;
    /**
     * Closed while start builds workers and opened only after the state is LISTENING, so no worker
     * can report CONNECTED before that.
     */
    private ConditionVariable startGate;

    /**
     * Volatile so getState and isConnected can read without a lock; writes go through setState
     * under stateLock.
     */
    private volatile ChannelState state;
    private final Object stateLock;

    /**
     * Also the monitor that stop and setState hold while iterating it.
     */
    private final ArrayList<SlipWorker> workers;

    private ErrorListener errorListener;
    /**
     * Lets reportFailure notify and call stop once per failure; start clears it once the adapter
     * checks pass.
     */
    private boolean failed;

    public static interface ErrorListener {
    	public enum ErrorCode {
    		ERROR_START_OUT_OF_RESOURCE,
    		ERROR_NO_BLUETOOTH_PERMISSION,
    	}
    	public void onError(ErrorCode code);
    }

    public static SppDriver initialize(Context c) {
    	context = c;
    	return instance;
    }

    public static SppDriver getInstance() {
    	return instance;
    }

    public void setErrorListener(ErrorListener l) {
    	errorListener = l;
    }

    private SppDriver() {
    	handler = new Handler(Looper.getMainLooper());
    	state = ChannelState.IDLE;
    	stateLock = new Object();
    	workers = new ArrayList<SlipWorker>();
    	startGate = new ConditionVariable();
    }

    static {
    	instance = new SppDriver();

    	AppMetadata a = AppMetadata.getInstance();
        // SERVICE_COUNT defaults to 1, so without it only SERVICE_NAME_0 and UUID_0 are read.
        int svc_count = a.getMetaInt("uie.renretor.spp.SERVICE_COUNT", 1);
        for (int i = 0; i < svc_count; ++i) {
        	String svc_name = a.getMetaString("uie.renretor.spp.SERVICE_NAME_" + i, null);
        	String svc_id   = a.getMetaString("uie.renretor.spp.UUID_" + i, null);
        	// A service missing either key is logged and skipped while later indexes are still
        	// read, so list positions can differ from metadata indexes.
        	if (svc_name != null && svc_id != null) {
        		Map<String, Object> m = new HashMap<String, Object>();
        		m.put("name", svc_name);
        		m.put("uuid", svc_id);
        		m.put("enabled", true);
        		services.add(Collections.unmodifiableMap(m));
        	}
        	else
        		logger.error("cannot find SPP configuration");
        }
    }

    public List<Map<String, Object>> getServices() {
    	// Read-only view of the live list, so later setServiceEnabled changes show through it.
    	return Collections.unmodifiableList(services);
    }

    public void setServiceEnabled(int service, boolean enabled) {
    	if (service >= services.size())
    		return;
    	Map<String, Object> old_m = services.get(service);
    	// Stored entries may be unmodifiable, so a changed copy replaces the entry; the change
    	// takes effect at the next start.
    	Map<String, Object> m = new HashMap<String, Object>(old_m);
    	m.put("enabled", enabled);
    	services.set(service, m);
    }

    /* (non-Javadoc)
	 * @see uie.renretor.channel.slip.SlipDriver#getState()
     */
    @Override
    public ChannelState getState() {
    	return state;
    }

    /* (non-Javadoc)
	 * @see uie.renretor.channel.slip.SlipDriver#isConnected()
     */
    @Override
    public boolean isConnected() {
    	return state == ChannelState.CONNECTED;
    }

    /* (non-Javadoc)
	 * @see uie.renretor.channel.slip.SlipDriver#start()
     */
    @Override
    public boolean start() {
    	// Only IDLE can start; every other state logs a warning and returns false.
    	switch (state) {
    	case IDLE: {
    		logger.info("Starting SPP driver");

    		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
    			if (context.checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_DENIED) {
    				logger.error("No BLUETOOTH_CONNECT permission");
    				if (errorListener != null)
    					errorListener.onError(ErrorListener.ErrorCode.ERROR_NO_BLUETOOTH_PERMISSION);
    		        failed = true;
    				return false;
    			}
    		}

    		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    		// isEnabled can throw SecurityException when the Bluetooth permission is absent.
    		try {
    			if (adapter == null || !adapter.isEnabled()) {
    				logger.error("Bluetooth is not available on this device");
    				return false;
    			}
    		}
    		catch (SecurityException e) {
				logger.error("App needs to have android.permission.BLUETOOTH");
    			return false;
    		}

    		threads = new ArrayList<Thread>();
    		startGate.close();
            failed = false;
            AppMetadata a = AppMetadata.getInstance();
            // One address and netmask serve all services; if either key is missing every service
            // is skipped, and start still reaches LISTENING with no workers.
            String ip_s = a.getMetaString("uie.renretor.spp.IP_ADDRESS", null);
            String mask_s = a.getMetaString("uie.renretor.spp.NETMASK", null);
            boolean all_succeeded = true;
            for (Map<String, Object> m : services) {
            	if (m == null || !((Boolean)m.get("enabled")))
            		continue;
            	String svc_name = (String) m.get("name");
            	String svc_id   = (String) m.get("uuid");
            	if (svc_name == null || svc_id == null || ip_s == null || mask_s == null) {
            		logger.error("cannot find SPP configuration");
            		continue;
            	}
            	InetAddress ip, mask;
            	try {
            		// A value that cannot be resolved stops the loop and fails the whole start.
            		ip   = InetAddress.getByName(ip_s);
            		mask = InetAddress.getByName(mask_s);
            	}
            	catch (UnknownHostException e) {
            		logger.error("invalid address or netmask on SPP settings");
            		all_succeeded = false;
                    break;
                }

                try {
                    logger.info("Starting SlipWorker");
                    // The constructor opens the server socket and attaches SLIP; threads are
                    // created but not started, so a later failure can discard them unrun.
                    SlipWorker sw = new SlipWorker(svc_name, svc_id, ip, mask);
                    Thread t = new Thread(sw);
                    workers.add(sw);
                    threads.add(t);
            	} catch (IOException e) {
                    logger.error("", e);

            		all_succeeded = false;
                    if (errorListener != null)
                        errorListener.onError(ErrorListener.ErrorCode.ERROR_START_OUT_OF_RESOURCE);
                    failed = true;
                    break;
                }
            }

            // Fail to start one of the workers.
            if (!all_succeeded) {
            	// Workers never ran, so shutdown(true) detaches SLIP here, since run's finally
            	// block will never do it.
            	for (SlipWorker w : workers)
                    w.shutdown(true);
                threads.clear();
            	workers.clear();
            	return false;
            }
            // Success to start all of threads.
            for (int i = 0; i < workers.size(); ++i) {
                SlipWorker w = workers.get(i);
                Thread t = threads.get(i);
                t.start();
                logger.info("Start SPP server {}", w.getServiceName());
            }
            setState(ChannelState.LISTENING);
            startGate.open();

    		break;
    	}
    	default:
    		logger.warn("invalid state {}", state);
    		return false;
    	}
    	return true;
    }

    /* (non-Javadoc)
	 * @see uie.renretor.channel.slip.SlipDriver#stop()
     */
    @Override
    public boolean stop() {
    	switch (state) {
    	case LISTENING:
    	case CONNECTED: {
    		logger.info("Stopping SPP server");
    		synchronized (workers) {
    			for (SlipWorker w : workers)
    				w.stop2();
    			workers.clear();
			}
    		if (threads != null) {
    			for (Thread t : threads) {
    		    	try {
    		            // Waits up to five seconds per thread; a thread still alive after that is
    		            // dropped, and an interrupt is only logged.
    		            t.join(5000);
    		        } catch (InterruptedException e) {
    		            AppLog.debugThrowable(e);
    		        }
    			}
    			threads = null;
    		}

    		// Set after the joins, so start can succeed again only once workers have ended or
    		// timed out.
    		setState(ChannelState.IDLE);
    		break;
    	}
    	default:
    		logger.warn("SPP server is not running");
    		return false;
    	}
    	return true;
    }

    /* (non-Javadoc)
	 * @see uie.renretor.channel.slip.SlipDriver#setStateListener(uie.renretor.channel.slip.SlipDriver.SlipDriverStateListener)
     */
    @Override
    public synchronized void setStateListener(SlipDriverStateListener listener) {
    	stateListener = listener;
    }

    private void setState(ChannelState newState) {
    	synchronized (stateLock) {
    		logger.debug("State changed to {} from {}", newState, state);
        	// A call with the current state returns early and posts nothing.
        	if (state == newState)
        		return;

        	state = newState;
        	// Keeps one SPP link: every other worker's sockets are closed and its thread ends with
        	// stopped set.
        	if (newState == ChannelState.CONNECTED) {
                // Close the sockets of all workers that are not connected.
                synchronized (workers) {
                    for (SlipWorker w : workers) {
                        if (!w.isConnected2())
                            w.stop2();
                    }
                }
        	}

        	// Notify the listener on the main thread.
        	handler.post(new Runnable() {
        		@Override
        		public void run() {
        			synchronized (SppDriver.this) {
        				if (stateListener != null)
        					stateListener.onStateChanged(newState);
        			}
        		}
        	});
    	}
    }

    /**
     * One per service; owns a server socket, the current client socket and a SLIP interface, and
     * its own state field tracks only this worker's link.
     */
    private class SlipWorker implements Runnable, SlipInterface.OutputPacketListener {
        private String serviceName;
        private BluetoothServerSocket serverSocket;
        private BluetoothSocket socket;
        private SlipInterface slip;
        private ChannelState state = ChannelState.IDLE;
        private WritableByteChannel output;
        private boolean stopped;

        /**
         * If creating or attaching SLIP throws, the server socket is closed before the exception
         * reaches start.
         */
        public SlipWorker(final String svcName, final String svcId, InetAddress ia, InetAddress mask) throws IOException {
        	serviceName = svcName;

            logger.debug("SPP server ({}, {}, {}, {})", svcName, svcId, ia, mask);
            BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
            serverSocket = btAdapter.listenUsingRfcommWithServiceRecord(svcName, UUID.fromString(svcId));
            boolean attached = false;
            try {
                slip = new SlipInterface(ia, mask, null, this);
                slip.attach();
                attached = true;
            } finally {
                if (!attached) {
                    try { serverSocket.close(); } catch (IOException e2) {}
                }
            }
    	}

        public void stop2() {
        	shutdown(false);
    	}

        /**
         * Passing true also detaches SLIP at once, for workers whose run never starts.
         */
        public void shutdown(boolean detached) {
            stopped = true;
            if (detached) {
            	slip.detach();
            	slip = null;
            }
            closeSockets();
    	}

        private boolean isStopped() {
        	return stopped;
    	}

        public boolean isConnected2() {
        	return state == ChannelState.CONNECTED;
        }

        /**
         * Close errors are ignored; holding the worker lock keeps two closers from interleaving.
         */
        private void closeSockets() {
            synchronized (this) {
            	if (serverSocket != null) {
            		try { serverSocket.close(); } catch (IOException e2) {}
            	}
            	if (socket != null) {
            		try { socket.close(); } catch (IOException e2) {}
            	}
            }
        }

        @Override
        public void run() {
        	try {
            	// Waits for start to open the gate, but gives up after five seconds.
            	startGate.block(5000);

            	ReadableByteChannel input = null;
                // One 4096-byte buffer is reused for every read on every connection.
                ByteBuffer buf = ByteBuffer.allocateDirect(4096);
            	while (true) {
                    // Blocks until a client connects and throws once the server socket is closed,
                    // which ends this worker.
                    socket = serverSocket.accept();
                    // The worker's own state is set before the driver's, so onSlipPacketReady
                    // starts writing once this link is up.
                    state = ChannelState.CONNECTED;
                    setState(ChannelState.CONNECTED);

                    logger.debug("Accepted new SPP connection");
                    input = Channels.newChannel(socket.getInputStream());
                    output = Channels.newChannel(socket.getOutputStream());
                    while (true) {
                    	try {
                            int s;

							buf.clear();
                            s = input.read(buf);
							// Each chunk goes to SLIP from offset 0; a chunk it rejects is logged
							// and dropped, and empty reads are skipped.
							if (s > 0 && !slip.input(buf, 0, s)) {
								logger.warn("cannot write out input packets.");
								continue;
							}
                    	}
                    	catch (IOException e) {
                    		logger.info("SPP connection disconnected");
                    		logger.trace("", e);
                    		break;
                    	}
                    }
                    try {
                    	socket.close();
                    } catch (IOException e1) {
                    } finally {
                    	// Cleared so a later closeSockets does not close a finished link again.
                    	socket = null;
                    }
                    // DISCONNECTED and then LISTENING are both posted, so the listener sees the
                    // drop before the worker returns to accept.
                    state = ChannelState.DISCONNECTED;
                    setState(ChannelState.DISCONNECTED);
                    state = ChannelState.LISTENING;
                    setState(ChannelState.LISTENING);
                }
        	}
        	catch (IOException e1) {
        		logger.debug("SPP server connection closed");
        		logger.trace("", e1);
        		// Sockets closed by stop or shutdown set stopped first, so only unexpected accept
        		// failures are reported.
        		if (!isStopped()) {
	                reportFailure();
        		}
        	}
        	finally {
				logger.info("Stopping SPP server");
				slip.detach();
				slip = null;
				closeSockets();
				socket = null;
				serverSocket = null;
        	}
        }

        public String getServiceName() {
        	return serviceName;
        }

        /**
         * Runs on the main thread; the error is reported only if the adapter is still on, so
         * Bluetooth being turned off stops the driver quietly.
         */
        private void reportFailure() {
	        handler.post(new Runnable() {
	        	@Override
	        	public void run() {
	        		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
	                if (!failed) {
		        		if (adapter != null && adapter.isEnabled() && errorListener != null)
		        			errorListener.onError(ErrorListener.ErrorCode.ERROR_START_OUT_OF_RESOURCE);
		        		logger.debug("Reset SPP SlipDriver's state");
		        		stop();
		            }
		            failed = true;
	        	}
	        	});
        }

		@Override
		public void onSlipPacketReady(ByteBuffer buf, int offset, int len) {
			// Packets produced while this worker has no link are dropped.
			switch (state) {
			case CONNECTED:
				try {
					if (output != null) {
						// Bounds the write to the packet: offset 10 and len 40 give position 10
						// and limit 50; a short write is only logged.
						buf.position(offset);
						buf.limit(offset + len);
						if (output.write(buf) < len)
							logger.warn("cannot send out outgoing packets to SPP");
					}
				}
				catch (IOException e) {
					logger.warn("", e);
				}
				break;
			default:
				break;
			}
		}
	}
}
