/*
 * Keeps one link to a peer over several transports. Each attempt asks every registered linker for
 * a new connection and starts it as client (asyncConnect) or server (asyncAccept), storing it in
 * pendingConnections under its own PerConnectionListener. The first connection to report a
 * successful onConnect becomes the active one, and any connection reporting onConnect while one is
 * active is closed. When no attempt can start, an attempt fails, or the active link drops, a
 * ReconnectTask is queued on a timer to retry. Shared state is guarded by stateLock, while calls
 * into connections and the ConnectorListener happen outside it.
 */
package com.fenvovel.tnlink;

import com.fenvovel.carconnect.logging.Log;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class Connector extends ConnectorBase {
    private Vector<LinkerInterface> linkers;

    /**
     * Static, so these consecutive-failure counts are shared by every Connector instance; they
     * change only inside onConnect under stateLock and all reset to zero on any successful
     * connect.
     */
    private static int bt_continous_fail_counter = 0;
    private static int wifi_continous_fail_counter = 0;
    private static int continous_fail_counter = 0;

    /**
     * Maps each listener to the connection it was created with, so onConnect can find its own
     * connection by looking up this; a failed onConnect leaves its entry here until the next
     * closePendingConnections.
     */
    private Map<PerConnectionListener, ConnectionBase> pendingConnections;
    private ConnectionBase activeConnection;
    private PerConnectionListener activeListener;
    private boolean tnlinkPeerConnected;
    private boolean tnlinkEnabled;
    private Timer reconnectTimer;
    /**
     * Starts as an unscheduled task so waitForReconnect can always cancel the previous one without
     * a null check.
     */
    private ReconnectTask lastScheduledReconnectAttempt;
    private boolean isClientEndpoint;
    private Object stateLock;

    public Connector(ConnectorListener _listener, boolean isClientEndpoint, boolean enabledAtStart) {
        super(_listener);
        init(isClientEndpoint, enabledAtStart);
    }

    private void init(boolean isClientEndpoint, boolean enabledAtStart) {
        Log.d("tnlink", "version : 3.0");
        this.isClientEndpoint = isClientEndpoint;
        stateLock = new Object();
        pendingConnections = new HashMap<PerConnectionListener, ConnectionBase>();
        linkers = new Vector<LinkerInterface>();
        activeConnection = null;
        activeListener = null;
        tnlinkPeerConnected = false;
        tnlinkEnabled = enabledAtStart;
        reconnectTimer = new Timer("Reconnect-Timer");
        lastScheduledReconnectAttempt = new ReconnectTask();

        // The first attempt runs inside the constructor; when disabled at start tryConnect returns
        // false, and the queued ReconnectTask then exits without rescheduling, so retries wait for
        // setEnabled(true).
        if (!tryConnect()) {
            waitForReconnect();
        }
    }

    /**
     * Empties the map under the lock but closes outside it; because the entries are gone, a late
     * onConnect from one of these connections finds nothing and takes the not-found branch, which
     * only schedules a retry.
     */
    private void closePendingConnections() {
        List<ConnectionBase> connections = new LinkedList<ConnectionBase>();
        synchronized (stateLock) {
            if (!pendingConnections.isEmpty()) {
                Log.d("tnlink", "Try Connect called while pendingConnections is non-empty, closing those connections");
            }
            connections.addAll(pendingConnections.values());
            pendingConnections.clear();
        }
        for (ConnectionBase connection : connections) {
            if (connection != null) {
                Log.d("tnlink", "Connector.tryConnect close connection[in previous pendingConnections]"+
                        " : "+connection);
                connection.close();
            }
        }

    }

    /**
     * Returns true when already connected or when at least one connection started an attempt, e.g.
     * two linkers whose starts return false then true give true; false tells the caller to queue a
     * retry. Outcomes arrive later through each listener's onConnect.
     */
    private boolean tryConnect() {
        synchronized (stateLock) {
            if (!tnlinkEnabled) {
                Log.d("tnlink", "TryConnect called when Tnlink is not Enabled, returning");
                return false;
            }
        }

        closePendingConnections();
        synchronized (stateLock) {
            if (tnlinkPeerConnected) {
                Log.d("tnlink", "TryConnect called when Tnlink already connected, returning");
                return true;
            }
        }

        boolean connect_attempted = false;

        // Iterates a copy so addLinker can run meanwhile; a linker added during the loop is used
        // from the next attempt.
        for (LinkerInterface linker : new Vector<LinkerInterface>(linkers)) {
            PerConnectionListener listener = new PerConnectionListener();
            ConnectionBase connection = linker.createConnection(listener);
            Log.d("tnlink", "Connector.tryConnect create new Connection : " +connection);

            Log.d("tnlink", "Connector.tryConnect put ["+listener+", "+connection+"] "+
                    "in pendingConnections");
            // The entry is stored before the start call so an onConnect that fires quickly can
            // already find it.
            synchronized (stateLock) {
                pendingConnections.put(listener, connection);
            }

            boolean connect_in_progress = false;
            if (isClientEndpoint) {
                Log.d("tnlink", "@Connector.tryConnect try asyncConnect");
                connect_in_progress = connection.asyncConnect();
            } else {
                Log.d("tnlink", "@Connector.tryConnect try asyncAccept");
                connect_in_progress = connection.asyncAccept();
            }
            if (!connect_in_progress) {
                Log.d("tnlink", "@Connector.tryConnect. attempt async accept/connect fail. remove ["+listener+", "+connection+"]"+
                        " from pendingConnections");
                synchronized (stateLock) {
                    pendingConnections.remove(listener);
                }
            }

            connect_attempted = connect_attempted || connect_in_progress;
        }
        return connect_attempted;
    }

    /**
     * Runs on the timer thread; while enabled and not connected it retries and requeues itself if
     * nothing started, and once an attempt has started the next retry comes from that connection's
     * onConnect instead.
     */
    private class ReconnectTask extends TimerTask {
        public ReconnectTask() {
        }

        public void run() {
            boolean connected = false;
            synchronized (stateLock) {
                connected = tnlinkPeerConnected;
            }
            if(!tnlinkEnabled){
                return;
            }
            Log.d("tnlink", "connected = "+connected+". ReconnectTask call tryConnect");
            if (!connected) {
                if (!tryConnect()) {
                    waitForReconnect();
                }
            }
        }
    }

    private void waitForReconnect() {
        Log.d("tnlink", "call waitForReconnect");

        synchronized (stateLock) {
            // Cancelling and replacing the last task keeps at most one retry queued however many
            // failures call this; a TimerTask can be scheduled only once, so a new instance is
            // needed each time.
            lastScheduledReconnectAttempt.cancel();
            lastScheduledReconnectAttempt = new ReconnectTask();
            // With no linkers there is nothing to try, so the check repeats after 1 s to pick up a
            // linker from addLinker soon; otherwise attempts are 5 s apart.
            if (linkers.isEmpty()) {
                reconnectTimer.schedule(lastScheduledReconnectAttempt, 1000); //retry sooner
            } else {
                reconnectTimer.schedule(lastScheduledReconnectAttempt, 5*1000);
            }
        }
    }

    /**
     * The channel is not used; the flag and connection are read together under the lock, and true
     * means the packet was handed to sendPacket, not that it was delivered.
     */
    @Override
    public boolean asyncSend(byte[] data, int channel) {
        boolean connected = false;
        ConnectionBase connection = null;
        synchronized (stateLock) {
            connected = tnlinkPeerConnected;
            connection = activeConnection;
        }
        if (!connected) {
            Log.e("tnlink", "SendPacket called when tnlink is not connected, dropping packet");
            return false;
        }
        connection.sendPacket(data);
        return true;
    }

    /**
     * Starts nothing itself; the linker is used from the next tryConnect, such as the 1 s retry
     * queued while the list was empty.
     */
    public void addLinker(LinkerInterface linker) {
        synchronized (stateLock) {
            linkers.add(linker);
        }
    }

    /**
     * Disabling clears pending attempts, drops the flags under the lock and closes the active
     * connection outside it; enabling is a no-op when already enabled and otherwise tries to
     * connect at once, queuing a retry on failure.
     */
    public void setEnabled(boolean enabled) {
        if (enabled == false) {
            closePendingConnections();
            boolean connected = false;
            ConnectionBase connection = null;
            synchronized (stateLock) {
                tnlinkEnabled = false;
                if (tnlinkPeerConnected == true) {
                    connected = true;
                    tnlinkPeerConnected = false;
                    connection = activeConnection;
                }
            }

            if (connected) {
                connection.close();
                synchronized (stateLock) {
                    activeConnection = null;
                    activeListener = null;
                }
            }
        } else {
            boolean connected = false;
            synchronized (stateLock) {
                if (true == tnlinkEnabled) {
                    return;
                }
                connected = tnlinkPeerConnected;
                tnlinkEnabled = true;
            }

            Log.d("tnlink", "connected = "+connected+". ReconnectTask call tryConnect");
            if (!connected) {
                if (!tryConnect()) {
                    waitForReconnect();
                }
            }
        }
    }

    //PerConnectionListener calls these. (Callbacks)
    public void broadcastConnected() {
        Log.d("tnlink", "Connector: connection established");
        if (listener != null) {
            listener.onConnected("tnlink", "unknown", "v3");
        } else {
            Log.e("tnlink", "invalid listener while notify connection establish");
        }
    }

    public void onConnectionReceive(byte[] data) {
        if (listener != null) {
            listener.onReceive(data);
        } else {
            Log.e("tnlink", "invalid listener while got data from remote peer");
        }
    }

    public void onConnectionSendComplete() {

    }

    public void onConnectionDisconnect() {
        synchronized (stateLock) {
            tnlinkPeerConnected = false;
            activeConnection = null;
            activeListener = null;
        }
        if (listener != null) {
            listener.onDisconnected("tnlink", "unknown", "v3");
        } else {
            Log.e("tnlink", "invalid listener while connection lost");
        }

        if (!tryConnect()) {
            waitForReconnect();
        }
    }

    /**
     * active starts false and becomes true only when this listener's connection is made active in
     * onConnect, so receive, send-complete and disconnect events from any other connection are
     * ignored; onConnect itself is not gated.
     */
    private class PerConnectionListener implements ConnectionListener {
        boolean active;

        public PerConnectionListener() {
            active = false;
        }

        public void onReceive(byte[] data) {
            if (active) {
                onConnectionReceive(data);
            } else {
                Log.d("tnlink", "Listener.OnReceive called when not active, ignoring");
            }
        }

        public void onSendComplete() {
            if (active) {
                onConnectionSendComplete();
            } else {
                Log.d("tnlink", "Listener.OnSendComplete called when not active, ignoring");
            }
        }

        public void onDisconnect() {
            if (active) {
                onConnectionDisconnect();
            } else {
                Log.d("tnlink", "Listener.OnDisconnect() called when not active, ignoring");
            }
        }

        /**
         * Decides under the lock: no map entry means the attempt was already cleared; an active
         * link means this connection is closed and removed; otherwise success makes it active and
         * a failure bumps the transport counters. Example: Wi-Fi succeeds first and becomes
         * active, then Bluetooth reports success and is closed.
         */
        public void onConnect(boolean success) {
            Log.d("tnlink", "call onConnect with : "+success);

            boolean do_broadcastConnected = false;
            ConnectionBase connection_to_close = null;

            synchronized (stateLock) {
                ConnectionBase myConnection = pendingConnections.get(this);
                Log.d("tnlink", "get ["+myConnection+"] from pendingConnections by key : ["+this+"]");
                if (myConnection == null) {
                    Log.d("tnlink", "something wrong happened, OnConnect called but connection object not found in pendingConnections");
                    Log.d("tnlink", "listener : "+this+", do not in pendingConnections");
                    do_broadcastConnected = false;
                } else if (tnlinkPeerConnected) {
                    Log.d("tnlink", "OnConnect called when tnlink is alread connected, connection will be closed");
                    connection_to_close = myConnection;
                    do_broadcastConnected = false;
                } else {
                    if (success) {
                        activeConnection = myConnection;
                        activeListener = this;
                        tnlinkPeerConnected = true;
                        pendingConnections.remove(this);
                        Log.d("tnlink", "set active to true. this(PerConnectionListener) = "+this);
                        active = true;
                        do_broadcastConnected = true;

                        continous_fail_counter = 0;
                        bt_continous_fail_counter = 0;
                        wifi_continous_fail_counter= 0;
                    } else {
                        // The transport is told by the connection class name; names containing
                        // neither word change no counter.
                        if(myConnection.getClass().getName().contains("bluetooth")) {
                            bt_continous_fail_counter++;
                            continous_fail_counter++;

                            // The Bluetooth count wraps on its third consecutive failure (2 to 3,
                            // then back to 0), while continous_fail_counter keeps rising.
                            if(bt_continous_fail_counter >= 3){
                                bt_continous_fail_counter = 0;
                            }
                        }
                        else if(myConnection.getClass().getName().contains("wifi")){
                            wifi_continous_fail_counter++;
                            continous_fail_counter++;
                        }
                        do_broadcastConnected = false;
                    }
                }
            }

            if (do_broadcastConnected) {
                broadcastConnected();
            } else {
                Log.d("tnlink", "Listener.OnConnect called without success, so scheduling a reconnect");

                // a connection that came up while another one is already active is dropped
                if (connection_to_close != null) {
                    Log.d("tnlink", "Listener.OnConnect closing unsuccessful connection");
                    connection_to_close.close();

                    Log.d("tnlink", "remove key ["+this+"] from pendingConnections");
                    synchronized (stateLock) {
                        pendingConnections.remove(this);
                    }
                }
                // Every path without a broadcast queues a retry, including the close of a
                // duplicate connection.
                waitForReconnect();
            }
        }
    }
}
