package app.renretor.channel.transport;

import java.net.SocketAddress;

/**
 * Server side of a transport: listens at a local address and hands each accepted connection to
 * its {@link ServerTransportListener} as a {@link TransportConnection}.
 */
public interface Transport {

    /** Life cycle of a server that owns transports (see RtspServer). */
    enum State {
        IDLE,
        LISTENING
    }

    void setServerTransportEventListener(ServerTransportListener listener);

    boolean startService();

    boolean stopService();

    SocketAddress getLocalSocketAddress();

    interface ServerTransportListener {
        void onAccept(Transport server, TransportConnection client);

        void onFailure(Throwable value);
    }
}
