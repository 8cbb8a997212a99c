/*
 * Runs a TLS TCP server: it binds a server-role NetconnSocket with a PKCS#12 certificate and runs
 * an acceptor thread that wraps each accepted socket in a TcpipConnection and hands it to the
 * listener. The listener and a certificate (through setCertificate, loadCertificate or
 * setKeyStoreHolder) must be set before startService. stopService closes the socket, interrupts
 * the acceptor and waits on the stopped condition until the thread has finished. startService runs
 * under the instance lock, and acceptor being non-null marks the server as running.
 */
package app.renretor.channel.transport;

import android.content.Context;
import android.os.ConditionVariable;

import java.io.IOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.InvalidParameterException;
import java.security.KeyStore;
import java.security.cert.CertificateException;

import org.slf4j.Logger;

import app.renretor.util.AppLog;

public class SecureTcpipServerTransport implements Transport
{
    private static Logger logger = AppLog.getNamedLogger("UMA/Transport/TCPIP");
    /**
     * Certificate bytes and their password are always set together, and startService refuses to
     * run while either is null.
     */
    private ByteBuffer certificate;
    private String password;
    private NetconnSocket socket;
    private SocketAddress address;
    private Thread acceptor;
    private Transport.ServerTransportListener listener;
    /**
     * Recreated on each start and opened by the acceptor's finally block, so stopService can wait
     * for the thread to end.
     */
    private ConditionVariable stopped;

    public SecureTcpipServerTransport(SocketAddress address)
    {
        if (!(address instanceof InetSocketAddress))
            throw new InvalidParameterException("address must be InetSocketAddress");
        this.address = address;
    }

    /**
     * The key store is checked before anything is stored, so a failed check keeps the previous
     * certificate and password; a null password throws before the check.
     */
    public void setCertificate(ByteBuffer pkcs12, String password) throws CertificateException
    {
        SslContexts.checkKeyStore(pkcs12, password.toCharArray());
        this.certificate = pkcs12;
        this.password = password;
    }

    @Override
    public void setServerTransportEventListener(Transport.ServerTransportListener listener)
    {
        this.listener = listener;
    }

    @Override
    public boolean startService()
    {
        logger.debug("Starting TCPIP server transport");
        if (listener == null) {
            logger.warn("must set ServerTransportEventListener before calling startService");
            return false;
        }
        if (certificate == null || password == null) {
            logger.warn("must set SSL certificate");
            return false;
        }
        synchronized (this) {
            try {
                if (acceptor != null) {
                    logger.warn("TCP server transport is already running");
                    return false;
                }
                InetSocketAddress tcpAddress = (InetSocketAddress) address;
                socket = new NetconnSocket(NetconnSocket.Protocol.TCP, NetconnSocket.Role.SERVER);
                // Any non-zero result from setCertificate counts as failure, and the half-built
                // socket is closed.
                if (socket.setCertificate(certificate, password) != 0) {
                    logger.warn("Failed to set SSL certificate, aborting.");
                    closeSocket();
                    return false;
                }
                socket.setReuseAddress(true);
                socket.bind(tcpAddress.getAddress(), tcpAddress.getPort());
                // With port 0 the socket picks a free port, and address is replaced by the bound
                // address so getLocalSocketAddress reports the real port.
                if (tcpAddress.getPort() == 0) {
                    address = socket.getLocalAddress();
                }
                acceptor = new SecureAcceptorThread();
                // Created before the thread starts because the thread's finally block opens it.
                stopped = new ConditionVariable();
                acceptor.start();
                return true;
            } catch (BindException ex) {
                logger.error("", ex);
                closeSocket();
                return false;
            }
        }
    }

    @Override
    public boolean stopService()
    {
        logger.debug("Stopping TCPIP server transport");
        if (socket == null || acceptor == null) {
            logger.warn("TCP server transport is not running");
            return false;
        }
        try {
            // Closing the socket comes before the interrupt and the wait, so that the acceptor
            // stops accepting and reaches its finally block.
            socket.close();
        } catch (IOException e) {
            // ignore
        }
        acceptor.interrupt();
        // The fields are cleared only after the acceptor has exited, so a following startService
        // cannot overlap with the old thread.
        stopped.block();
        socket = null;
        acceptor = null;
        return true;
    }

    @Override
    public SocketAddress getLocalSocketAddress()
    {
        return address;
    }

    private void closeSocket()
    {
        try {
            if (socket != null)
                socket.close();
        } catch (IOException e) {
            // ignore
        }
        socket = null;
    }

    /**
     * Uses the default password from SslContexts rather than a caller-supplied one.
     */
    public void loadCertificate(Context context, int resId) throws GeneralSecurityException
    {
        ByteBuffer buffer = SslContexts.loadRawResource(context, resId);
        setCertificate(buffer, new String(SslContexts.getPassword()));
    }

    public void setKeyStoreHolder(KeyStoreHolder holder) throws GeneralSecurityException
    {
        // This may block until an asynchronous load in the holder ends; a null result means that
        // load failed or the wait was interrupted.
        KeyStore ks = holder.getKeyStore();
        if (ks == null)
            throw new GeneralSecurityException("key store file is not loaded");
        SslContexts.checkCertificates(ks);
        ByteBuffer buf = holder.getBuffer();
        if (buf == null)
            throw new GeneralSecurityException("key store file is not loaded");
        certificate = buf;
        // The holder's password is taken as it is, without repeating the checkKeyStore test that
        // setCertificate does.
        password = holder.getPassword();
    }

    private class  SecureAcceptorThread extends Thread
    {
        public SecureAcceptorThread() {
            setName("SecureServerAcceptor");
        }

        @Override
        public void run() {
            try {
                while (!Thread.currentThread().isInterrupted()) {
                    // A null result means nothing was accepted in this call, and the loop then
                    // checks the interrupt flag again.
                    NetconnSocket remoteSock = socket.accept(1000, 10000);
                    if (remoteSock != null) {
                        TcpipConnection conn = new TcpipConnection(remoteSock);
                        // onAccept runs on the acceptor thread, so a slow listener delays the next
                        // accept.
                        listener.onAccept(SecureTcpipServerTransport.this, conn);
                    }
                }
            } catch (IOException e) {
                // An IOException ends the accept loop and is reported to the listener as a
                // failure.
                logger.error(e.getMessage(), e);
                if (listener != null)
                    listener.onFailure(e);
            } finally {
                try {
                    if (socket != null)
                        socket.close();
                } catch (IOException e2) {
                    ;
                }
                // Opened after the socket is closed, which releases a stopService that is waiting
                // in block().
                stopped.open();
                logger.debug("== AcceptorTask stopped ==");
            }
        }
    }
}
