/*
 * Runs a TCP server on a non-blocking server channel, wrapping each accepted channel in a
 * WifiTransport served on its own thread. startService() launches the acceptor on a single-thread
 * executor and blocks until it has bound or failed; stopService() interrupts it and blocks until
 * its cleanup has finished. The two ConditionVariables carry these handshakes between the caller
 * and the acceptor thread. Each connection task passes the new connection to the listener, waits
 * until that connection's start handler fires, then runs the connection's own selector loop for
 * reads and writes.
 */
package app.renretor.channel.transport;

import android.os.ConditionVariable;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.channels.ClosedSelectorException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.security.InvalidParameterException;
import java.util.Iterator;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.slf4j.Logger;

import app.renretor.util.AppLog;
import uie.renretor.app.UMAProjectorService;

public class WifiServerTransport implements Transport {
	private static Logger logger = AppLog.getNamedLogger("UMA/Transport/WiFi");

	/**
	 * Actual bound address, set after binding, so a request for port 0 reports the assigned port;
	 * null until the first bind.
	 */
	private SocketAddress         localAddress;
	private InetSocketAddress     bindAddress;
	private ServerTransportListener listener;

	private ExecutorService       executor;
	/**
	 * Opened by the acceptor once bound or failed; startService() waits on it.
	 */
	private ConditionVariable     openedSignal = new ConditionVariable();
	/**
	 * Opened at the very end of the acceptor's cleanup; stopService() waits on it.
	 */
	private ConditionVariable     closedSignal = new ConditionVariable();
	private CountDownLatch        latch;


	/**
	 *
	 * @param localAddress TCP socket address at which the server listen to
	 */
	public WifiServerTransport(SocketAddress localAddress) {

		// A null address or any type other than InetSocketAddress is rejected.
		if (localAddress == null || !(localAddress instanceof InetSocketAddress)) {
			throw new InvalidParameterException("address must be an instance of InetSocketAddress");
		}

		this.bindAddress = (InetSocketAddress)localAddress;
	}

	@Override
	public void setServerTransportEventListener(ServerTransportListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean startService() {
		boolean started = false;

		// A null executor means no acceptor is running; the acceptor's cleanup resets it, so the
		// service can start again.
		if (executor == null) {
			logger.debug("Starting Wi-Fi Server Transport");
			// Closed before the acceptor starts so block() waits for this run's open, not an
			// earlier one.
			openedSignal.close();
			closedSignal.close();

			this.executor = Executors.newSingleThreadExecutor();
			executor.submit(new AcceptorTask());
			started = true;

			// Returns true even when binding failed, because the acceptor's finally also opens
			// this signal.
			openedSignal.block();
		}
		else
			logger.warn("Wi-Fi Server Transport already started.");

		return started;
	}

	@Override
	public boolean stopService() {
		if (executor == null || executor.isShutdown()) {
			logger.warn("Wi-Fi Server Transport is not running now");
			return false;
		}

		logger.debug("Stopping Wi-Fi Server Transport");

		// The interrupt wakes the acceptor from select(), and its loop condition then fails.
		executor.shutdownNow();

		// On return the server channel, selector and connection pool have been shut down.
		closedSignal.block();

		return true;
	}

	@Override
	public SocketAddress getLocalSocketAddress() {
		return localAddress;
	}

	private class AcceptorTask implements Runnable {

		@Override
		public void run() {

			Selector 	  selector   = null;
			ServerSocketChannel server     = null;
			ExecutorService handler  = null;
			
			try {

				logger.debug("Start server {}", bindAddress);

                selector = Selector.open();
				server = ServerSocketChannel.open();
				// Set before bind so a restart can reuse the port while old connections linger in
				// TIME_WAIT.
				server.socket().setReuseAddress(true);
				server.socket().bind(bindAddress);
				// The channel must be non-blocking before register, which otherwise throws.
				server.configureBlocking(false);
				server.register(selector, SelectionKey.OP_ACCEPT);

				// Cached pool: each accepted connection keeps its own thread while its task runs.
				handler = Executors.newCachedThreadPool();
				localAddress = server.socket().getLocalSocketAddress();

				openedSignal.open();

				if (latch != null) {
					latch.countDown();
					latch = null;
				}

				while (!Thread.currentThread().isInterrupted()) {

					selector.select(); /* Blocks until one or more channels are ready for I/O */

					Iterator<SelectionKey> keys = selector.selectedKeys().iterator();

					while (keys.hasNext()) {
                        SelectionKey key = keys.next();
                        // The selector never clears its selected set itself, so a handled key must
                        // be removed or it is reported again.
                        keys.remove();

						if (key.isAcceptable()) {
							/* An acceptable channel is ready to accept a new connection */
							SocketChannel worker = server.accept();

							WifiTransport connection = new WifiTransport(worker);

							handler.submit(new ConnectionTask(connection));
						}
					} /* while (keys.hasNext()) */
				} /* while (!Thread.currentThread().isInterrupted()) */
			} catch (BindException e) {
				// A failed bind is also sent to the service's transport handler as message -2
				// carrying the exception.
				logger.error(e.getMessage(), e);

				Handler transportHandler = UMAProjectorService.getTransportHandler();
				if (transportHandler != null) {
					Message msg = new Message();
					msg.what = -2;
					msg.obj  = e;
					transportHandler.sendMessage(msg);
				}
			} catch (IOException e) {
				logger.error(e.getMessage(), e);
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			} finally {

				// Opened here too so a startService() waiting on a failed bind is released.
				openedSignal.open();

				if (handler != null)
					handler.shutdownNow();

				if (server != null)
					try { server.close();   } catch(IOException e) { AppLog.warnThrowable(e); }

				if (selector != null)
					try {
						selector.close();
					} catch (IOException e) {
						logger.warn(e.getMessage(), e);
					}

				// Shut down and cleared so that startService can start a new acceptor.
				if (executor != null)
					executor.shutdown();
				executor = null;

				logger.debug("Stop server {}", bindAddress);

				closedSignal.open();
			}
		}
	}
	
	
	private class ConnectionTask implements Runnable {
		final Object        lock = new Object();
		WifiTransport       connection;
		boolean             started = false;

        /**
         * Sets started under the lock and wakes run(), which waits for this before registering for
         * reads.
         */
        WifiTransport.StartHandler connectionListener = new WifiTransport.StartHandler() {

			@Override
			public boolean onStart() {
				logger.debug("Starting WiFiTransport");

				synchronized (lock) {
					started = true;
					lock.notifyAll();
				}

				return true;
			}
		};
		
		public ConnectionTask(WifiTransport connection) {
			this.connection = connection;
		}
		
		@Override
		public void run() {
			Selector selector = null;

			try {
				logger.debug("Selector open ({})", connection.getRemoteSocketAddress());
				selector = Selector.open();
				connection.setSelector(selector);
				connection.setStartHandler(connectionListener);
				
				if(listener != null)
					listener.onAccept(WifiServerTransport.this, connection);

				// The loop guards against spurious wakeups; on interrupt the flag is restored, so
				// the select loop below never runs.
				synchronized (lock) {
					try {
						while (!started) lock.wait();
					} catch (InterruptedException e) { 
						Thread.currentThread().interrupt();
					}
				}
				
				// Registered only after start, so no reads are handled before the connection has
				// started.
				SelectionKey key = connection.getChannel().register(selector, SelectionKey.OP_READ);
				
				while (!Thread.currentThread().isInterrupted()) {
					
					// Write interest is added only while writes are pending and dropped after one
					// handleWrite, so select() does not keep waking for an always-writable
					// channel.
					if(connection.hasPendingWrites())
						key.interestOps(SelectionKey.OP_WRITE | SelectionKey.OP_READ);
					
					/* Blocks until one or more channels are ready for I/O */
					selector.select();

					Iterator<SelectionKey> keys = selector.selectedKeys().iterator();
						
					while (keys.hasNext()) {
						SelectionKey selectionKey = keys.next();
						keys.remove();
				
						// A key both readable and writable is only read this pass; write interest
						// stays set, so the write is served on a later pass.
						if (selectionKey.isReadable()) {
							connection.handleRead(selectionKey);
						}
						else if (selectionKey.isWritable()) {
							connection.handleWrite(selectionKey);
							selectionKey.interestOps(SelectionKey.OP_READ);
						}
					}
				}
			} catch(ClosedSelectorException e) {
				// Thrown when the selector is closed while in use; nulling it skips a second
				// close.
				logger.debug("Selector closed");
				// the selector is already closed
				selector = null;
			} catch(Exception e) {
				AppLog.warnThrowable(e);
			} finally {
				try {
					if (selector != null) {
						logger.debug("Selector closed ({})", connection.getRemoteSocketAddress());
						selector.close();
					}
				} catch (IOException e) { }
				
				logger.debug("WiFiServerTransport: WorkerTask ended.");
			}
		}
	}
}
