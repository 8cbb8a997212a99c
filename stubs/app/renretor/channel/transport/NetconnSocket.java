package app.renretor.channel.transport;

import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Stand-in for the native lwIP "netconn" socket of the SLIP link library (not available here).
 * It keeps the library's calling conventions over plain java.net sockets: a read leaves the
 * buffer flipped (position 0, limit at the data end), 0 means end of stream, -3 means the
 * timeout passed with nothing received, and accept returns null when its timeout passes.
 * TLS ({@link #setCertificate}) is not offered: it answers -1. The link here is loopback: a bind
 * to the any-address binds 127.0.0.1, as the lwIP stack listens only on its SLIP link.
 */
public class NetconnSocket {

    public enum Protocol { TCP, UDP }

    public enum Role { CLIENT, SERVER }

    private static final int ERR_TIMEOUT = -3;
    private static final Set<NetconnSocket> OPEN =
            Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<NetconnSocket, Boolean>()));

    private final Protocol protocol;
    private ServerSocket server;
    private Socket socket;
    private DatagramSocket datagram;
    private boolean reuseAddress;

    public NetconnSocket(Protocol protocol) {
        this(protocol, Role.CLIENT);
    }

    public NetconnSocket(Protocol protocol, Role role) {
        this.protocol = protocol;
        OPEN.add(this);
    }

    private NetconnSocket(Socket accepted) {
        this.protocol = Protocol.TCP;
        this.socket = accepted;
        OPEN.add(this);
    }

    public static void start() {
    }

    public static void closeAll() {
        NetconnSocket[] all;
        synchronized (OPEN) {
            all = OPEN.toArray(new NetconnSocket[0]);
        }
        for (NetconnSocket s : all) {
            try {
                s.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }

    public static String errorString(int err) {
        return err == ERR_TIMEOUT ? "timeout" : "error " + err;
    }

    public int setCertificate(ByteBuffer pkcs12, String password) {
        return -1;
    }

    public void setReuseAddress(boolean on) {
        reuseAddress = on;
    }

    public void bind(InetAddress address, int port) throws BindException {
        if (address == null || address.isAnyLocalAddress()) {
            address = InetAddress.getLoopbackAddress();
        }
        try {
            if (protocol == Protocol.TCP) {
                server = new ServerSocket();
                server.setReuseAddress(reuseAddress);
                server.bind(new InetSocketAddress(address, port));
            } else {
                datagram = new DatagramSocket(null);
                datagram.setReuseAddress(reuseAddress);
                datagram.bind(new InetSocketAddress(address, port));
            }
        } catch (IOException e) {
            BindException be = new BindException(e.getMessage());
            be.initCause(e);
            throw be;
        }
    }

    /**
     * Waits up to timeoutMs for a connection. Returns null when none came in that time.
     */
    public NetconnSocket accept(int timeoutMs, int recvTimeoutMs) throws IOException {
        if (server == null) {
            throw new SocketException("not bound");
        }
        server.setSoTimeout(Math.max(1, timeoutMs));
        try {
            return new NetconnSocket(server.accept());
        } catch (SocketTimeoutException e) {
            return null;
        }
    }

    public void connect(InetSocketAddress address, int timeoutMs) throws IOException {
        if (protocol == Protocol.TCP) {
            socket = new Socket();
            socket.connect(address, timeoutMs);
        } else {
            connect(address);
        }
    }

    public void connect(InetSocketAddress address) throws IOException {
        if (protocol == Protocol.UDP) {
            if (datagram == null) {
                datagram = new DatagramSocket();
            }
            datagram.connect(address);
        } else {
            connect(address, 0);
        }
    }

    public int read(ByteBuffer buf) throws IOException {
        return read(buf, 0);
    }

    public int read(ByteBuffer buf, int timeoutMs) throws IOException {
        ((Buffer) buf).clear();
        byte[] tmp = new byte[buf.remaining()];
        int n;
        try {
            if (protocol == Protocol.UDP) {
                DatagramPacket p = new DatagramPacket(tmp, tmp.length);
                datagram.setSoTimeout(timeoutMs);
                datagram.receive(p);
                n = p.getLength();
            } else {
                socket.setSoTimeout(timeoutMs);
                InputStream in = socket.getInputStream();
                n = in.read(tmp);
                if (n < 0) {
                    n = 0;
                }
            }
        } catch (SocketTimeoutException e) {
            ((Buffer) buf).flip();
            return ERR_TIMEOUT;
        }
        buf.put(tmp, 0, n);
        ((Buffer) buf).flip();
        return n;
    }

    public int receive(ByteBuffer buf, int timeoutMs) throws IOException {
        return read(buf, timeoutMs);
    }

    public int write(ByteBuffer buf) throws IOException {
        ByteBuffer view = buf.duplicate();
        byte[] tmp = new byte[view.remaining()];
        view.get(tmp);
        return write(tmp, 0, tmp.length);
    }

    public int write(byte[] buf) throws IOException {
        return write(buf, 0, buf.length);
    }

    public int write(byte[] buf, int offset, int length) throws IOException {
        if (protocol == Protocol.UDP) {
            datagram.send(new DatagramPacket(buf, offset, length));
        } else {
            socket.getOutputStream().write(buf, offset, length);
            socket.getOutputStream().flush();
        }
        return length;
    }

    public SocketAddress getLocalSocketAddress() {
        if (server != null) return server.getLocalSocketAddress();
        if (socket != null) return socket.getLocalSocketAddress();
        if (datagram != null) return datagram.getLocalSocketAddress();
        return null;
    }

    public SocketAddress getLocalAddress() {
        return getLocalSocketAddress();
    }

    public int getLocalPort() {
        SocketAddress a = getLocalSocketAddress();
        return a instanceof InetSocketAddress ? ((InetSocketAddress) a).getPort() : 0;
    }

    public SocketAddress getRemoteSocketAddress() {
        if (socket != null) return socket.getRemoteSocketAddress();
        if (datagram != null) return datagram.getRemoteSocketAddress();
        return null;
    }

    public SocketAddress getRemoteAddress() {
        return getRemoteSocketAddress();
    }

    public void close() throws IOException {
        OPEN.remove(this);
        if (server != null) server.close();
        if (socket != null) socket.close();
        if (datagram != null) datagram.close();
    }

    @Override
    public String toString() {
        return "NetconnSocket[" + protocol + " " + getLocalSocketAddress() + " -> " + getRemoteSocketAddress() + "]";
    }
}
