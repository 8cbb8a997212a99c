package app.renretor.channel.transport;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.ByteBuffer;

/**
 * One connected byte stream. After start() incoming data reaches the {@link TransportListener}
 * as a buffer ready to be read (position 0, limit at the end of the data).
 */
public interface TransportConnection {

    boolean start();

    void setTransportListener(TransportListener listener);

    int connect(InetSocketAddress address) throws IOException;

    int read(ByteBuffer buf) throws IOException;

    int write(ByteBuffer buf) throws IOException;

    int write(byte[] buf) throws IOException;

    int write(byte[] buf, int offset, int length) throws IOException;

    SocketAddress getLocalSocketAddress();

    SocketAddress getRemoteSocketAddress();

    void close() throws IOException;

    interface TransportListener {
        void onDataReceived(TransportConnection transport, ByteBuffer data);

        void onDisconnect(TransportConnection transport, int reason);
    }
}
