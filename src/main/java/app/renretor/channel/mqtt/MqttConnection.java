package app.renretor.channel.mqtt;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.ProtocolException;
import java.nio.ByteBuffer;

import org.fusesource.hawtbuf.Buffer;
import org.fusesource.mqtt.client.QoS;
import org.fusesource.mqtt.codec.CONNECT;
import org.fusesource.mqtt.codec.MQTTFrame;
import org.slf4j.Logger;

import app.renretor.channel.transport.TransportConnection;
import app.renretor.util.AppLog;

/**
 * One client connection of the broker. It starts its transport, cuts the incoming byte stream
 * into MQTT frames (fixed header, remaining length, body) and hands each frame to its listener.
 * It counts as connected once the broker has applied the client's CONNECT.
 */
public class MqttConnection<T extends TransportConnection> implements TransportConnection.TransportListener {

    private static Logger log = AppLog.getNamedLogger(AppLog.TAG_MQTT);

    /** Largest remaining length MQTT 3.1.1 can express. */
    private static final int MAX_REMAINING_LENGTH = 268435455;

    private final T transport;
    private final MqttConnectionListener listener;
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();

    private volatile boolean connected = false;
    private volatile boolean closed = false;
    private CONNECT connect;

    public MqttConnection(T transport, MqttConnectionListener listener) {
        this.transport = transport;
        this.listener = listener;
        transport.setTransportListener(this);
        transport.start();
    }

    public void applyConnect(CONNECT connect) {
        this.connect = connect;
        connected = true;
    }

    public String getClientId() {
        return connect != null && connect.clientId() != null ? connect.clientId().toString() : null;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isCleanSession() {
        return connect != null && connect.cleanSession();
    }

    public int getKeepAlive() {
        return connect != null ? connect.keepAlive() : 0;
    }

    /**
     * Seconds of silence after which the client counts as gone: one and a half keep-alive
     * periods.
     */
    public float getKeepAliveTimeout() {
        return getKeepAlive() * 1.5f;
    }

    public String getWillTopic() {
        return connect != null && connect.willTopic() != null ? connect.willTopic().toString() : null;
    }

    public QoS getWillQos() {
        return connect != null ? connect.willQos() : QoS.AT_MOST_ONCE;
    }

    public Buffer getWillMessage() {
        return connect != null ? connect.willMessage() : null;
    }

    public boolean isWillRetain() {
        return connect != null && connect.willRetain();
    }

    public T getTransport() {
        return transport;
    }

    public void send(MQTTFrame frame) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int length = 0;
        for (Buffer b : frame.buffers()) {
            length += b.length();
        }
        out.write(frame.header());
        do {
            int digit = length % 128;
            length /= 128;
            out.write(length > 0 ? digit | 0x80 : digit);
        } while (length > 0);
        for (Buffer b : frame.buffers()) {
            out.write(b.data, b.offset, b.length);
        }
        byte[] bytes = out.toByteArray();
        synchronized (this) {
            transport.write(bytes, 0, bytes.length);
        }
    }

    public void disconnect() throws IOException {
        connected = false;
        closed = true;
        transport.close();
    }

    @Override
    public void onDataReceived(TransportConnection t, ByteBuffer data) {
        byte[] bytes = new byte[data.remaining()];
        data.duplicate().get(bytes);
        try {
            for (MQTTFrame frame : takeFrames(bytes)) {
                listener.onMQTTMessageReceived(this, frame);
            }
        } catch (ProtocolException e) {
            log.warn("bad MQTT stream: {}", e.getMessage());
            try {
                disconnect();
            } catch (IOException ignored) {
            }
            listener.onDisconnect(this);
        }
    }

    @Override
    public void onDisconnect(TransportConnection t, int reason) {
        if (!closed) {
            closed = true;
            listener.onDisconnect(this);
        }
    }

    private synchronized java.util.List<MQTTFrame> takeFrames(byte[] bytes) throws ProtocolException {
        pending.write(bytes, 0, bytes.length);
        byte[] all = pending.toByteArray();
        java.util.List<MQTTFrame> frames = new java.util.ArrayList<>();
        int pos = 0;
        while (all.length - pos >= 2) {
            int length = 0;
            int multiplier = 1;
            int i = pos + 1;
            boolean complete = false;
            while (i < all.length && i <= pos + 4) {
                int digit = all[i++] & 0xff;
                length += (digit & 0x7f) * multiplier;
                multiplier *= 128;
                if ((digit & 0x80) == 0) {
                    complete = true;
                    break;
                }
            }
            if (!complete) {
                if (i > pos + 4) {
                    throw new ProtocolException("remaining length over 4 bytes");
                }
                break;
            }
            if (length > MAX_REMAINING_LENGTH) {
                throw new ProtocolException("remaining length too large");
            }
            if (all.length - i < length) {
                break;
            }
            MQTTFrame frame = new MQTTFrame(new Buffer(all, i, length));
            frame.header(all[pos]);
            frames.add(frame);
            pos = i + length;
        }
        pending.reset();
        pending.write(all, pos, all.length - pos);
        return frames;
    }

    @Override
    public String toString() {
        return "MqttConnection{" + getClientId() + ", " + transport.getRemoteSocketAddress() + "}";
    }

    public interface MqttConnectionListener {
        void onDisconnect(MqttConnection<?> connection);

        void onMQTTMessageReceived(MqttConnection<?> connection, MQTTFrame frame);
    }
}
