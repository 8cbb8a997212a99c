/*
 * Adapts a NetconnSocket to TransportConnection over TCP. Writes, reads and address queries pass
 * straight through to the socket. start launches a background reader that pushes received data to
 * the TransportListener and reports a disconnect when reading stops. The listener must be set
 * before start, and the started flag rejects a second start while a reader is running.
 */
package app.renretor.channel.transport;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.SocketException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.InvalidParameterException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.slf4j.Logger;

import app.renretor.util.AppLog;

public class TcpTransport implements TransportConnection{

	private static Logger logger = AppLog.getNamedLogger("UMA/Transport/TCPIP");
	
	private NetconnSocket socket;
	
	private TransportListener listener;

	
	/**
	 * Written by start, close and the reader thread, so it is volatile to make each thread's
	 * updates visible to the others.
	 */
	private volatile boolean started = false;

	public TcpTransport() throws SocketException {
		this(new NetconnSocket(NetconnSocket.Protocol.TCP));
	}
	
	/**
	 * Accepts a prepared socket; a null socket is rejected with InvalidParameterException.
	 */
	TcpTransport(NetconnSocket sock){
		this.socket = sock;
		if(sock == null){
			throw new InvalidParameterException("sock must not be null");
		}
	}
	
	@Override
	public boolean start() {
		if(listener == null){
			throw new IllegalStateException("TransportListener must be set before start");
		}
		if(started){
			throw new IllegalStateException("LwIPTransport is already started.");
		}
		// Set before the reader is submitted, so a second start call fails at once instead of
		// launching another reader.
		started = true;
		ExecutorService service = Executors.newCachedThreadPool();
		//start reader thread.
		service.submit(new Runnable(){
			@Override
			public void run() {
				try{
					// One direct buffer is reused for every read. It reaches the listener as read
					// left it and is cleared right after, so the listener must use or copy the
					// data before returning.
					ByteBuffer buf = ByteBuffer.allocateDirect(8 * 1024);
					while(!Thread.currentThread().isInterrupted()){
						// Each wait is bounded by the 1000 timeout. A positive result is data, 0
						// is end of stream, and -3 means nothing yet and loops; any other negative
						// code is logged and ends the reader.
						int lr = socket.read(buf,  1000);
						if(lr > 0){
							if(listener != null){
								listener.onDataReceived(TcpTransport.this, buf);
							}
							((Buffer) buf).clear();
						}else{
							if(lr == 0){
								logger.info("transport EOF");
								break;
							}else if(lr != -3){
								logger.warn("transport recv failed: {}", NetconnSocket.errorString(lr));
								break;
							}
							// -3: nothing received yet, retry
						}
					}
				}catch(IOException e){
					logger.debug("", e);
				}
				// Whether the reader ends by EOF, error or IOException, the listener gets
				// onDisconnect with -1 and started is cleared, so start can run again.
				if(listener != null){
					listener.onDisconnect(TcpTransport.this, -1);
				}
				started = false;
			}			
			
		});
		return true;
	}

	@Override
	public void setTransportListener(TransportListener listener) {
		this.listener = listener;
	}

	@Override
	public int connect(InetSocketAddress addr) throws IOException {
		socket.connect(addr, 0);
		return 0;
	}

	@Override
	public int read(ByteBuffer buf) throws IOException {
		return socket.read(buf);
	}

	@Override
	public int write(ByteBuffer buf) throws IOException {
		return socket.write(buf);
	}

	@Override
	public int write(byte[] buf) throws IOException {
		// Reports the full array length as written, whatever socket.write does.
		socket.write(buf);
		return buf.length;
	}

	@Override
	public int write(byte[] buf, int offset, int sz) throws IOException {
		socket.write(buf, offset, sz);
		return sz;
	}

	@Override
	public SocketAddress getLocalSocketAddress(){
		return socket.getLocalSocketAddress();
	}
	
	@Override
	public SocketAddress getRemoteSocketAddress(){
		return socket.getRemoteSocketAddress();
	}

	@Override
	public void close() throws IOException {
		if(socket != null){
			socket.close();
			started = false;
		}
	}

}
