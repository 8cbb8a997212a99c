/*
 * Runs one TCP link over Wi-Fi, found by UDP broadcast discovery on port 6060, with a single
 * worker thread driving a non-blocking selector. The client side broadcasts a discovery frame and
 * repeats it whenever a 5-second select returns no keys in state 1. When a response arrives, it
 * connects to the sender's IP at the port the response carries. The server side answers discovery
 * datagrams with its listening port and accepts the first TCP client. Once linked, asyncSendBytes
 * and asyncRecvBytes only stage one pending send and one pending read length; the worker does the
 * I/O and reports through the base-class callbacks. The state, sendPending and toRead fields are
 * shared between caller threads and the worker, the last two under the object's lock.
 */
package com.fenvovel.tnlink.wifi;

import com.fenvovel.carconnect.logging.Log;
import com.fenvovel.tnlink.ConnectionBase;
import com.fenvovel.tnlink.ConnectionListener;
import com.fenvovel.tnlink.DiscoveryResponse;
import com.fenvovel.tnlink.Frame;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.ClosedSelectorException;
import java.nio.channels.DatagramChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.Set;

public class Connection extends ConnectionBase {
	protected String logTag="tnlink-wifi";
	// States: 0 idle, 1 discovery request sent, 2 listening for discovery (flag),
	// 4 listening for connection (flag), 8 connecting, 16 connected, 32 closing, 64 closed.
	protected int state = 0;
	DatagramChannel discoveryChannel = null;
	private SocketChannel socketChannel = null;
	private ServerSocketChannel ssc = null;
	/**
	 * Port advertised in discovery responses; listenServer sets it to 6070, or to the
	 * system-chosen port if binding 6070 fails.
	 */
	private int listenport = 6070;
	/**
	 * True from the moment send copies data into sendBuf until sendNow has written all of it;
	 * while it is true, further sends return -1.
	 */
	private boolean sendPending = false;
	/**
	 * Holds one outgoing message from the flip in send until sendNow drains it; it grows to the
	 * message length when 64 KiB is too small and never shrinks.
	 */
	private ByteBuffer sendBuf = ByteBuffer.allocate(64 * 1024);
	
	/**
	 * Byte count requested by asyncRecvBytes; zero means no read is pending, and readNow resets it
	 * to zero once recvBuf is full.
	 */
	private int toRead = 0;
	/**
	 * Sized to toRead when a new message starts; its position carries a partial message across
	 * selector wakeups.
	 */
	private ByteBuffer recvBuf = ByteBuffer.wrap(new byte[4]);
	private WorkThread workThread;
	public ConnectionListener listener;
	Selector selector;
    
	
	/**
	 * Opens the selector and creates the worker thread but does not start it; if opening the
	 * selector throws, the exception is printed and neither field is assigned.
	 */
	public Connection(ConnectionListener connectionListener) {
		super(connectionListener);
        this.listener = connectionListener;
        try {
        	selector = Selector.open();
        	workThread = new WorkThread();
        	workThread.setName(logTag);
        } catch (IOException e) {
           e.printStackTrace();
        }
	}

	/**
	 * Moves to state 32, stops the worker, closes every registered channel and the selector, then
	 * ends in state 64; a repeated call returns at once. onDisconnect fires only if the state was
	 * 16 when close began, so closing during discovery or connecting reports nothing.
	 */
	@Override
	public void close() {
        Log.d(logTag, "Initiating a close. state = " + state);
        if (state == 64 || state == 32) return; // Already closing/closed.
  
        // Kept before state is overwritten, so the disconnect decision below sees the state the
        // link was really in.
        int savedState = state;
  
        // Setting 32 first makes a re-entrant close, such as the one the worker makes after an
        // IOException, return at the guard above.
        state = 32;
        
        if (workThread != null) {
        	Log.d(logTag, "Cleaning up workThread");
            workThread.cancel();
        }
        if (selector.isOpen()) {
            // Every channel still registered is closed, whichever of the discovery, server and
            // data channels exist at this point.
            Set allKeys = selector.keys();
            Iterator i = allKeys.iterator();
            Log.d(logTag, "ConnectionThread: close all channels and cancel all the keys : " + allKeys.size());
            while (i.hasNext()) {
                SelectionKey key = (SelectionKey) i.next();
                try {
                    key.channel().close();
                } catch (IOException e) {
              	   Log.e(logTag, "IOException when close channel");
              	   e.printStackTrace();
                }
                key.cancel();
            }
            try {
                // Any later select in the worker then throws ClosedSelectorException, which its
                // loop logs before seeing isCanceled and exiting.
                selector.close();
            } catch (IOException e) {
         	   Log.e(logTag, "IOException when close Selector");
         	   e.printStackTrace();
            }
        }
        if (savedState == 16) {
		Log.d(logTag, "connection : " + this);
		   super.onDisconnect();
        }
 
           state = 64;
        Log.d(logTag, "Done with closing");	
	}
    
  	@Override
	protected void onReceive(byte[] result) {
  		super.onReceive(result);
	}

	@Override
	protected void onSendComplete() {
		super.onSendComplete();
	}

	/**
	 * Only queues the bytes; completion is signalled later through onSendComplete on the worker
	 * thread.
	 */
	@Override
	protected int asyncSendBytes(byte[] bytes) {
		return send(bytes);
	}

	/**
	 * Records how many bytes the next message has, and readNow fills exactly that many before
	 * calling onReceive. A count of zero or less is rejected. A request made while another is
	 * pending is also rejected: asking for 4 and then 10 before the 4 arrive returns false for the
	 * 10.
	 */
	@Override
	protected boolean asyncRecvBytes(int bytesToReceive) {
		Log.d(logTag, "Connection::asyncRecvBytes: "+bytesToReceive + "B requested");
		if(bytesToReceive<=0){
			Log.e(logTag,"Invalid parameters : bytesToReceive = "+bytesToReceive);
			return false;
		}
		synchronized (this) {
			if(toRead!=0){
				new Throwable("Previous read is not complete").printStackTrace();
				return false;
			}
			toRead = bytesToReceive;
			return true;
		}
	}

	/**
	 * Client entry, allowed only from state 0: it sends the first discovery broadcast and then
	 * starts the worker, which handles the response and the TCP connect. If sending fails, it
	 * closes the discovery channel and the selector and returns false without starting the thread.
	 */
	@Override
	public boolean asyncConnect() {
		Log.d("zxshi", "@asyncConnect");
		
		if(state != 0){
			Log.e(logTag,"Already Connecting. connection : " + this);
			return false;
		}
        try {
			sendDiscoveryReq();
		} catch (IOException e) {
			// Reset to 0 because sendDiscoveryReq may already have set state 1 before its send
			// threw.
			state = 0;
			try {
				if (discoveryChannel != null) discoveryChannel.close();
				selector.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
			return false;
		}
        Log.d("zxshi", "start workThread @asyncConnect");
        workThread.start();
        return true;
	}

	/**
	 * Server entry: opens the discovery listener on UDP 6060 and the TCP server socket, which
	 * leaves state with flags 2 and 4 set (6), then starts the worker.
	 */
	@Override
	public boolean asyncAccept() {
        Log.e("zxshi", "@asyncAccept. connection : " + this);		
		if (state != 0) {
          Log.e(logTag, "Already Connecting");
          return false;
        }
        try {
	        listenDiscoveryReq();
	        listenServer();
		} catch (IOException e) {
			state = 0;
			try {
				if (discoveryChannel != null) discoveryChannel.close();
				if (ssc != null) ssc.close();
				selector.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
			return false;
		}
        Log.e("zxshi", "start work thread @asyncAccept");
        workThread.start();
        return true;
	}
	
	
	/**
	 * Binds a non-blocking datagram channel to port 6060 so discovery broadcasts reach it, then
	 * adds flag 2 without clearing other bits; address reuse is set before the bind because the
	 * option only affects a later bind.
	 */
	private void listenDiscoveryReq() throws IOException {
        discoveryChannel = DatagramChannel.open();
        discoveryChannel.configureBlocking(false);
        discoveryChannel.socket().setReuseAddress(true);
		try {
			discoveryChannel.socket().bind(InetAddressTypeWrapper.getBindSocketAddress(6060));
		} catch (UnknownHostException e) {
			Log.e(logTag,"Broadcast port 6060 is not available.");
			onDisconnect();
		}
        discoveryChannel.register(selector, SelectionKey.OP_READ);
        state |= 2;
        Log.d(logTag,"Listening for Discovery Request.");
	}
	
	

	// client broadcast discovery request
	protected void sendDiscoveryReq() throws IOException {
		// Serializes a discovery-request frame into a buffer of exactly its length, flipped so
		// send reads from position 0 to the end of the frame.
		Frame f = new Frame(Frame.E_FT_DISCOVERY_REQUEST);
		byte[] res_data = f.serialize();
		ByteBuffer discover_data = ByteBuffer.allocate(res_data.length);
		discover_data.put(res_data);
		discover_data.flip();
		discoveryChannel = DatagramChannel.open();
		discoveryChannel.configureBlocking(false);
		DatagramSocket ds = discoveryChannel.socket();
		// Binding to port 0 takes an ephemeral port, and the server's unicast reply comes back to
		// this same channel.
		ds.bind(InetAddressTypeWrapper.getBindSocketAddress());
		// Sending to the broadcast address requires SO_BROADCAST to be enabled on the socket.
		ds.setBroadcast(true);
		ds.setReuseAddress(true);
		InetSocketAddress dest = new InetSocketAddress(InetAddressTypeWrapper.getBroadcastAddress(), 6060);
		discoveryChannel.register(selector,SelectionKey.OP_READ);
		// State 1 is set before the send, so a select timeout in the worker triggers
		// resendDiscoveryReq even if this first datagram is lost.
		state = 1;
		discoveryChannel.send(discover_data, dest);
		Log.d(logTag, "Sent Discovery Request.");
	}

	/**
	 * If no DiscoveryResponse has been received by Client within 5 seconds, re-try another DiscoveryRequest.
	 */
	protected void resendDiscoveryReq() throws IOException {
		// Reuses the open discovery channel and its ephemeral port, so a reply to any attempt
		// arrives on the same registered key.
		Frame f = new Frame(Frame.E_FT_DISCOVERY_REQUEST);
		byte[] res_data = f.serialize();
		ByteBuffer discover_data = ByteBuffer.allocate(res_data.length);
		discover_data.put(res_data);
		discover_data.flip();
		InetSocketAddress dest = new InetSocketAddress(InetAddressTypeWrapper.getBroadcastAddress(), 6060);
		discoveryChannel.send(discover_data, dest);
		Log.d(logTag, "Sent Discovery Request.");
	}

	// server handle discovery request from client
	protected void handleDiscoveryRequest(SelectionKey key) throws IOException {
		// Reads one datagram into a buffer sized to a request frame and uses only its sender
		// address; the content is not parsed. Because the channel is non-blocking, receive returns
		// null when no datagram is queued.
		DatagramChannel dc = (DatagramChannel) key.channel();
		Frame f;
		f = new Frame( Frame.E_FT_DISCOVERY_REQUEST );
		SocketAddress client_address = dc.receive(ByteBuffer.allocate(f.serialize().length));
		if (client_address == null) {
			Log.e(logTag, "No IP Address");
			return;
		}
		Log.d(logTag, "Received Discovery Request. ClientIP = " + client_address);
		// listenServer has run before the worker starts, so listenport is already the bound port,
		// either 6070 or the fallback.
		sendDiscoveryResp(listenport, client_address);
	}

	// server send discovery response to client
	protected void sendDiscoveryResp(int port, SocketAddress sockAddr)throws IOException {
		// Wraps the port in a DiscoveryResponse, encodes its string form as UTF-8 and puts it in a
		// discovery-response frame, the reverse of what handleDiscoveryResponse decodes.
		DiscoveryResponse dr = new DiscoveryResponse(port);
		byte[] content = dr.serialize().getBytes("UTF-8");
		Frame f = new Frame(Frame.E_FT_DISCOVERY_RESPONSE, content);
		byte[] res_data = f.serialize();
		ByteBuffer discover_data = ByteBuffer.allocate(res_data.length);
		discover_data.put(res_data);
		discover_data.flip();
		Log.d(logTag, "Send TnlinkDiscoveryResponse to " + sockAddr);
		// Sent from the channel bound to 6060 to the client's ephemeral port, which is where the
		// client's discovery channel reads.
		int sent = discoveryChannel.send(discover_data, sockAddr);
		Log.d(logTag, "Discovery response : sent " + sent + " bytes to client");
	}

	// client handle discovery response from server
	protected void handleDiscoveryResponse(SelectionKey key) throws IOException {
		// Decodes the server's reply and connects over TCP; the discovery channel and its key are
		// released first because discovery is finished.
		DatagramChannel datagramChannel = (DatagramChannel) key.channel();
		SocketAddress server_address;
		// A datagram longer than 1500 bytes is cut to this length by receive, and the excess is
		// discarded.
		ByteBuffer responseBuf = ByteBuffer.allocate(1500);
		responseBuf.clear();
		server_address = datagramChannel.receive(responseBuf);
		
		if (server_address == null) {
			Log.e(logTag, "Server IP is null");
			return;
		}
		
		// flip turns the written region into the readable one, so ds has exactly the received
		// length; for example, 23 bytes received gives a 23-byte array.
		responseBuf.flip();
		byte[] ds = new byte[responseBuf.limit()];
		responseBuf.get(ds);
		
		Frame frame = Frame.deserialize(ds);
		// An invalid frame leaves state 1 and the key registered, so the worker keeps waiting and
		// resending.
		if (frame.isValid() == false) {
			Log.e(logTag, "parse DiscoveryResponse frame error");
			return;
		}
		
		byte[] drData = frame.getData();
		
		DiscoveryResponse dr = DiscoveryResponse.deserialize(new String(
				drData, "UTF-8"));
		
		// The server IP comes from the UDP source address; the payload supplies only the port.
		InetAddress serverIF = ((InetSocketAddress) server_address)
				.getAddress();
		
		InetSocketAddress serverAddr = new InetSocketAddress(serverIF,
				dr.getPort());
		
		Log.d(logTag,
				"Discovery Response. Tnlink on port "
						+ dr.getPort());
		// Now connect to the server
		socketChannel = SocketChannel.open();
		socketChannel.configureBlocking(false);
		
		discoveryChannel.socket().close();
		
		// Once this key is cancelled and the field is null, key.channel() == discoveryChannel can
		// no longer match, so later selects can't reach the discovery branches.
		key.cancel();
		discoveryChannel.close();
		discoveryChannel = null;
		
		// A non-blocking connect may complete at once; otherwise OP_CONNECT is awaited and
		// handleConnect finishes it in state 8.
		if (socketChannel.connect(serverAddr)) {
			state = 16;
			socketChannel.register(selector, SelectionKey.OP_READ);
			onConnect(true);
			Log.d(logTag, "Connected to localhost");
		} else {
			socketChannel.register(selector, SelectionKey.OP_CONNECT);
			state = 8;
			Log.d(logTag, "Waiting to Connect.");
		}
		
	}

	/**
	 * Opens the TCP server socket once; a later call just returns the known port. If binding 6070
	 * fails, it binds port 0 and reads back the chosen port, which sendDiscoveryResp then
	 * advertises.
	 */
	private int listenServer() throws IOException{
		if (ssc == null) {
			ssc = ServerSocketChannel.open();
			ssc.configureBlocking(false);
			listenport = 6070;
			ssc.socket().setReuseAddress(true);
			try{
				ssc.socket().bind(InetAddressTypeWrapper.getBindSocketAddress(listenport));
			}catch(IOException e){
				ssc.socket().bind(InetAddressTypeWrapper.getBindSocketAddress(0));
				listenport = ssc.socket().getLocalPort();
			}
			ssc.register(selector, SelectionKey.OP_ACCEPT);
			state |= 4;
			Log.d(logTag,"Listening for Client on "+listenport);
		}
		return listenport;
	}

	/**
	 * Completes the pending non-blocking connect. An IOException from finishConnect is caught and
	 * reported as onConnect(false), with state back at 0.
	 */
	public void handleConnect(SelectionKey key) throws IOException {
		SocketChannel client = (SocketChannel) key.channel();
		boolean success = false;
		try {
			success = client.finishConnect();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (success) {
			// Registering an already-registered channel replaces its interest set, switching it
			// from OP_CONNECT to OP_READ.
			socketChannel.register(selector, SelectionKey.OP_READ);
			state = 16;
			Log.d(logTag, "Connected to server");
		} else {
			// In state 0 the worker sleeps instead of selecting.
			state = 0;
		}
		onConnect(success);
	}

	/**
	 * Takes the first client and cancels every selector key so no further discovery or accept
	 * events are handled. It then closes the discovery and server channels and moves to state 16,
	 * with only the new data channel registered for reads.
	 */
	public void handleAccept(SelectionKey key) {
		ServerSocketChannel ssChannel = (ServerSocketChannel) key.channel();
		try {
			socketChannel = ssChannel.accept();
			socketChannel.configureBlocking(false);
			key.cancel();
			Set allKeys = selector.keys();
			for(Iterator i=allKeys.iterator();i.hasNext();){
			       SelectionKey k=(SelectionKey)i.next();
			       k.cancel();
			 }
			discoveryChannel.socket().close();
			discoveryChannel.close();
			discoveryChannel = null;
			socketChannel.register(selector, SelectionKey.OP_READ);
			state = 16;
			onConnect(true);
			Log.d(logTag, "Accepted Connection");
			// Stop Accepting Connections
			try{
              ssChannel.close(); 			
			}catch(IOException e){
				Log.e(logTag, "Exception closing ServerSocketChannel");
				e.printStackTrace();
			}
		} catch (IOException e) {
			Log.d(logTag, e.getMessage());
			// Any IOException in this block, including one from closing the discovery channel,
			// reports a failed connect and returns to state 0.
			state = 0;
			onConnect(false);
		}
	}
	
	// Sender
	// Returns 0: data queued for sending
	//         1: nothing to send (null data)
	//        -1: Send fails
	private int send(byte[] data) {
		// Copies the data into sendBuf and has the worker write it by adding OP_WRITE to the
		// socket's interest set; wakeup makes a select already blocked on the old set return so
		// the change takes effect.
		if (socketChannel == null){
			return -1;
		}
		// Checked under the lock because sendNow clears the flag on the worker thread.
		synchronized (this) {
			if (sendPending)
				return -1;
		}

		if (data == null) {
			new Throwable("send 0 byte").printStackTrace();
			return 1;
		}
		
		synchronized (this) {
			sendPending = true;
		}
		Log.d(logTag, "SenderThread:sending " + data.length + "B");
		
		// The buffer only grows: a 100 KiB message replaces the 64 KiB buffer, and later small
		// messages reuse the larger one.
		if (sendBuf.capacity() < data.length) {
			sendBuf = ByteBuffer.allocate(data.length);
		}
		sendBuf.clear();
		sendBuf.put(data);
		sendBuf.flip();
		try {
			socketChannel.register(selector, SelectionKey.OP_READ | SelectionKey.OP_WRITE);
           	selector.wakeup();
		} catch (ClosedChannelException e) {
			Log.e(logTag,"During SocketChannel register OP_WRITE, ClosedChannelException : "+(e.getMessage()==null?"null":e.getMessage()));
	   	    e.printStackTrace();			
			
			return -1;
		}
		return 0;
	}


	/**
	 * Writes as much of sendBuf as the socket accepts and returns true only when nothing is left;
	 * on a partial write OP_WRITE stays set, and the next writable event continues.
	 */
	private boolean sendNow() throws IOException{
		if(sendPending == false){
			return true;
		}
	    int sent = socketChannel.write(sendBuf);
	    Log.d(logTag, "SenderThread: sent "
					+  sent + "B, left " + sendBuf.remaining() + "B");
		if(sendBuf.hasRemaining() == false){
			sendBuf.clear();
			synchronized(this){
				sendPending = false;
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Collects one message of toRead bytes over as many reads as needed and passes the full array
	 * to onReceive; a read of -1 throws, and the worker then closes the connection.
	 */
	private void readNow(SelectionKey key) throws IOException{
  	    SocketChannel selectedSocketChannel = (SocketChannel) key.channel();
  	    if (selectedSocketChannel.isConnected() == false
  	    		|| selectedSocketChannel.isOpen() == false) {
  	      return;
  	    }
  	 
  		// A buffer is sized only at the start of a message; with toRead 10 and 4 bytes already
  		// read, position 4 is kept. With no pending request, toRead 0 gives a buffer with no room,
  		// read returns 0, and the bytes stay in the socket.
  		if (recvBuf.position() == 0) {
  			synchronized(this){
				if (recvBuf.capacity() != toRead) {
  					recvBuf = ByteBuffer.wrap(new byte[toRead]);
				}
			}
        }
  		
        int readCnt = selectedSocketChannel.read(recvBuf);
		if (readCnt == -1) {
			Log.e(logTag ,"SocketChannel.read return -1");
			throw new IOException("SocketChannel.read return -1");
		}
		if (readCnt == 0) {
			Log.d(logTag, "SocketChannel.read return 0");
			return;
		}

		Log.d(logTag, "ReceiverThread::readNow-> " + readCnt+ " bytes");  			
		if(!recvBuf.hasRemaining()){                                                    	
        	byte[] result = recvBuf.array();
        	recvBuf.clear();
        	synchronized(this){
        		// Cleared before onReceive so the callback can call asyncRecvBytes for the next
        		// message.
        		toRead = 0;
        	}
        	onReceive(result);
        }		
	}

	/**
	 * A single selector loop for all channels of this connection; it idles in 10 ms sleeps while
	 * state is 0 or nothing is registered.
	 */
	private class WorkThread extends Thread{
		boolean isCanceled = false;
		
		/**
		 * The interrupt and the wakeup together end a blocking select; the loop then sees
		 * Thread.interrupted() and exits.
		 */
		public void cancel(){
			isCanceled = true;
			if(isAlive()){
				Log.d(logTag,"interrupt alive work thread");
				interrupt();
			}
			if(selector.isOpen()){
				selector.wakeup();
			}
		}
		
		@Override
		public void run() {
			boolean needSleep = false;
			while (!isCanceled) {
				if(state==0||selector.keys().size()==0){
					needSleep = true;
				}else{
					needSleep = false;
				}
				if(needSleep){
					try {
						Thread.sleep(10L);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					continue;
				}
				try {
	                // A 5000 ms timeout; a result of 0 is treated as a timeout, which in state 1
	                // resends discovery every 5 seconds.
	                int numSelectedKeys = selector.select(1000*5);
	                Thread.yield();
	                // interrupted() also clears the flag; cancel sets it, so a close during select
	                // ends the loop here.
	                if (Thread.interrupted()) {
	                	Log.d(logTag, "Work thread be interrupted");
	                	break;
	                }
	                Log.d(logTag,"Selected keys = "+numSelectedKeys);
	                if (numSelectedKeys == 0) {
	                	if(state == 1){
	                		resendDiscoveryReq();
	                	}
	                	if(state == 4){
	                		discoveryChannel.register(selector, SelectionKey.OP_READ);
	                		state = 2;
	                	}
	                	continue;
	                }
	                
	                Iterator i = selector.selectedKeys().iterator();
                    loopKeys:
	                while (i.hasNext()) {
	                    SelectionKey key = (SelectionKey) i.next();
	                    Log.d(logTag,"Current State = "+ state + ". key : " + key.readyOps() + ". connection : "+Connection.this);
	                    // Branch order matters: in state 6 flag 2 is set, so a readable discovery
	                    // channel is handled as a request before the later branches are tried.
	                    if (key.isReadable()
                                && key.channel() == discoveryChannel
                                && ((state & 2) != 0)) {
                            handleDiscoveryRequest(key);
                            i.remove();
                        }else if (key.isReadable()
                                && key.channel() == discoveryChannel
                                && state == 1) {
                            handleDiscoveryResponse(key);
                            i.remove();
                        }else if (key.isConnectable()&&key.channel() == socketChannel
                       	     && state == 8) {

                            handleConnect(key);
                           // If removal throws ConcurrentModificationException, the loop stops and
                           // the remaining keys wait for the next select.
                           try{
                            i.remove();
                           }catch(ConcurrentModificationException e){
                        	   Log.e(logTag, "handle ConcurrentModificationException when connect on bt connection established");
                        	   break loopKeys;
                           }
                        }else if (key.isAcceptable()
                                && ((state & 4) != 0)) {

                            handleAccept(key);

                           try{
                            i.remove();
                           }catch(ConcurrentModificationException e){
                        	   Log.e(logTag, "handle ConcurrentModificationException when accept on bt connection established");
                        	   break loopKeys;
                           }
                        }else if (key.isWritable()&&key.channel() == socketChannel
                         		&& state == 16) {
                            // Once the whole buffer is written, interest drops back to OP_READ so
                            // the channel stops reporting writable, and the caller may send again.
                            if(sendNow()){
                            	socketChannel.register(selector, SelectionKey.OP_READ);                            	
                                onSendComplete();
                            }
                            i.remove();                             
                        }else if (key.isReadable()&&key.channel() == socketChannel
                        		&& state == 16) {
                            readNow(key);
                            i.remove();
                        }else if (key.isReadable()&&key.channel() == discoveryChannel
                        		&& state == 4) {
                             key.cancel();
                             i.remove();
                             socketChannel.register(selector, SelectionKey.OP_ACCEPT);
                        }else{                            
                            // Unmatched keys are only removed from the selected set; their
                            // interest stays, so a still-ready channel is reported again on the
                            // next select.
                            Log.e(logTag,"??? state = " + state + ". key : "+key);
                            i.remove();
                        }
	                }
					
				} catch (ClosedSelectorException e) {
	         	   Log.e(logTag, "ClosedSelectorException : "+(e.getMessage()==null?"null":e.getMessage()));					
					e.printStackTrace();
				} catch (IOException e) {
            	   Log.e(logTag, "IOException : "+(e.getMessage()==null?"null":e.getMessage()));					
					e.printStackTrace();
					// Any I/O failure, including the peer closing the socket (a read of -1 in
					// readNow), closes the whole connection.
					close();
				}
			}
		}
	}	

	
	
}
