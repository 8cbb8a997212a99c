/*
 * Connects a linker layer to Bluetooth RFCOMM sockets: callers use static functions to connect,
 * accept, send, receive and close, and every outcome comes back asynchronously through
 * LinkerWrapperListener callbacks keyed by an int connection handle. initialize must run first. It
 * stores the adapter and listener, creates the shared send queue and the handle-to-connection
 * table, and starts one sender, one acceptor and one connector thread. Connect and accept requests
 * reach their threads through semaphores; each successful connection is registered in the table
 * and gets its own receiver thread, which reads only when asked by asyncRecv. Outgoing packets
 * from all connections pass through the one bounded queue that the sender thread drains, and a
 * connection is torn down by closeConnection or when its receiver thread hits an error.
 */
package com.fenvovel.tnlink.bluetooth;

import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;

//used to call datareceived or datasent, this is also the interface of linker layer

public class AndroidLinkerWrapper {

	/**
	 * Service record UUID passed to the connector and acceptor by discoverAndConnect and
	 * advertiseAndAccept, and the acceptor's default, so both ends look for the same record.
	 */
	public static final UUID serviceUUID = UUID.fromString("12021101-0000-1000-8000-00805f9b34fb");

	/**
	 * One queued outgoing packet, tied to the socket it must be written to so the sender thread
	 * and cleanupSendBuffer can match it.
	 */
	private static class WriteBuffer implements Comparable<WriteBuffer>{

		public BluetoothSocketInterface socket;
		public byte [] data;
		public byte priority;

		public WriteBuffer(BluetoothSocketInterface socket, byte [] data, byte priority){
			this.socket = socket;
			this.data = data;
			this.priority = priority;
		}

		/*
		 * higher priority packet sends first
		 */
		@Override
		public int compareTo(WriteBuffer buf) {
			// Returns the other buffer's priority minus this one's, so a higher priority compares
			// as smaller and sorts earlier; e.g. this=1, other=3 gives 2, placing this after the
			// other. Byte values keep the difference within -255..255, so it cannot overflow.
			return buf.priority - this.priority;
		}

		@Override
		public String toString(){ 
			// Shown in queue dumps as the packet length only, so sendData logs the queue as e.g.
			// "[120, 900]".
			return "" + this.data.length; 
		}
	}

	/**
	 * Pairs an open socket with its receiver thread under an int handle, which is how callers and
	 * callbacks name a connection.
	 */
	private static class ConnectionState {
		/**
		 * Starts from a random value in 1..2147483646 and each constructor pre-increments it, so
		 * the first handle lies in 2..2147483647 and 0, which the failure callbacks use, is not
		 * handed out at the start.
		 */
		private static int lastUsedConnectionHandle = new Random().nextInt(2147483646) + 1;
		public ConnectionState(BluetoothSocketInterface _socket, ReceiverThread _receiverThread) {
			this.receiverThread = _receiverThread; 
			this.socket = _socket;
			// The class-wide lock stops the acceptor and connector threads, which both create
			// connections, from getting the same handle.
			synchronized(lock) {
				this.handle = ++lastUsedConnectionHandle;
			}
		}
		public int handle;
		public BluetoothSocketInterface socket;
		public ReceiverThread receiverThread;
		private static Object lock = new Object();
	}

	/**
	 * Runs on the acceptor thread after each accept attempt.
	 */
	private AcceptorThread.Listener mAcceptorListener = new AcceptorThread.Listener() {
		public void onConnected(BluetoothSocketInterface socket) {
			if (twListener == null) {
				Log.e("TnLink-java", "twListener is null");
				return;
			}
			if (socket != null) {
				ReceiverThread receiverThread = new ReceiverThread(socket);
				Log.d("TnLink-java", "AcceptorThread created receiverThread ");
				// The connection is put in the table before its receiver thread starts and before
				// the listener hears of it, so a call such as asyncRecv on that handle from inside
				// the callback already finds it.
				ConnectionState connInfo = new ConnectionState(socket, receiverThread);
				receiverThread.setConnectionHandle(connInfo.handle);
				synchronized(activeSockets) {
					activeSockets.put(connInfo.handle, connInfo);
				}
				receiverThread.start();
				Log.d("TnLink-java", "[AcceptorThread] starter ReceiverThread[" + socket + ", calling onAcceptConnection()");
				twListener.onWrapperAcceptConnection(connInfo.handle, true);
			}
			else {
				// A null socket means the accept failed; the failure is reported with handle 0.
				twListener.onWrapperAcceptConnection(0, false);
			}
		}
	};

	private static class SenderThread extends Thread {
		public boolean cancelled;
		public SenderThread() {
			setName("SenderThread");
		}

		/**
		 * Writes the packet in chunks of at most 900 bytes, flushing after each; e.g. 2000 bytes
		 * go out as 900, 900 and 200, while exactly 900 skips the loop and goes out as one write.
		 * The buffered wrapper is flushed rather than closed, since closing it would close the
		 * socket's own stream.
		 */
		private void sendPacket(BluetoothSocketInterface socket, byte[] buffer) throws IOException {
			int MAX_CHUNK_SIZE = 900;
			Log.d("TnLink-java","Get the outputstream for the Socket");
			BufferedOutputStream os = new BufferedOutputStream(socket.getOutputStream());
			Log.d("TnLink-java","Write the packet length and data on outputstream");
			int length =  buffer.length;
			int index = 0;
			while(length > MAX_CHUNK_SIZE){
				os.write(buffer, index, MAX_CHUNK_SIZE);
				os.flush();
				index += MAX_CHUNK_SIZE;
				length -= MAX_CHUNK_SIZE;
			}
			os.write(buffer, index, length);
			os.flush();
			Log.d("TnLink-java","Sendpacket: finished writing the packet data on outputstream");
		}

		@Override
		public void run() {
			Log.d("TnLink-java", "SenderThread started");
			for (;!cancelled;) {
				WriteBuffer ibuf = null;
				try {
					Log.d("TnLink-java", "SenderThread blocking for a packet on the sendQueue");
					// Blocks until a packet is queued; packets from all connections are written
					// one at a time in this one thread.
					ibuf = sendQueue.take();
					Log.d("TnLink-java", "SenderThread retrieved a packet on the sendQueue, sending it");
					sendPacket(ibuf.socket, ibuf.data);
					Log.d("TnLink-java", "SenderThread completed sending a packet");
					
					// Reports the byte count sent; getConnectionHandle yields 0 if the connection
					// was removed meanwhile.
					twListener.onWrapperSendComplete(getConnectionHandle(ibuf.socket), ibuf.data.length, true);
				} catch (InterruptedException e) {
					Log.d("TnLink-java", "SenderThread interrupted");
					// Clears the interrupt flag so the next take does not fail at once; the loop
					// goes on unless cancelled is set.
					Thread.interrupted();
				} catch (IOException e) {
					// ibuf is set whenever this is reached: only sendPacket throws IOException,
					// and it runs after take has returned.
					Log.d("TnLink-java", "IOException in sender thread, need to cleanup the sendQueue");
					// This socket's queued packets are dropped, then failure is reported with length 0.
					cleanupSendBuffer(ibuf.socket);
					twListener.onWrapperSendComplete(getConnectionHandle(ibuf.socket), 0, false);
				}
			}
			Log.d("TnLink-java", "SenderThread exited runloop, terminating");
		}
	}

	/**
	 * Only hands the request to the connector thread; true means it was queued, and the real
	 * result arrives later through onWrapperConnect.
	 */
	static boolean discoverAndConnect() {
		//		connect already scanned devices.
		Log.d("TnLink-java","[AndroidLinkerWrapper::discoverAndconnect()] called");
		if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
			UUID uuid = serviceUUID;
			Log.d("TnLink-java", "connect with uuid : " + uuid);
			return connectorThread.initiateConnect(uuid);
		}
		Log.d("TnLink-java","BluetoothAdapter =" + bluetoothAdapter + "bluetoothAdapter.isEnabled() = " + (bluetoothAdapter != null && bluetoothAdapter.isEnabled()));
		return false;
	}

	/**
	 * Returns false if there is no adapter, Bluetooth is off, or an accept is already in progress;
	 * otherwise the outcome arrives later through onWrapperAcceptConnection.
	 */
	static boolean advertiseAndAccept() {
		if (bluetoothAdapter == null) {
			Log.d("TnLink-java", "[BlutoothUtil]: adapter not initialized!");
			return false;
		}

		if (isBluetoothOpened()) {
			UUID uuid = serviceUUID;
			Log.d("TnLink-java", "devlog : initiateAccept with uuid : " + uuid);
			return acceptorThread.initiateAccept("TnLink", uuid, getInstance().mAcceptorListener);
		}
		else {
			Log.d("TnLink-java", "isBluetoothOpened return false");
		}
		return false;
	}

	/**
	 * Returns false only for an unknown handle; completion or failure of the write is reported
	 * later by the sender thread through onWrapperSendComplete.
	 */
	static boolean asyncSend(int connectionHandle, byte[] buffer) {
		ConnectionState connInfo = getConnectionState(connectionHandle);
		if (connInfo != null) {
			sendData(connInfo.socket, buffer);
			return true;
		}
		else {
			Log.d("TnLink-java","Error: Socket not found in the activeSocket table for ConnectionHandle " + connectionHandle);
		}
		return false;
	}

	/**
	 * Asks the connection's receiver thread to read exactly buffersize bytes, delivered later
	 * through onWrapperReceive; fails if the handle is unknown or an earlier receive on it has not
	 * completed.
	 */
	static boolean asyncRecv(int connectionHandle, int buffersize){
		ConnectionState connInfo = getConnectionState(connectionHandle);
		if (connInfo != null) {
			return connInfo.receiverThread.initiateReceive(buffersize);
		}
		else {
			Log.d("TnLink-java","Error: ConnectionState for ConnectionHandle " + connectionHandle + " not found in the activeSocket table");
		}
		return false;
	}

	/**
	 * Removes the connection, cancels and interrupts its receiver thread and closes the socket
	 * without waiting; the woken receiver thread then still reports the disconnect through
	 * onWrapperReceive with null data. An unknown handle is only logged, so closing twice does no
	 * harm.
	 */
	static void closeConnection(int connectionHandle) {
		ConnectionState connInfo = getConnectionState(connectionHandle);
		if (connInfo != null) {
			cleanupSocket(connInfo, true, true, false);
		}
		else {
			Log.d("TnLink-java","ConnectionState for ConnectionHandle " + connectionHandle + " not found in the activeSocket table, Socket already closed");
		}
	}

	private static boolean sendData(BluetoothSocketInterface socket, byte[] buffer) {
		// Ordinary packets use priority 0.
		return sendData(socket, buffer, (byte)0);
	}

	/**
	 * Non-blocking: offer fails at once when the queue already holds 100 packets, and the packet
	 * is then dropped. Null socket, null buffer and empty buffer are rejected before queuing.
	 */
	private static boolean sendData(BluetoothSocketInterface socket, byte[] buffer, byte priority) {
		if ((socket != null) && (buffer != null) && (buffer.length != 0)) {
			boolean result = sendQueue.offer(new WriteBuffer(socket, buffer, priority));
			int qlength = sendQueue.size();
			String qcontents = (qlength > 0) ? sendQueue.toString() : "[]";
			if (result) 
				Log.d("TnLink-java", "[AndroidLinkerWrapper:sendData()] Successfully stored data packet in the send queue, Queue length = " + 
						qlength + ", Queue contents = " + qcontents);
			else
				Log.d("TnLink-java", "[AndroidLinkerWrapper:sendData()] Send Queue Full, dropped data packet, Queue contents = " + qcontents);
			return result;
		}
		Log.d("TnLink-java", "[AndroidLinkerWrapper::sendData()] Parameter error: null socket or null buffer or zero size buffer");
		return false;
	}

	/**
	 * Reads on one connection only when asked: each request sets bytesToReceive and releases the
	 * semaphore, and the thread then reads that many bytes and hands them to the listener. A
	 * nonzero bytesToReceive marks a request still outstanding.
	 */
	private static class ReceiverThread extends Thread {
		private Semaphore requestAvailable;
		private BluetoothSocketInterface socket;
		private InputStream istream;
		private int connectionHandle;
		private boolean cancelled;
		private int bytesToReceive;

		public ReceiverThread(BluetoothSocketInterface socket) {
			this.socket = socket;
			this.cancelled = false;
			this.requestAvailable = new Semaphore(0);
			setName("ReceiverThread");
			this.bytesToReceive = 0;
		}
		
		public void setConnectionHandle(int connectionHandle) {
			this.connectionHandle = connectionHandle;
		}

		public void cancel() {
			cancelled = true;
		}

		/**
		 * The size is stored before the release, so the thread sees it when its acquire returns. A
		 * request of 0 passes the check and wakes the thread, which then neither reads nor calls
		 * back.
		 */
		public boolean initiateReceive(int bytesToReceive) {
			if (this.bytesToReceive != 0) {
				Log.d("TnLink-java","initiateReceive called while a receive is ongoing, this is an illegal operation. returning false");
				return false;
			}
			this.bytesToReceive = bytesToReceive;
			this.requestAvailable.release();
			return true;
		}

		/**
		 * read may return fewer bytes than asked, so it loops until the buffer is full; end of
		 * stream (-1) becomes an IOException, which ends the thread.
		 */
		private void readUntilError(byte[] buffer) throws IOException {
			int remaining = buffer.length;
			int total = 0;
			while (!cancelled && total < remaining) {
				int read = istream.read(buffer, total, remaining - total);
				if (read < 0) {
					throw new IOException("end of stream");
				}
				total += read;
			}
		}

		public void run() {
			Log.d("TnLink-java","Starting ReceiverThread for socket " + socket);
			try {
				byte [] pkt_data = null;
				istream = socket.getInputStream();
				Log.d("TnLink-java","ReceiverThread init the InputStream for socket " + socket);
				Log.d("TnLink-java","ReceiverThread[" + socket + "]: starting receiveLoop");
				for (;!cancelled;) {
					// Blocks here between requests; an interrupt from closeConnection ends the
					// wait with InterruptedException.
					requestAvailable.acquire();
					pkt_data = null;
					if (this.bytesToReceive > 0) {
						Log.d("TnLink-java","devlog: read " + bytesToReceive + " bytes");
						pkt_data = new byte[bytesToReceive];
						readUntilError(pkt_data);
						Log.d("TnLink-java","devlog: read " + bytesToReceive + " bytes return.");
					}

					if (pkt_data != null) {
						// Cleared before the callback, so the listener may call asyncRecv again
						// from inside onWrapperReceive.
						bytesToReceive = 0;
						Log.d("TnLink-java","devlog: call onWrapperReceive");
						twListener.onWrapperReceive(connectionHandle, pkt_data.length, pkt_data, true);
						Log.d("TnLink-java","Returned from onWrapperReceive()");
					}
				}
			} catch (IOException e) {
				Log.d("TnLink-java","Error Happend in Receiver thread, cancelling and terminating");
				Log.d("TnLink-java",e.getMessage());
				cancel(); /* Cancel the thread */
			} catch (InterruptedException e) {
				Log.d("TnLink-java","ReceiverThread interrupted, terminating, message = " + e.getMessage());
				cancel();
			}
			// However the loop ended, pending writes for this socket are dropped, the connection
			// is removed and closed if still registered, and the disconnect is reported.
			Log.d("TnLink-java","Cleaning up before terminating the ReceiverThread[" + socket + "]");
			/* clean up the send buffer of the pending write buffers */
			cleanupSendBuffer(socket);
			Log.d("TnLink-java","Send buffer cleaned up for socket [" + socket + "]"); 
			ConnectionState connInfo = getConnectionState(this.connectionHandle);
			if (connInfo != null) {
				// All flags are false because the thread is cleaning up after itself: it needs no
				// cancel or interrupt and must not join itself. If closeConnection already removed
				// the entry, this step is skipped.
				cleanupSocket(connInfo, false, false, false);
			}
			Log.d("TnLink-java", "Closed socket [" + socket + "], Triggering onDisconnect() on the Tnlnk");
			// Disconnect is signalled as length 0, null data and a false success flag.
			twListener.onWrapperReceive(this.connectionHandle,0/*pkt_data_len*/, null /* no data available since socket disconnected*/, false /* success flag*/);
			Log.d("TnLink-java", "Terminating ReceiverThread[" + socket + "]");
		}
	};


	/**
	 * Serves connect requests one at a time; each semaphore release triggers one pass over the
	 * paired devices.
	 */
	private static class ConnectorThread extends Thread { 
		private UUID serviceClassId;
		private boolean cancelled = false;
		private Semaphore requestAvailable;

		public ConnectorThread() {
			requestAvailable = new Semaphore(0);
			setName("ConnectorThread");
		}

		/**
		 * Always returns true; a request made while one is running is kept as a further permit and
		 * runs after it.
		 */
		public boolean initiateConnect(UUID scid) {
			serviceClassId = scid;
			requestAvailable.release();
			return true;
		}

		public void run() {
			Log.d("TnLink-java", "ConnectorThread started");
			while (!cancelled) {
				try {
					requestAvailable.acquire();

					BluetoothSocketInterface socket = null;

					// do connect here.
					if (!bluetoothAdapter.isEnabled()) {
						// Bluetooth is off, so the request fails at once with handle 0.
						twListener.onWrapperConnect(0, false);
						continue;
					}

					Set<BluetoothDeviceInterface> pairedDevicesSet = bluetoothAdapter.getBondedDevices();
					Log.d("TnLink-java","Total " + pairedDevicesSet.size() + " devices found in paired device list, trying to connecto to each of them");
					boolean connectionSuccess = false;

					// Tries paired devices in the set's iteration order and keeps the first that
					// connects; an empty set ends in a failure callback.
					for (BluetoothDeviceInterface deviceIterator : pairedDevicesSet) {
						try { 
							Log.d("TnLink-java", "Attempting connection to " + deviceIterator.getAddress());
							socket = deviceIterator.createRfcommSocketToServiceRecord(serviceClassId);
							bluetoothAdapter.cancelDiscovery();
							socket.connect(); 
							Log.d("TnLink-java","[ConnectorThread] Successfully connected to device " +  deviceIterator.getAddress() + ", creating receiverThread");
							/* if we are here socket is created */
							/*create a thread to receive data from the socket*/
							ReceiverThread receiverThread = new ReceiverThread(socket);
							// Registered before the receiver starts and before onWrapperConnect,
							// as in the accept path.
							ConnectionState connInfo = new ConnectionState(socket, receiverThread);
							receiverThread.setConnectionHandle(connInfo.handle);
							synchronized(activeSockets) {
								activeSockets.put(connInfo.handle, connInfo);
							}
							receiverThread.start();
							Log.d("TnLink-java","[ConnectorThread] started receiverThread[" + socket + "], posting onConnect()");
							twListener.onWrapperConnect(connInfo.handle, true);
							connectionSuccess = true;
							break; 
						} catch (     IOException e2)         { Log.d("TnLink-java", "IOException while connecting to device "        + deviceIterator.getAddress() + ", error = " + e2  + "\nTrying next device");
							// A failed socket is closed before the next device is tried; an error
							// while closing is ignored.
							if (socket != null) {
								try {
									socket.close();
								} catch (IOException e3) {
									Log.d("TnLink-java", "IOException during closing socket, ignoring the exception");
								}
								socket = null;
							}
						} 
						catch (NullPointerException e2) { Log.e("TnLink-java", "NullPointerException while connecting to device "  + deviceIterator.getAddress() + ", error = " + e2 + "\nTrying next device"); }
					}
					// Handle 0 with false is reported when no device connected.
					if(!connectionSuccess) {
						twListener.onWrapperConnect(0, false);
					}
				} catch (InterruptedException e) {
					// The connection is cancelled.
					Log.d("TnLink-java", "ConnectorThread interrupted.");
					Thread.interrupted();

				}
			}	

			Log.d("TnLink-java", "ConnectorThread Cancelled, Terminating");
		}
	};


	/**
	 * Serves accept requests one at a time: each request opens a fresh RFCOMM server socket, waits
	 * for one incoming connection, closes the server socket and hands the result to the listener.
	 */
	private static class AcceptorThread extends Thread {
		private UUID serviceClassId;
		private String serviceName;
		private BluetoothServerSocketInterface serverSocket = null;
		private Listener listener = null;
		private Semaphore requestAvailable = new Semaphore(0);
		private volatile boolean cancelled = false;
		/**
		 * True from the moment a request is taken until the next wait, so initiateAccept refuses a
		 * request that would overlap; volatile because callers read it on their own threads.
		 */
		private volatile boolean isListening = false;
		interface Listener {
			void onConnected(BluetoothSocketInterface socket);
		}

		public AcceptorThread() {
			setName("AcceptorThread");
			serviceClassId = AndroidLinkerWrapper.serviceUUID;
			serviceName = "TnLink";
		}

		/**
		 * The listener and names are stored before the release, so the thread sees them when its
		 * acquire returns.
		 */
		public boolean initiateAccept(String serviceName, UUID scid, Listener listener) {
			if (isListening) {
				Log.w("TnLink-java", "accept in progress, ignore the initiateAccept call");
				return false;
			}
			this.listener = listener;
			serviceClassId = scid;
			this.serviceName = serviceName;
			Log.d("TnLink-java", "initiate accept, release semaphore");
			requestAvailable.release();
			return true;
		}

		public void run() {
			Log.d("TnLink-java", "AcceptorThread started");
			try {

				for (;!cancelled;) {
					isListening = false;
					requestAvailable.acquire();
					BluetoothSocketInterface socket = null;
					try {
						Log.d("TnLink-java", "AcceptorThread creating the rfcomm server socket");
						isListening = true;
						serverSocket = bluetoothAdapter.listenUsingRfcommWithServiceRecord( serviceName, serviceClassId);
						// Blocking 
						Log.d("TnLink-java", "AcceptorThread created the rfcomm server socket, bocking on accept() call");

						// Waits for one client with a timeout value of 15000; the server socket is
						// closed right after, so each request yields at most one connection.
						socket = serverSocket.accept(15000);

						Log.d("TnLink-java", "AcceptorThread returned from accept() call, closing serverSocket");
						serverSocket.close();
						Log.d("TnLink-java", "AcceptorThread closed serverSocket, creating receiverThread ");

						serverSocket = null;
						if (listener != null) {
							listener.onConnected(socket);
						}
					} catch (IOException e) {
						// Any IOException, from opening the server socket or from accept, closes
						// the server socket if it was opened and reports a null socket, which the
						// listener turns into a failure callback.
						if (serverSocket != null) {
							try {
								serverSocket.close();
							} catch (IOException e1) {
								Log.e("TnLink-java", "IOException when close serversocket : " + (e1.getMessage() == null ? "null" : e1.getMessage()));
							}
							serverSocket = null;
						}
						Log.d("TnLink-java", "[BlutoothUtil::AcceptorThread]: exception in accept() call");
						Log.e("TnLink-java", "IOEXception : " + (e.getMessage() == null ? "null" : e.getMessage()));
						if (listener != null) {
							listener.onConnected(null);
						}
					}
				}
			} catch(InterruptedException e2) {
				// An interrupt while waiting for a request ends this thread, whereas the connector
				// thread keeps looping.
				Log.d("TnLink-java", "[AndroidLinkerWrapper::AcceptorThread] interrupted, will terminate");
				Thread.interrupted();
			}
			isListening = false;
			Log.d("TnLink-java", "[AndroidLinkerWrapper::AcceptorThread] terminating");
		}
	}

	/**
	 * Maps handle to connection; every access synchronizes on this map because callers and the
	 * acceptor, connector, sender and receiver threads all use it.
	 */
	private static Map<Integer, ConnectionState> activeSockets;
	private static ConnectorThread connectorThread;
	private static AcceptorThread acceptorThread;
	/**
	 * Shared by all connections with capacity 100, filled by sendData and drained only by the
	 * sender thread.
	 */
	private static LinkedBlockingQueue<WriteBuffer> sendQueue;
	private static SenderThread senderThread;
	private static BluetoothRadioInterface bluetoothAdapter;
	private static LinkerWrapperListener twListener;
	private  static boolean isBluetoothOpened = false;
 
	/**
	 * Used only to reach mAcceptorListener from the static advertiseAndAccept.
	 */
	private static AndroidLinkerWrapper instance = new AndroidLinkerWrapper();

	/**
	 * Uses the platform Bluetooth factory.
	 */
	public static boolean initialize(final LinkerWrapperListener listener) {
		return initialize(listener, new AndroidBluetoothFactory());
	}
	/**
	 * initialization of the TW LinkerWrapper, need to call this before invoking any LinkerWrapper interface functions
	 *
	 * @return true if initialization succeeds
	 *         false if initialization fails
	 */
	public static boolean initialize(final LinkerWrapperListener listener, BluetoothFactory factory) {
		// A null adapter returns false before anything else is set up, so no thread starts.
		bluetoothAdapter = factory.getBluetoothRadioAdapter();

		if(bluetoothAdapter == null)  {
			Log.d("TnLink-java", "BluetoothAdapter null");
			return false;
		}
		
		twListener = listener;

		// The queue and table are created before any thread starts, since each thread uses them
		// right away.
		sendQueue = new LinkedBlockingQueue<WriteBuffer>(100);
		//initialize the active socket data structura
		activeSockets = new HashMap<Integer, ConnectionState>();

		//create sender threads
		senderThread = new SenderThread();
		senderThread.start();

		//create acceptor threads
		acceptorThread = new AcceptorThread();
		acceptorThread.start();

		//create connector threads
		connectorThread = new ConnectorThread();
		connectorThread.start();

		//sending message to notify Android Init Complete.
		listener.onWrapperInit();

		return true;
	}

	/**
	 * Returns null for an unknown or already removed handle.
	 */
	private static ConnectionState getConnectionState(int handle) {
		/* find the corresponding socket */
		ConnectionState socketState = null;
		synchronized(activeSockets) {
			socketState = activeSockets.get(handle);
		}
		return socketState;
	}

	/**
	 * Copies the connections under the lock, then looks outside it for the one holding this exact
	 * socket object; returns 0 when none matches, e.g. after the connection was cleaned up.
	 */
	private static int getConnectionHandle(BluetoothSocketInterface socket) {
		int handle = 0;
		/* find the corresponding socket */
		List<ConnectionState> socketStates = null;
		synchronized(activeSockets) {
			socketStates = new ArrayList<ConnectionState>(activeSockets.values());
		}
		for (ConnectionState cs : socketStates) {
			if (cs.socket == socket) {
				handle = cs.handle;
				break;
			}
		}
		return handle;
	}

	/**
	 * Drops every queued packet for this socket; the queue's iterator supports remove while other
	 * threads offer and take.
	 */
	private static void cleanupSendBuffer(BluetoothSocketInterface socketToCleanup) {
		Iterator<WriteBuffer> it = sendQueue.iterator();
		while (it.hasNext()) {
			if (it.next().socket == socketToCleanup) {
				it.remove();
			}
		}
	}

	/**
	 * Removing the entry under the lock lets only the first caller go on; a later caller finds
	 * nothing and returns, so the socket is closed once. join makes the caller wait until the
	 * receiver thread has ended.
	 */
	private static void cleanupSocket(ConnectionState connInfo, boolean cancelReceiver, boolean interruptReceiver, boolean join) {
		ReceiverThread receiverThread = null;
		BluetoothSocketInterface socket = null;
		synchronized(activeSockets) {
			ConnectionState value = activeSockets.remove(connInfo.handle);
			if (value == null) {
				Log.d("TnLink-java", "ConnectionHandle not found in ActiveSocket table, possibly cleand up already, returning without doing anything");
				return;
			}
			receiverThread = value.receiverThread;
			socket = value.socket;
		}
		Log.d("TnLink-java", "ActiveSocket table cleaned up for socket [" + socket + "], closing the socket now");
		if (receiverThread == null) return;
		if (cancelReceiver) receiverThread.cancel();
		if (interruptReceiver) receiverThread.interrupt();		
		try {
			socket.close();
		} catch (IOException e) {
			Log.d("TnLink-java", "IOException during closing socket, ignoring the exception");
		}
		Log.d("TnLink-java", "Closed socket [" + socket + "]");
		if (join) {
			try {
				Log.d("TnLink-java", "cleanupSocket(): waiting to join receiverThread for socket" + socket);
				receiverThread.join();
				Log.d("TnLink-java", "cleanupSocket(): done waiting to join for receiverThread[" + socket +"], isalive = " + receiverThread.isAlive());
			} catch (InterruptedException e2) {
				Log.d("TnLink-java", "cleanupSocket(): interrupted while joining receiverThread");
				Thread.interrupted();
			}
		}
	}

	/**
	 * Creates an adapter from the platform factory if none is set, then reports whether Bluetooth
	 * is on.
	 */
	private synchronized static boolean isBluetoothOpened() {
		if (bluetoothAdapter == null) {
			bluetoothAdapter = new AndroidBluetoothFactory().getBluetoothRadioAdapter();
			if (bluetoothAdapter == null)
				return false;
		}
		return bluetoothAdapter.isEnabled();
	}

	public static AndroidLinkerWrapper getInstance() {
		return instance;
	}

}
