/*
 * Runs an MQTT broker over whatever transports are attached. Connections accepted by those
 * transports wait in a pending set until a CONNECT frame arrives; after that they are tracked by
 * client id, and each incoming frame is sent to a handler for its packet type. Publishes are
 * matched against a subscription tree and sent to each subscriber with the QoS capped at that
 * subscriber's level. Messages for offline or unacknowledged subscribers are kept in a message
 * store and redelivered on reconnect. Idle keep-alive clients are closed by tasks posted on the
 * main looper. Static fields remember the last non-loopback client address and can write it into
 * SharedPreferences.
 */
package app.renretor.channel.mqtt;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ProtocolException;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicInteger;

import org.fusesource.hawtbuf.Buffer;
import org.fusesource.hawtbuf.UTF8Buffer;
import org.fusesource.mqtt.client.QoS;
import org.fusesource.mqtt.client.Topic;
import org.fusesource.mqtt.codec.CONNACK;
import org.fusesource.mqtt.codec.CONNECT;
import org.fusesource.mqtt.codec.DISCONNECT;
import org.fusesource.mqtt.codec.MQTTFrame;
import org.fusesource.mqtt.codec.PINGREQ;
import org.fusesource.mqtt.codec.PINGRESP;
import org.fusesource.mqtt.codec.PUBACK;
import org.fusesource.mqtt.codec.PUBCOMP;
import org.fusesource.mqtt.codec.PUBLISH;
import org.fusesource.mqtt.codec.PUBREC;
import org.fusesource.mqtt.codec.PUBREL;
import org.fusesource.mqtt.codec.SUBACK;
import org.fusesource.mqtt.codec.SUBSCRIBE;
import org.fusesource.mqtt.codec.UNSUBACK;
import org.fusesource.mqtt.codec.UNSUBSCRIBE;
import org.slf4j.Logger;

import app.renretor.channel.mqtt.store.InMemoryMessageStore;
import app.renretor.channel.transport.TcpTransport;
import app.renretor.channel.transport.TcpipConnection;
import app.renretor.channel.transport.Transport;
import app.renretor.channel.transport.TransportConnection;
import app.renretor.util.AppLog;

/**
 * Acts both as the listener for parsed frames from each MqttConnection and as the server listener
 * that receives accepted sockets; all per-client state below is keyed by the client id taken from
 * CONNECT.
 */
public class MqttBroker implements MqttConnection.MqttConnectionListener,
        Transport.ServerTransportListener {

    private static Logger log = AppLog.getNamedLogger(AppLog.TAG_MQTT);

    /**
     * start moves straight from INIT or STOPPED to STARTED, and stop passes through STOPPING on
     * its way to STOPPED.
     */
    public enum State {
        STATE_INIT,
        STATE_STARTING,
        STATE_STARTED,
        STATE_STOPPING,
        STATE_STOPPED
    }

    /**
     * These static defaults are copied into each broker's instance fields when it is constructed,
     * so changing them later only affects brokers created afterwards.
     */
    public static short defaultSendWindow = 10;
    public static short defaultReceiveWindow = 7;

    // static, track last client connection
    private static String lastClientAddress = null;
    /**
     * Shared by all broker instances; it is only updated together with lastClientAddress, when an
     * accepted client has an address not starting with "127".
     */
    private static boolean lastClientTunnel = false;

    /**
     * Interval between keep-alive checks, not the client's timeout: every 5000 ms a KeepAliveTask
     * compares the client's idle time with that client's own timeout.
     */
    private final long keepAliveMillis = 5000L;

    private short sendWindow = defaultSendWindow;
    private short receiveWindow = defaultReceiveWindow;

    private State state = State.STATE_INIT;

    /**
     * Static so other code can read the port without a broker reference; within this class only
     * setActivePort writes it.
     */
    private static int activePort;

    /**
     * Keep-alive tasks are posted here, so their checks run on the main thread; the actual close
     * is pushed to a background AsyncTask.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Plain ArrayList that start, stop, addTransport and removeTransport all iterate or modify
     * without locking.
     */
    private List<Transport> transports = new ArrayList<>();

    private ConcurrentMap<String, Short> packetIds = new ConcurrentHashMap<>();
    /**
     * Source of outgoing packet ids; starts at 1 and wraps as described in nextMessageId.
     */
    private AtomicInteger messageIdCounter = new AtomicInteger(1);
    /**
     * Holds connections that are accepted but not yet through CONNECT; handleConnect's finally
     * block removes the connection whether CONNECT succeeded, was refused or failed to decode.
     */
    private CopyOnWriteArraySet<MqttConnection> pendingConnections = new CopyOnWriteArraySet<>();
    /**
     * At most one live connection per client id; a new CONNECT with the same id closes the
     * previous holder first.
     */
    private ConcurrentMap<String, MqttConnection> connectionsByClientId = new ConcurrentHashMap<>();
    /**
     * Last-activity times in epoch milliseconds, kept only for clients with keep-alive above zero;
     * when an entry is removed, that client's KeepAliveTask stops rescheduling itself.
     */
    private ConcurrentMap<String, Long> lastActivityTimes = new ConcurrentHashMap<>();

    private MessageStore messageStore = new InMemoryMessageStore();
    /**
     * The subscription tree is built over the same message store the broker uses for retained and
     * queued publishes.
     */
    private SubscriptionTree subscriptions = new SubscriptionTree(messageStore);

    /**
     * When this is null, requiresAuthentication returns false and every CONNECT is accepted
     * without credentials.
     */
    private Authenticator authenticator;
    /**
     * Listeners only receive onDisconnect calls, made from handleDisconnect and onDisconnect
     * before the connection is closed.
     */
    private List<MqttConnection.MqttConnectionListener> listeners = new ArrayList<>();

    public MqttBroker() {
    }


    public static int getActivePort() {
        return activePort;
    }

    public static void setActivePort(int port) {
        activePort = port;
    }

    public void setAuthenticator(Authenticator authenticator) {
        this.authenticator = authenticator;
    }


    /**
     * The broker can only be started from INIT or STOPPED. At the first transport that fails to
     * start, this returns false and leaves the state unchanged; transports that already started
     * are not stopped again here.
     */
    public boolean start() {
        log.debug("starting MQTT broker");
        if (state != State.STATE_INIT && state != State.STATE_STOPPED)
            return false;

        for (Transport transport : transports) {
            if (!transport.startService()) {
                log.error("cannot start the transport");
                return false;
            }
        }

        state = State.STATE_STARTED;
        return true;
    }


    /**
     * STATE_STOPPING is set before anything is closed, so closeConnection skips will publishing
     * and session cleanup, and onMQTTMessageReceived ignores frames arriving during shutdown. A
     * transport that fails to stop is only logged.
     */
    public boolean stop() {
        log.debug("stopping MQTT broker");
        if (state != State.STATE_STARTED)
            return false;

        state = State.STATE_STOPPING;
        for (Transport transport : transports) {
            if (!transport.stopService()) {
                log.error("cannot stop the transport");
            }
        }

        // closeConnection removes entries while this loop runs; the weakly consistent
        // ConcurrentHashMap iterator and the CopyOnWriteArraySet snapshot below allow that without
        // a ConcurrentModificationException.
        for (MqttConnection conn : connectionsByClientId.values()) {
            closeConnection(conn, false);
        }
        for (MqttConnection conn : pendingConnections) {
            log.debug("closing waiting conn: " + conn.toString());
            closeConnection(conn, false);
        }

        state = State.STATE_STOPPED;
        return true;
    }

    /**
     * Matches on each connection's local socket address, meaning the broker-side interface the
     * client reached, not the client's own address. It only disconnects the transport; the maps
     * are not updated here.
     */
    public void closeConnectionsFromHost(String hostIP) {
        synchronized (this) {
            for (MqttConnection conn : connectionsByClientId.values()) {
                if (conn.isConnected()) {
                    if (conn.getTransport().getLocalSocketAddress() instanceof InetSocketAddress && ((InetSocketAddress) conn.getTransport().getLocalSocketAddress()).getAddress().getHostAddress().equals(hostIP)) {
                        try {
                            conn.disconnect();
                        } catch (IOException e) {
                        }
                    }
                }
            }
            for (MqttConnection conn : pendingConnections) {
                if (conn.isConnected()) {
                    if (conn.getTransport().getLocalSocketAddress() instanceof InetSocketAddress && ((InetSocketAddress) conn.getTransport().getLocalSocketAddress()).getAddress().getHostAddress().equals(hostIP)) {
                        try {
                            conn.disconnect();
                        } catch (IOException e) {
                        }
                    }
                }
            }
        }
    }

    /**
     * Hands out ids in a cycle starting at 1. When the counter holds 65535, compareAndSet resets
     * it to 2 and this call returns 1, so the sequence 65534 is followed by 1, 2 and so on. The
     * short cast maps values above 32767 to negatives (40000 becomes -25536) with the same 16
     * bits.
     */
    private short nextMessageId() {
        return (short) (messageIdCounter.compareAndSet(65535, 2) ? 1 : messageIdCounter.getAndIncrement());
    }

    /**
     * store means the loss was abnormal and the will should be published. A connected client is
     * disconnected, dropped from every map and, unless the broker is stopping, has its will and
     * clean-session data handled; a pending connection is only disconnected and removed.
     */
    private void closeConnection(MqttConnection conn, boolean store) {
        synchronized (this) {
            if (conn.isConnected()) {
                // close the transport
                try {
                    // The IOException is ignored so the bookkeeping below still runs even if the
                    // socket is already broken.
                    conn.disconnect();
                } catch (IOException e) {
                }
                String clientId = conn.getClientId();
                log.debug("Close connection (" + conn.getClientId() + ") will=" + store);

                // Removing the activity entry makes this client's next KeepAliveTask run find
                // nothing and stop rescheduling.
                lastActivityTimes.remove(clientId);
                synchronized (this) {
                    connectionsByClientId.remove(clientId);
                }
                pendingConnections.remove(conn);

                // During stop, neither wills nor session cleanup run, so shutdown does not send
                // wills to clients that are being closed in the same pass.
                if (state != State.STATE_STOPPING) {
                    if (store) {
                        publishWill(conn);
                    }
                    if (conn.isCleanSession()) {
                        cleanSession(clientId);
                    }
                }
            } else {
                try {
                    conn.disconnect();
                } catch (IOException e) {
                }
                // still waiting CONNECT packet
                pendingConnections.remove(conn);
                if (conn.isCleanSession()) {
                    cleanSession(conn.getClientId());
                }
            }
        }
    }

    /**
     * Drops the client's subscriptions and both its queued-for-later and in-flight outbound
     * publishes from the store.
     */
    private void cleanSession(String clientId) {
        AppLog.debug("Clean Session (%s)", clientId);
        subscriptions.removeClient(clientId);
        messageStore.removePersistedPublishes(clientId);
        messageStore.removeInFlightPublishes(clientId);
    }

    /**
     * Nothing is sent when no will topic was set. A null will message is sent as an empty payload,
     * and the will is published with a fresh id and the closing connection's clean-session flag.
     */
    private void publishWill(MqttConnection conn) {
        if (conn.getWillTopic() != null) {
            log.trace(">>> Will {} (q: {})", conn.getWillTopic(), conn.getWillQos());
            publishToSubscribers(conn.isCleanSession(), conn.getWillTopic(), conn.getWillQos(),
                    (conn.getWillMessage() != null ? conn.getWillMessage().buffer() : new Buffer(0)),
                    conn.isWillRetain(), nextMessageId());
        }
    }

    /**
     * Changes the given PUBLISH in place: QoS 1 and 2 get a fresh id from nextMessageId, while QoS
     * 0 keeps whatever id it carries. A failed send is treated as an abnormal loss and closes the
     * connection with its will.
     */
    private void sendPublish(MqttConnection conn, PUBLISH publish) {
        if (publish.qos() == QoS.AT_LEAST_ONCE || publish.qos() == QoS.EXACTLY_ONCE) {
            // generate a new messageId
            publish.messageId(nextMessageId());
        }
        try {
            log.trace(">>> {}", publish);
            conn.send(publish.encode());
        } catch (IOException e) {
            log.error(e.getMessage(), e);
            closeConnection(conn, true);
        }
    }

    /**
     * Sends the client's queued publishes only if the client is currently registered; entries are
     * not removed here, because handlePubAck removes persisted publishes by message id.
     */
    private void resendPersistedPublishes(String clientId) {
        List<PUBLISH> publishes = messageStore.retrievePersistedPublishes(clientId);

        MqttConnection conn = connectionsByClientId.get(clientId);
        if (conn != null) {
            for (PUBLISH p : publishes) {
                sendPublish(conn, p.messageId(nextMessageId()));
            }
        }
    }

    /**
     * A second CONNECT on a connection that is already connected drops the connection. Otherwise
     * the frame is validated, authenticated, and takes over any session under the same id. The
     * connection is then registered and acknowledged, and stored messages are redelivered.
     */
    private void handleConnect(MqttConnection conn, MQTTFrame frame)
            throws IOException {
        if (conn.isConnected()) {
            conn.disconnect();
            return;
        }

        try {
            CONNECT connect = new CONNECT().decode(frame);
            log.trace(connect.toString());

            // Refuses a null id, or an id longer than 23 as reported by the buffer's length; for
            // example, a 24-character id gets IDENTIFIER_REJECTED.
            if (connect.clientId() == null || connect.clientId().length() > 23) {
                CONNACK ack = new CONNACK()
                        .code(CONNACK.Code.CONNECTION_REFUSED_IDENTIFIER_REJECTED);
                log.trace(">>> {}", ack);
                conn.send(ack.encode());
                // The connection is not closed here after a refusal; the finally block still
                // removes it from pendingConnections.
                return;
            }

            String clientId = connect.clientId().toString();

            // check for authentication
            if (requiresAuthentication(conn)) {
                if (connect.userName() == null || connect.password() == null
                        || !authenticator.authenticate(connect.userName().toString(),
                        connect.password().toString())) {
                    CONNACK ack = new CONNACK()
                            .code(CONNACK.Code.CONNECTION_REFUSED_BAD_USERNAME_OR_PASSWORD);
                    log.trace(">>> {}", ack);
                    conn.send(ack.encode());
                    return;
                }
            }

            // The previous holder of the same id is closed without publishing its will before the
            // new connection takes its slot in connectionsByClientId.
            synchronized (connectionsByClientId) {
                if (connectionsByClientId.containsKey(clientId)) {
                    MqttConnection oldConn = connectionsByClientId.get(clientId);
                    // close old connection
                    log.trace("Close old session (" + clientId + ")");
                    closeConnection(oldConn, false);
                }
            }

            // Keep-alive values and the clean-session flag are read from conn just below, so
            // applyConnect has to come before those reads and before the connection is registered.
            conn.applyConnect(connect);

            synchronized (this) {
                connectionsByClientId.put(clientId, conn);
            }

            if (conn.getKeepAlive() > 0) {
                // keep alive
                long timeout = (long) (conn.getKeepAliveTimeout() * 1000f);
                handler.postDelayed(new KeepAliveTask(clientId, timeout), keepAliveMillis);
            }

            CONNACK ack = new CONNACK().code(CONNACK.Code.CONNECTION_ACCEPTED);
            log.trace(">>> {}", ack);
            conn.send(ack.encode());

            // check and re-deliver in-flight publishes
            List<PUBLISH> inFlights = messageStore.retrieveInFlightPublishes(clientId);
            if (inFlights.size() > 0) {
                for (PUBLISH inflight : inFlights) {
                    sendPublish(conn, inflight.dup(true));
                }
                messageStore.removeInFlightPublishes(conn.getClientId());
            }

            // Messages queued while the client was offline are only delivered to sessions that
            // asked to keep state.
            if (!connect.cleanSession()) {
                resendPersistedPublishes(conn.getClientId());
            }
        } catch (ProtocolException e) {
            conn.disconnect();
        } finally {
            synchronized (this) {
                pendingConnections.remove(conn);
            }
        }
    }

    /**
     * A client that sends DISCONNECT is closed without its will, unlike a dropped transport in
     * onDisconnect; listeners are told before the close.
     */
    private void handleDisconnect(MqttConnection conn, MQTTFrame frame)
            throws IOException {
        log.trace("DISCONNECT");
        for (MqttConnection.MqttConnectionListener l : listeners) {
            l.onDisconnect(conn);
        }
        closeConnection(conn, false);
        forgetClientAddress(conn.getTransport());
    }

    private void handlePingReq(MqttConnection conn, MQTTFrame frame)
            throws IOException {
        log.trace("PINGREQ");
        final PINGRESP resp = new PINGRESP();
        log.trace(">>> {}", resp);
        conn.send(resp.encode());
    }

    /**
     * QoS 0 and QoS 1 are passed on to subscribers immediately, and QoS 1 is acknowledged with
     * PUBACK after that. QoS 2 is stored and answered with PUBREC, and it is only passed on when
     * handlePubRel receives the matching PUBREL.
     */
    private void handlePublish(MqttConnection conn, MQTTFrame frame)
            throws IOException {
        PUBLISH publish = new PUBLISH().decode(frame);

        String topicName = publish.topicName().toString();
        QoS qos = publish.qos();

        log.trace("{}", publish);

        // The QoS 1 message is stored under the publisher's client id before it is sent on.
        if (qos == QoS.AT_LEAST_ONCE) {
            // store the in-flight message
            messageStore.storeInFlightPublish(conn.getClientId(), publish);
        } else {
            if (qos == QoS.EXACTLY_ONCE) {
                // store QoS2 PUBLISH
                messageStore.storeQoS2Publish(conn.getClientId(), publish);
                final PUBREC pubrec = new PUBREC().messageId(publish.messageId());
                log.trace(">>> {}", pubrec);
                conn.send(pubrec.encode());
            }
        }

        if (qos != QoS.EXACTLY_ONCE) {
            publishToSubscribers(conn.isCleanSession(), topicName, qos,
                    publish.payload(), publish.retain(), publish.messageId());
        }

        if (qos == QoS.AT_LEAST_ONCE) {
            final PUBACK puback = new PUBACK().messageId(publish.messageId());
            log.trace(">>> {}", puback);
            conn.send(puback.encode());
        }

        // retain handling
        if (publish.retain()) {
            // A retained publish with an empty payload deletes the retained message for the topic
            // instead of storing an empty one.
            if (publish.payload().length == 0) { // empty payload signals for
                // retained data removal
                messageStore.removeRetainedPublish(topicName);
            } else {
                // Only QoS 0 removes the old retained message explicitly; for QoS 1 and 2, only
                // the store call below is made.
                if (qos == QoS.AT_MOST_ONCE) {
                    // delete the old retained message because we just received
                    // a new one
                    messageStore.removeRetainedPublish(topicName);
                }
                messageStore.storeRetainedPublish(publish);
            }
        }
    }

    /**
     * An acknowledgement from this client clears both its in-flight entry and its queued entry
     * that have the same id.
     */
    private void handlePubAck(MqttConnection conn, MQTTFrame frame)
            throws IOException {
        final PUBACK puback = new PUBACK().decode(frame);
        log.trace("{}", puback);
        messageStore.removeInFlightPublish(conn.getClientId(), puback.messageId());
        messageStore.removePersistedPublish(conn.getClientId(), puback.messageId());
    }

    /**
     * Second step of an outbound QoS 2 exchange: the same id is echoed back in PUBREL, and the
     * in-flight entry stays until PUBCOMP arrives.
     */
    private void handlePubRec(MqttConnection conn, MQTTFrame frame)
            throws IOException {
        final PUBREC pubrec = new PUBREC().decode(frame);
        log.trace("{}", pubrec);
        final PUBREL pubrel = new PUBREL().messageId(pubrec.messageId());
        log.trace(">>> {}", pubrel);
        conn.send(pubrel.encode());
    }

    /**
     * Completes an inbound QoS 2 publish. The stored message is delivered and removed once; a
     * repeated PUBREL finds nothing but is still answered with PUBCOMP, so the message is not
     * delivered twice.
     */
    private void handlePubRel(MqttConnection conn, MQTTFrame frame)
            throws IOException {
        final PUBREL pubrel = new PUBREL().decode(frame);
        log.trace("{}", pubrel);
        PUBLISH publish = messageStore.findQoS2Publish(conn.getClientId(), pubrel.messageId());
        if (publish != null) {
            publishToSubscribers(conn.isCleanSession(), publish.topicName().toString(),
                    publish.qos(), publish.payload(), publish.retain(), pubrel.messageId());
            messageStore.removeQoS2Publish(conn.getClientId(), pubrel.messageId());
        }
        final PUBCOMP pubcomp = new PUBCOMP().messageId(pubrel.messageId());
        log.trace(">>> {}", pubcomp);
        conn.send(pubcomp.encode());
    }

    /**
     * Final step of an outbound QoS 2 exchange; removes the client's in-flight copy.
     */
    private void handlePubComp(MqttConnection conn, MQTTFrame frame)
            throws IOException {
        final PUBCOMP pubcomp = new PUBCOMP().decode(frame);
        log.trace("{}", pubcomp);
        messageStore.removeInFlightPublish(conn.getClientId(), pubcomp.messageId());
    }

    /**
     * Registers each topic filter, sends a matching retained message and any queued publishes, and
     * records the granted QoS. The granted QoS always equals the requested QoS. SUBACK is sent
     * only after those messages.
     */
    private void handleSubscribe(MqttConnection conn, MQTTFrame frame)
            throws IOException {
        String clientId = conn.getClientId();

        final SUBSCRIBE subscribe = new SUBSCRIBE().decode(frame);
        // Holds one granted-QoS byte per requested topic, in request order, filled through pos.
        final byte[] grantedQoses = new byte[subscribe.topics().length];
        int pos = 0;
        for (Topic topic : subscribe.topics()) {
            String topicName = topic.name().toString();

            subscriptions.subscribe(new Subscription(topicName, clientId, topic.qos()));

            log.trace("SUBSCRIBE ({}) {t: {}, qos: {}}", conn.getClientId(),
                    topicName, topic.qos());

            PUBLISH retainedPublish = messageStore.retrieveRetainedPublish(topicName);
            if (retainedPublish != null) {
                // The retained message is lowered to the subscription's QoS, using the enum order
                // AT_MOST_ONCE < AT_LEAST_ONCE < EXACTLY_ONCE.
                if (retainedPublish.qos().ordinal() > topic.qos().ordinal()) {
                    retainedPublish.qos(topic.qos());
                }
                sendPublish(conn, retainedPublish);
            }
            for (PUBLISH publish : messageStore.retrievePersistedPublishes(topicName)) {
                conn.send(publish.encode());
                messageStore.removePersistedPublish(clientId, publish.messageId());
            }

            switch (topic.qos()) {
                case AT_MOST_ONCE:
                    grantedQoses[pos++] = 0x00;
                    break;
                case AT_LEAST_ONCE:
                    grantedQoses[pos++] = 0x01;
                    break;
                case EXACTLY_ONCE:
                    grantedQoses[pos++] = 0x02;
                    break;
            }
        }

        final SUBACK suback = new SUBACK().messageId(subscribe.messageId()).grantedQos(grantedQoses);
        log.trace(">>> {}", suback);
        conn.send(suback.encode());
    }

    /**
     * UNSUBACK is sent even if the client was not subscribed to some of the listed topics.
     */
    private void handleUnsubscribe(MqttConnection conn, MQTTFrame frame)
            throws IOException {
        final UNSUBSCRIBE unsubscribe = new UNSUBSCRIBE().decode(frame);
        for (UTF8Buffer topic : unsubscribe.topics()) {
            subscriptions.unsubscribe(conn.getClientId(), topic.toString());
        }
        final UNSUBACK unsuback = new UNSUBACK().messageId(unsubscribe.messageId());
        log.trace(">>> {}", unsuback);
        conn.send(unsuback.encode());
    }

    /**
     * cleanSession is the publisher's flag. Each matching subscription gets its own PUBLISH that
     * shares the payload buffer, and its QoS is capped at the subscription's QoS. For QoS 1 and 2,
     * the messageId passed in is replaced by sendPublish; QoS 0 keeps it.
     */
    private void publishToSubscribers(boolean cleanSession, String topicName,
                                      QoS qos, Buffer message, boolean retain, short messageId) {
        for (Subscription sub : subscriptions.match(topicName)) {
            String subClientId = sub.getClientId();

            final PUBLISH publish = new PUBLISH().messageId(messageId)
                    .topicName(UTF8Buffer.utf8(topicName)).qos(qos).payload(message)
                    .retain(retain);

            // Cap QoS at subscription's
            if (qos.ordinal() > sub.getQos().ordinal()) {
                // For example, a QoS 2 publish sent to a QoS 1 subscriber goes out as QoS 1, and a
                // QoS 0 publish stays at QoS 0 whatever the subscription.
                publish.qos(sub.getQos());
            }

            MqttConnection conn = connectionsByClientId.get(sub.getClientId());

            // A QoS 0 message to an offline subscriber is dropped, while QoS 1 and 2 messages are
            // queued in the store for delivery when the client returns.
            if (publish.qos() == QoS.AT_MOST_ONCE) {
                if (conn != null) {
                    // send non-persistent publish
                    sendPublish(conn, publish);
                }
            } else if (conn == null) {
                // store for future
                messageStore.storePublishForFuture(subClientId, publish);
            } else {
                // store in-flight message
                if (publish.qos() == QoS.EXACTLY_ONCE && !cleanSession) {
                    // An online QoS 2 delivery is recorded as in-flight only when the publisher's
                    // session is not clean, and it is recorded before sending.
                    log.trace("Store in-flight message: " + publish);
                    messageStore.storeInFlightPublish(subClientId, publish);
                }
                sendPublish(conn, publish);
            }
        }
    }


    /**
     * Helper Functions
     */

    private boolean requiresAuthentication(MqttConnection conn) {
        if (authenticator == null) {
            return false;
        }

        InetAddress localAddr = ((InetSocketAddress) conn.getTransport()
                .getRemoteSocketAddress()).getAddress();


        // disable authentication for loopback or "localhost" address
        if (localAddr.isAnyLocalAddress() || localAddr.isLoopbackAddress()) {
            return false;
        }
        return true;
    }

    /**
     * Called after every successfully handled frame; clients without keep-alive are never given an
     * entry, so no check ever closes them.
     */
    private void updateActivity(MqttConnection conn) {
        if (conn != null && conn.getKeepAlive() > 0) {
            // update the time of the last activity
            lastActivityTimes.put(conn.getClientId(), System.currentTimeMillis());
        }
    }

    /**
     * Checks the client's idle time on the main looper every keepAliveMillis. It closes the client
     * with its will once the idle time reaches keepAliveTimeoutMillis: with a 90000 ms timeout, it
     * closes at the first check at least 90 s after the last activity.
     */
    private class KeepAliveTask implements Runnable {
        private String clientId;
        private long keepAliveTimeoutMillis;

        public KeepAliveTask(String clientId, long keepAliveTimeoutMillis) {
            this.clientId = clientId;
            this.keepAliveTimeoutMillis = keepAliveTimeoutMillis;
        }

        @Override
        public void run() {
            Long lastActivityTime = lastActivityTimes.get(clientId);

            if (lastActivityTime != null) {
                // check the time
                long diffTime = System.currentTimeMillis() - lastActivityTime;
                if (diffTime >= keepAliveTimeoutMillis) {
                    // The close runs on a background AsyncTask, so socket shutdown and the broker
                    // lock in closeConnection do not block the main thread.
                    AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected Void doInBackground(Void... params) {
                            really_disconnect();
                            return null;
                        }
                    };
                    task.execute();
                } else {
                    handler.postDelayed(this, keepAliveMillis);
                }
            }
        }

        /**
         * Looks the connection up again because the client may have left since the check was
         * scheduled; closing with store=true publishes its will.
         */
        protected void really_disconnect() {
            if (connectionsByClientId.containsKey(clientId)) {
                log.info("KeepAlive expired on " + clientId);
                MqttConnection conn = connectionsByClientId.get(clientId);
                closeConnection(conn, true);
            }
        }
    }


    /**
     * While the broker is running, a new transport is started first and is not added if it fails
     * to start; otherwise it is started later by start().
     */
    public boolean addTransport(Transport transport) {
        log.debug("Sever transport attached: {}", transport);

        if (state == State.STATE_STARTED) {
            if (!transport.startService()) {
                log.warn("cannot start the transport");
                return false;
            }
        }
        transport.setServerTransportEventListener(this);
        transports.add(transport);

        return true;
    }

    public boolean removeTransport(Transport transport) {
        log.debug("Sever transport detached: {}", transport);
        if (transports.remove(transport)) {
            // The listener is detached before stopping so the transport reports no more accepts to
            // this broker; the result of stopService is ignored, and connections already accepted
            // are not closed here.
            transport.setServerTransportEventListener(null);
            transport.stopService();
            return true;
        }
        return false;
    }

    public List<Transport> getTransports() {
        // Returns the live list, so changes made by callers affect start and stop.
        return transports;
    }


    /**
     * MqttConnectionListener
     */

    @Override
    public void onMQTTMessageReceived(MqttConnection conn, MQTTFrame frame) {
        // Frames arriving during shutdown are dropped. An unknown packet type returns before
        // updateActivity. A ProtocolException only disconnects the socket, while an IOException
        // closes the connection with its will.
        if (state == State.STATE_STOPPING) {
            return;
        }

        try {
            switch (frame.messageType()) {
                case CONNECT.TYPE:
                    handleConnect(conn, frame);
                    break;
                case PUBLISH.TYPE:
                    handlePublish(conn, frame);
                    break;
                case PUBACK.TYPE:
                    handlePubAck(conn, frame);
                    break;
                case PUBREC.TYPE:
                    handlePubRec(conn, frame);
                    break;
                case PUBREL.TYPE:
                    handlePubRel(conn, frame);
                    break;
                case PUBCOMP.TYPE:
                    handlePubComp(conn, frame);
                    break;
                case SUBSCRIBE.TYPE:
                    handleSubscribe(conn, frame);
                    break;
                case UNSUBSCRIBE.TYPE:
                    handleUnsubscribe(conn, frame);
                    break;
                case PINGREQ.TYPE:
                    handlePingReq(conn, frame);
                    break;
                case DISCONNECT.TYPE:
                    handleDisconnect(conn, frame);
                    break;
                default:
                    log.warn("unknown message");
                    return;
            }
            // Activity is recorded after handling, so for CONNECT the client id that handleConnect
            // just applied is already available for the entry.
            updateActivity(conn);

        } catch (ProtocolException e) {
            try {
                conn.disconnect();
            } catch (IOException ioe) {
            }
        } catch (IOException ie) {
            closeConnection(conn, true);
        }
    }


    /**
     * A transport loss without DISCONNECT counts as abnormal: listeners are told first, and then
     * the will is published by the close.
     */
    @Override
    public void onDisconnect(MqttConnection conn) {
        for (MqttConnection.MqttConnectionListener l : listeners) {
            l.onDisconnect(conn);
        }
        closeConnection(conn, true);
        forgetClientAddress(conn.getTransport());
    }


    /**
     * Event Handlers
     */
    public void addListener(MqttConnection.MqttConnectionListener listener) {
        // No duplicate check; a listener added twice is notified twice.
        listeners.add(listener);
    }

    public void clearListeners() {
        if (listeners != null) {
            listeners.clear();
        }
    }


    /**
     * The new MqttConnection is given this broker as its listener. The client address is
     * remembered at accept time, before any CONNECT.
     */
    @Override
    public void onAccept(Transport server, TransportConnection client) {
        synchronized (this) {
            final MqttConnection conn = new MqttConnection(client, this);
            pendingConnections.add(conn);
        }
        rememberClientAddress(client);
    }

    @Override
    public void onFailure(Throwable value) {
        log.error(value.getMessage(), value);
    }

    private static void rememberClientAddress(TransportConnection role) {
        // remember last client IP addr
        SocketAddress remote = role.getRemoteSocketAddress();
        if (remote instanceof InetSocketAddress) {
            InetAddress inetAddr = ((InetSocketAddress) remote).getAddress();
            String sAddr = inetAddr.getHostAddress();
            if (sAddr != null) {
                if (!sAddr.startsWith("127")) { // store only "valid" IP addresses
                    MqttBroker.lastClientAddress = sAddr;
                    MqttBroker.lastClientTunnel = false;
                    if (role instanceof TcpTransport
                            || role instanceof TcpipConnection) {
                        MqttBroker.lastClientTunnel = true;
                    }
                }
            }
        }
    }

    /**
     * Clears the remembered address only if this connection's remote address equals it; the tunnel
     * flag is left as it is.
     */
    private static void forgetClientAddress(TransportConnection role) {
        if (lastClientAddress != null) {
            SocketAddress remote = role.getRemoteSocketAddress();
            if (remote instanceof InetSocketAddress) {
                InetAddress inetAddr = ((InetSocketAddress) remote).getAddress();
                String sAddr = inetAddr.getHostAddress();
                if (sAddr != null) {
                    if (sAddr.equals(lastClientAddress)) {
                        lastClientAddress = null;
                    }
                }
            }
        }
    }

    /**
     * Writes nothing when no address is known or the saved address already matches the current
     * one, and in that case the tunnel flag is not written either; apply() saves asynchronously.
     */
    public static void saveClientAddress(SharedPreferences pref) {
        String lastAddr = pref.getString("client.address", null);
        if (MqttBroker.lastClientAddress != null && (lastAddr == null || !MqttBroker.lastClientAddress.equals(lastAddr))) {
            SharedPreferences.Editor ed = pref.edit();
            ed.putString("client.address", MqttBroker.lastClientAddress);
            ed.putBoolean("LwIPConnection", MqttBroker.lastClientTunnel);
            ed.apply();
        }
    }

    public static boolean isLastClientTunnel() {
        return MqttBroker.lastClientTunnel;
    }

    /**
     * True while the last remote client is still connected and came over Wi-Fi rather than
     * through the lwIP tunnel.
     */
    public static boolean isWifiConnected() {
        return MqttBroker.lastClientAddress != null && !MqttBroker.lastClientTunnel;
    }
}
