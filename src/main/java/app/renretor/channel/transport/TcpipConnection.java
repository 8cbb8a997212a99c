/*
 * Adapts a NetconnSocket to TransportConnection. Reads, writes and address queries go straight to
 * the socket. start launches a background receive loop that passes incoming data to the
 * TransportListener and calls onDisconnect when the loop ends. The listener must be set before
 * start, and the started flag keeps a second loop from starting.
 */
package app.renretor.channel.transport;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.InvalidParameterException;
import java.util.concurrent.Executors;

import org.slf4j.Logger;

import app.renretor.util.AppLog;

public class TcpipConnection implements TransportConnection
{
    private static Logger logger = AppLog.getNamedLogger("UMA/Transport/TCPIP");
    private NetconnSocket socket;
    private TransportListener listener;
    /**
     * Set by start and cleared when the receive loop ends or when close is called.
     */
    private boolean started = false;

    /**
     * Package-private; the server transports create it from sockets they accept.
     */
    TcpipConnection(NetconnSocket sock)
    {
        if (sock == null)
            throw new InvalidParameterException("sock must not be null");
        this.socket = sock;
    }

    @Override
    public boolean start()
    {
        if (listener == null) {
            logger.debug("TranposrtListener must be set before start");
            return false;
        }
        if (started) {
            logger.warn("LwIPSecureTransport is already started.");
            return false;
        }

        // Each start creates a new cached thread pool, and the receive loop runs on one of its
        // threads.
        Executors.newCachedThreadPool().submit(new Runnable() {
            @Override
            public void run()
			{
                try {
                    // A single 8 KB direct buffer is reused for every receive and cleared after
                    // each callback, so the listener must consume or copy the data before
                    // onDataReceived returns.
                    ByteBuffer b = ByteBuffer.allocateDirect(8192);
                    while (!Thread.currentThread().isInterrupted()) {
                        int n = socket.receive(b, 1000);
                        if (n > 0) {
                            if (listener != null)
                                listener.onDataReceived(TcpipConnection.this, b);
                            ((Buffer) b).clear();
                        } else if (n == 0) {
                            logger.warn("transport reached EOF");
                            break;
                        } else if ((n < 0) && (n != -3)) {
                            // any negative result other than -3 ends the receive loop
                            logger.warn("transport recv failed: {}", n);
                            break;
                        }
                    }
                } catch (IOException e) {
                    logger.info("", e);
                }
                // onDisconnect is called with 0 whether the loop ended on EOF, on an error code or
                // on an exception.
                if (listener != null)
                    listener.onDisconnect(TcpipConnection.this, 0);
                started = false;
            }
        });
        started = true;
        return true;
    }

    @Override
    public void setTransportListener(TransportListener listener)
    {
        this.listener = listener;
    }

    @Override
    public int connect(InetSocketAddress address) throws IOException
    {
        // Returns 0 whenever socket.connect does not throw.
        socket.connect(address, 0);
        return 0;
    }

    @Override
    public int read(ByteBuffer buf) throws IOException
    {
        return socket.read(buf);
    }

    @Override
    public int write(ByteBuffer buf) throws IOException
    {
        return socket.write(buf);
    }

    @Override
    public int write(byte[] buf) throws IOException
    {
        // Reports the full array length as written once socket.write returns without throwing.
        socket.write(buf);
        return buf.length;
    }

    @Override
    public int write(byte[] buf, int offset, int length) throws IOException
    {
        socket.write(buf, offset, length);
        return length;
    }

    @Override
    public SocketAddress getLocalSocketAddress()
    {
        return socket.getLocalAddress();
    }

    @Override
    public SocketAddress getRemoteSocketAddress()
    {
        return socket.getRemoteAddress();
    }

    @Override
    public void close() throws IOException
    {
        if (socket != null) {
            socket.close();
            started = false;
        }
    }
}
