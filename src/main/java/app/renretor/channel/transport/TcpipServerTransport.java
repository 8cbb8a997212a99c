/*
 * Runs a plain TCP server: it binds a NetconnSocket and runs an acceptor thread that wraps each
 * accepted socket in a TcpTransport and passes it to the listener. startService waits on the
 * listening condition until the acceptor has made its first accept call, so on return the thread
 * is already accepting. The stopped condition lets stopService wait for the thread to exit. A
 * non-null socket marks the server as started.
 */
package app.renretor.channel.transport;

import android.os.ConditionVariable;

import java.io.IOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.security.InvalidParameterException;

import org.slf4j.Logger;

import app.renretor.util.AppLog;

public class TcpipServerTransport implements Transport
{
    private static Logger logger = AppLog.getNamedLogger("UMA/Transport/TCPIP");
    private NetconnSocket socket;
    private SocketAddress address;
    private Thread acceptor;
    private ServerTransportListener listener;
    /**
     * Closed at each start and opened by the acceptor after its first accept or when it exits, so
     * startService cannot wait forever even when the acceptor fails at once.
     */
    private ConditionVariable listening = new ConditionVariable();
    private ConditionVariable stopped;

    public TcpipServerTransport(SocketAddress address)
    {
        if (!(address instanceof InetSocketAddress))
            throw new InvalidParameterException("address must be InetSocketAddress");
        this.address = address;
    }

    @Override
    public void setServerTransportEventListener(ServerTransportListener listener)
    {
        this.listener = listener;
    }

    @Override
    public boolean startService()
    {
        // The lock is held through listening.block(), so a second startService waits until the
        // first one has returned.
        synchronized (this) {
            try {
                logger.debug("Starting TCPIP server transport");
                if (acceptor != null) {
                    logger.warn("TCP server transport is already running");
                    return false;
                }
                InetSocketAddress tcpAddress = (InetSocketAddress) address;
                socket = new NetconnSocket(NetconnSocket.Protocol.TCP);
                socket.setReuseAddress(true);
                socket.bind(tcpAddress.getAddress(), ((InetSocketAddress) address).getPort());
                if (tcpAddress.getPort() == 0) {
                    // A requested port of 0 is replaced by the port the socket actually bound.
                    address = socket.getLocalAddress();
                }
                // It is reset before the thread starts so that block() waits for this run rather
                // than returning because of an open left from a previous run.
                listening.close();
                acceptor = new ServerAcceptorThread();
                stopped = new ConditionVariable();
                acceptor.start();
                listening.block();
                return true;
            } catch (BindException ex) {
                logger.warn("", ex);
                try {
                    if (socket != null)
                        socket.close();
                } catch (IOException e) {
                    // ignore
                }
                socket = null;
                return false;
            }
        }
    }

    @Override
    public boolean stopService()
    {
        logger.debug("Stopping TCPIP server transport");
        if (socket == null) {
            logger.warn("TCP server transport is not running");
            return false;
        }
        Thread current = acceptor;
        // If the acceptor has already ended, for example after an IOException, its finally block
        // has already closed the socket and opened stopped, so only the fields are cleared.
        if (current != null && current.isAlive()) {
            try {
                socket.close();
            } catch (IOException e) {
                // ignore
            }
            acceptor.interrupt();
            stopped.block();
        }
        socket = null;
        acceptor = null;
        return true;
    }

    @Override
    public SocketAddress getLocalSocketAddress()
    {
        return address;
    }

    private class  ServerAcceptorThread extends Thread
    {
        private boolean firstAccept = true;

        public ServerAcceptorThread()
        {
            setName("ServerAcceptor");
        }

        @Override
        public void run() {
            try {
                while (!Thread.currentThread().isInterrupted()) {
                    // The first call passes 1 and later calls pass 100; a null result means
                    // nothing was accepted, and the loop checks the interrupt flag again.
                    NetconnSocket sock = socket.accept(firstAccept ? 1 : 100, 0);
                    // the first accept call releases startService()
                    if (firstAccept) {
                        listening.open();
                        firstAccept = false;
                    }
                    if (sock == null)
                        continue;
                    logger.info("Accept new connection {}", sock);
                    if (listener != null)
                        listener.onAccept(TcpipServerTransport.this, new TcpTransport(sock));
                }
                logger.debug("AcceptorTask end");
            } catch (IOException e) {
                logger.info("", e);
            } finally {
                // This opens listening again in case the loop ended before its first accept
                // returned, so startService is still released.
                listening.open();
                try {
                    if (socket != null)
                        socket.close();
                } catch (IOException e2) {
                    ;
                }
                // Opened last, after the socket is closed, so a waiting stopService resumes only
                // when the socket is already closed.
                stopped.open();
            }
        }
    }
}
