/*
 * Wraps the fusesource callback MQTT client in a small API that returns int status codes. connect
 * builds or reuses an MQTT configuration, opens a CallbackConnection and routes its events to the
 * registered ConnectionListener and MessageListener. Subscribe, unsubscribe and publish check
 * isConnected on the caller's thread and then hand the real call to the connection's dispatch
 * queue, so a return of 0 means the call was queued, not that it finished; ActionHandler callbacks
 * report the outcome. The static state (shared MQTT, running flag, logger) is shared by every
 * instance; setRunning(true) must come before connect, and setMqtt creates the logger that log
 * writes to.
 */
package app.renretor.channel.mqtt;

import android.util.Log;

import app.renretor.util.AppLog;

import java.net.URISyntaxException;
import java.util.Random;

import javax.net.ssl.SSLContext;

import org.fusesource.hawtbuf.Buffer;
import org.fusesource.hawtbuf.UTF8Buffer;
import org.fusesource.mqtt.client.Callback;
import org.fusesource.mqtt.client.CallbackConnection;
import org.fusesource.mqtt.client.Listener;
import org.fusesource.mqtt.client.MQTT;
import org.fusesource.mqtt.client.Topic;
import org.fusesource.mqtt.client.Tracer;
import org.fusesource.mqtt.codec.MQTTFrame;
import org.slf4j.Logger;

/**
 * MQTT channel client. Supports both TLS and non-TLS connections. For TLS, a valid SSLContext must
 * be provided by calling {@link #setSslContext(SSLContext)}.
 *
 */
public class MQTTClient {

    /**
     * When non-null, connect uses this configuration as it is and ignores the host, port, SSL
     * context and client id; it only sets keepalive and tracer on it, and those changes affect
     * every instance.
     */
    private static MQTT sharedMqtt;
    /**
     * Process-wide gate: while false, connect returns -1, and a disconnect event kills the
     * connection instead of keeping it.
     */
    private static boolean running;
    /**
     * Null until setMqtt is first called; until then log writes through android.util.Log and drops
     * format arguments.
     */
    private static Logger logger;

    private static final boolean assertionsDisabled;
    /**
     * Passed to MQTT.setVersion only when connect builds its own configuration.
     */
    public static final String MQTT_VERSION_3_1_1 = "3.1.1";
    /** Keep alive interval in seconds */
    public static final short KEEPALIVE_INTERVAL = 0;

    /**
     * Replaced on every connect; the listener callbacks compare against it to tell whether they
     * belong to the latest connection.
     */
    private CallbackConnection connection;
    /**
     * True from connect until disconnect, a failure, or a kill after the broker stops; on its own
     * it does not mean the transport is up.
     */
    private boolean sessionActive;
    /**
     * Set only by the listener's onConnected and onDisconnected callbacks, so it becomes true some
     * time after connect returns.
     */
    private boolean transportUp;
    /**
     * Defaults to 0, which MQTT treats as keepalive turned off.
     */
    private short keepalive = KEEPALIVE_INTERVAL;
    private ConnectionListener connectionListener;
    private MessageListener messageListener;
    private SSLContext sslContext;

    static {
        assertionsDisabled = true;
    }

    public MQTTClient() {
    }

    public MQTTClient(MessageListener messageListener) {
        this.messageListener = messageListener;
    }

    public static void setMqtt(MQTT mqtt) {
        sharedMqtt = mqtt;
        // The logger is created on the first call, even when mqtt is null; later calls only
        // replace the shared configuration.
        if (logger == null) {
            logger = AppLog.getNamedLogger(AppLog.TAG_MQTT);
            log(Log.INFO, "MQTTClient log initiated.");
        }
    }

    public static void setRunning(boolean running) {
        MQTTClient.running = running;
    }

    public MQTTClient setMessageListener(MessageListener listener) {
        messageListener = listener;
        return this;
    }

    /**
     * Sets keepalive interval in seconds. Must be called before connect().
     */
    public MQTTClient setKeepalive(short keepaliveSeconds) {
        this.keepalive = keepaliveSeconds;
        return this;
    }

    /**
     * Sets SSL context to use for TLS connections. Must be called before connect().
     */
    public MQTTClient setSslContext(SSLContext sslContext) {
        this.sslContext = sslContext;
        return this;
    }

    /**
     * Connects to specified WiFi host.
     *
     */
    public int connect(String host, int port) {
        return connect(host, port, null);
    }

    /**
     * Connects to specified wifi host with connection listener.
     */
    public int connect(String host, int port, ConnectionListener listener) {
        log(Log.VERBOSE, "WiFi connection: " + host + ":" + port);

        // Returns -1 here and for a malformed URI; 0 only means an attempt was started, and its
        // result reaches the listener.
        if (!running) {
            log(Log.INFO, "(MQTTClient) broker not running, abort connection.");
            return -1;
        }

        try {
            MQTT mqtt = sharedMqtt;
            if (mqtt == null) {
                mqtt = new MQTT();
                mqtt.setVersion(MQTT_VERSION_3_1_1);
                // Each self-built configuration gets a new random client id, so reconnects do not
                // reuse an id.
                mqtt.setClientId(generateClientId());

                if (sslContext != null) {
                    mqtt.setSslContext(sslContext);
                    mqtt.setHost(String.format("tls://%s:%d", host, port));
                } else {
                    mqtt.setHost(String.format("tcp://%s:%d", host, port));
                }
            }
            mqtt.setKeepAlive(keepalive);
            mqtt.setTracer(new DebugTracer());

            if (sessionActive && connection != null) {
                // disconnect, unlike kill, also ends a connection that is still connecting
                final CallbackConnection previous = connection;
                previous.getDispatchQueue().execute(new Runnable() {
                    public void run() {
                        previous.disconnect(null);
                    }
                });
                // Both flags are reset so isConnected stays false until the new connection reports
                // onConnected.
                sessionActive = false;
                transportUp = false;
            }
            // Replaced even with null, so a later connect without a listener stops events reaching
            // the old one.
            connectionListener = listener;
            connection = mqtt.callbackConnection();
            // Captured so the callbacks below can tell whether a newer connect has replaced this
            // connection.
            final CallbackConnection current = connection;
            sessionActive = true;
            connection.listener(new Listener() {
                public void onConnected() {
                    transportUp = true;
                    if (connectionListener != null) {
                        connectionListener.onConnected();
                    }
                }
                public void onDisconnected() {
                    // Events from a replaced connection are dropped so they cannot clear the new
                    // connection's flags or notify its listener.
                    if (current != connection) {
                        return;
                    }
                    transportUp = false;
                    if (connectionListener != null) {
                        connectionListener.onDisconnected();
                    }

                    // drop the connection once the broker is no longer running
                    if (!running) {
                        connection.kill(null);
                        sessionActive = false;
                    }
                }
                public void onPublish(UTF8Buffer topic, Buffer payload, Runnable ack) {
                    if (messageListener != null) {
                        messageListener.onPublish(topic.toString(), payload.toByteArray());
                    }
                    // The message is acknowledged only after the listener returns; if the listener
                    // throws, ack is not run.
                    ack.run();
                }
                public void onFailure(Throwable value) {
                    // A failed connection is killed even when it has been replaced; only the
                    // current one clears sessionActive and notifies the listener.
                    current.kill(null);
                    if (current != connection) {
                        return;
                    }
                    sessionActive = false;
                    if (connectionListener != null) {
                        connectionListener.onFailure(value);
                    }
                }
            });
            // Success is left to the listener's onConnected; a failure of the initial connect goes
            // to connectionListener.
            connection.connect(new Callback<Void>() {
                public void onSuccess(Void value) {
                }
                public void onFailure(Throwable value) {
                    if (connectionListener != null) {
                        connectionListener.onFailure(value);
                    }
                }
            });

        } catch (URISyntaxException e) {
            log(Log.ERROR, e.toString());
            return -1;
        }

        return 0;
    }

    /**
     * Disconnects from broker. Success or failure will be determined
     * by disconnect callback.
     */
    public int disconnect() {
        // Always returns 0; when no session is active nothing is scheduled.
        if (sessionActive) {
            connection.getDispatchQueue().execute(new Runnable() {
                public void run() {
                    synchronized (MQTTClient.this) {
                        // Checked again under the lock because the flag can change between
                        // scheduling and running on the queue; transportUp is left as is, but
                        // isConnected still turns false through sessionActive.
                        if (sessionActive) {
                            connection.disconnect(new Callback<Void>() {
                                public void onSuccess(Void value) {
                                }
                                public void onFailure(Throwable value) {
                                    if (connectionListener != null) {
                                        connectionListener.onFailure(value);
                                    }
                                }
                            });
                            sessionActive = false;
                        }
                    }
                }
            });
        }
        return 0;
    }

    /**
     * Subscribes to topic with qos level. Success and failure are silent.
     */
    public int subscribe(String topicName, QoS qos) {
        // Delegates with no handler, so the result is dropped.
        return subscribe(topicName, qos, null);
    }

    /**
     * Subscribe to multiple topics.
     *
     */
    public int subscribe(String[] topicNames, QoS[] qos) {
        assert assertionsDisabled || (topicNames.length == qos.length) : "number of topics and qos must be equivalent";
        assert assertionsDisabled || (connection != null);
        // Topics are built on the caller's thread; example: {"a","b"} with {AT_MOST_ONCE,
        // EXACTLY_ONCE} become two Topic entries sent in one subscribe call whose outcome is
        // discarded.
        if (isConnected()) {
            final Topic[] subscriptions = new Topic[topicNames.length];
            for (int i = 0; i < topicNames.length; i++) {
                subscriptions[i] = new Topic(topicNames[i], toMqttQos(qos[i]));
            }
            connection
                    .getDispatchQueue()
                    .execute(
                            new Runnable() {
                                public void run() {
                                    connection
                                            .subscribe(
                                                    subscriptions,
                                                    new Callback<byte[]>() {
                                                        public void onSuccess(byte[] qoses) {
                                                        }

                                                        public void onFailure(Throwable value) {
                                                        }
                                                    });
                                }
                            });
            return 0;
        }

        return -1;
    }

    /**
     * Subscribes to topic with qos and success/failure callback.
     */
    public int subscribe(final String topicName, QoS qos, final ActionHandler handler) {
        // Returns -1 until the transport reports connected, including right after connect returns.
        if (isConnected()) {
            final Topic subscription = new Topic(topicName, toMqttQos(qos));
            connection
                    .getDispatchQueue()
                    .execute(
                            new Runnable() {
                                public void run() {
                                    connection
                                            .subscribe(
                                                    new Topic[]{subscription},
                                                    new Callback<byte[]>() {
                                                        // The granted QoS array from the broker is ignored;
                                                        // only success is reported.
                                                        public void onSuccess(byte[] qoses) {
                                                            if (handler != null) {
                                                                handler.onSuccess();
                                                            }
                                                        }

                                                        public void onFailure(Throwable value) {
                                                            if (handler != null) {
                                                                handler.onFailure(value);
                                                            }
                                                        }
                                                    });
                                }
                            });
            return 0;
        }

        return -1;
    }

    /**
     * Unsubscribes from a topic.
     */
    public int unsubscribe(final String topicName, final ActionHandler handler) {
        // The topic is converted to a UTF8Buffer when the queued task runs, not on the caller's
        // thread.
        if (isConnected()) {
            connection
                    .getDispatchQueue()
                    .execute(
                            new Runnable() {
                                public void run() {
                                    connection
                                            .unsubscribe(
                                                    new UTF8Buffer[]{UTF8Buffer.utf8(topicName)},
                                                    new Callback<Void>() {
                                                        public void onSuccess(Void value) {
                                                            if (handler != null) {
                                                                handler.onSuccess();
                                                            }
                                                        }

                                                        public void onFailure(Throwable value) {
                                                            if (handler != null) {
                                                                handler.onFailure(value);
                                                            }
                                                        }
                                                    });
                                }
                            });
            return 0;
        }

        return -1;
    }

    /**
     * Unsubscribes from multiple topics.
     */
    public int unsubscribe(String[] topicNames) {
        assert assertionsDisabled || (topicNames != null) : "topicNames is null";
        if (isConnected()) {
            // Every name becomes a UTF8Buffer, and all of them go in a single unsubscribe call
            // whose outcome is discarded.
            final UTF8Buffer[] utf8Topics = new UTF8Buffer[topicNames.length];
            for (int i = 0; i < topicNames.length; i++) {
                utf8Topics[i] = new UTF8Buffer(topicNames[i]);
            }
            connection
                    .getDispatchQueue()
                    .execute(
                            new Runnable() {
                                public void run() {
                                    connection
                                            .unsubscribe(
                                                    utf8Topics,
                                                    new Callback<Void>() {
                                                        public void onSuccess(Void value) {
                                                        }

                                                        public void onFailure(Throwable value) {
                                                        }
                                                    });
                                }
                            });
            return 0;
        }

        return -1;
    }

    /**
     * Basic publish to specified topic, without callback.
     */
    public int publish(final String topicName, final byte[] payload, final QoS qos) {
        // Delegates with no handler, so the result is dropped.
        return publish(topicName, payload, qos, null);
    }

    /**
     * Publishes data to specified topic and with QoS level.
     */
    public int publish(
            final String topic, final byte[] payload, final QoS qos, final ActionHandler handler) {

        // The publish itself runs later on the dispatch queue; the caller's payload array is
        // passed as is, not copied.
        if (isConnected()) {
            connection
                    .getDispatchQueue()
                    .execute(
                            new Runnable() {
                                public void run() {
                                    // A null payload is sent as a zero-length message; the retain
                                    // flag is always false.
                                    byte[] safePay = payload == null ? new byte[0] : payload;
                                    connection.publish(topic, safePay, toMqttQos(qos), false,
                                            new Callback<Void>() {
                                                public void onSuccess(Void value) {
                                                    if (handler != null) {
                                                        handler.onSuccess();
                                                    }
                                                }

                                                public void onFailure(Throwable value) {
                                                    if (handler != null) {
                                                        handler.onFailure(value);
                                                    }
                                                }
                                            });
                                }
                            });
            return 0;
        }

        return -1;
    }

    /**
     * Checks current connection status.
     *
     */
    public boolean isConnected() {
        // Both must hold: sessionActive is set as soon as connect starts, and transportUp only
        // when the broker connection is up.
        return sessionActive
                && transportUp;
    }

    private String generateClientId() {
        // Example: nextInt() of -42 gives "mqtt-client/42".
        return String.format("mqtt-client/%d", Math.abs(new Random().nextInt()));
    }

    private org.fusesource.mqtt.client.QoS toMqttQos(QoS qos) {

        // A null qos throws NullPointerException here, as Java's switch on an enum does.
        switch (qos) {
            case AT_LEAST_ONCE:
                return org.fusesource.mqtt.client.QoS.AT_LEAST_ONCE;
            case AT_MOST_ONCE:
                return org.fusesource.mqtt.client.QoS.AT_MOST_ONCE;
            case EXACTLY_ONCE:
                return org.fusesource.mqtt.client.QoS.EXACTLY_ONCE;
        }

        // Reached only if QoS gains a constant that has no case above.
        return org.fusesource.mqtt.client.QoS.AT_LEAST_ONCE;
    }

    /**
     * Message listener interface.
     */
    public interface MessageListener {
        /**
         * Gets the topic as a String and the payload as a byte array; it runs before the message
         * is acknowledged.
         */
        void onPublish(String topic, byte[] payload);
    }

    /**
     * Quality of service levels when publishing/subscribing.
     */
    public enum QoS {
        AT_MOST_ONCE,
        AT_LEAST_ONCE,
        EXACTLY_ONCE
    }

    /**
     * Basic optional callback interface.
     */
    public interface ActionHandler {
        /**
         * Used by the subscribe, unsubscribe and publish overloads that take a handler; a null
         * handler is allowed and skipped.
         */
        void onSuccess();

        void onFailure(Throwable value);
    }

    /**
     * Connection listener interface.
     */
    public interface ConnectionListener {
        void onConnected();

        void onDisconnected();

        /**
         * Can come from the initial connect callback or from the connection listener's onFailure.
         */
        void onFailure(Throwable value);
    }

    /** Trace protocol debugging. */
    private static final class DebugTracer extends Tracer {
        /**
         * Frames are not traced; only the library's debug text is forwarded to log.
         */
        public void onReceive(MQTTFrame frame) {
        }

        public void onSend(MQTTFrame frame) {
        }

        public void debug(String message, Object... args) {
            // Debug text is logged at INFO so it appears without trace-level logging enabled.
            log(Log.INFO, "(MQTTClient) " + message, args);
        }
    }

    private static void log(int level, String text, Object... args) {
        if (logger != null) {
            // Maps Android log levels to SLF4J: VERBOSE goes to trace, and unknown levels fall
            // back to info.
            switch (level) {
                case Log.VERBOSE:
                    logger.trace(text, args);
                    break;
                case Log.DEBUG:
                    logger.debug(text, args);
                    break;
                case Log.INFO:
                    logger.info(text, args);
                    break;
                case Log.WARN:
                    logger.warn(text, args);
                    break;
                case Log.ERROR:
                    logger.error(text, args);
                    break;
                default:
                    logger.info(text, args);
                    break;
            }
        } else {
            // Before setMqtt creates the logger, only the raw text is written, so placeholders in
            // text stay unfilled.
            Log.println(level, AppLog.TAG_MQTT, text);
        }
    }
}
