/*
 * Connects connection objects to a static wrapper that does Bluetooth discovery, advertising and
 * transfer by integer handle. A Connection asks the Linker to connect or accept, and the Linker
 * records it as the single pending caller, raises a call-in-progress flag and starts the wrapper
 * operation. Wrapper callbacks map the returned handle to that caller, clear the flag and notify
 * it. Later receive and send results are routed by handle through the active-connection map, and
 * any failed transfer unmaps the handle and disconnects its Connection.
 */
package com.fenvovel.tnlink.bluetooth;

import com.fenvovel.carconnect.logging.Log;
import com.fenvovel.tnlink.ConnectionBase;
import com.fenvovel.tnlink.ConnectionListener;
import com.fenvovel.tnlink.LinkerInterface;

import java.util.HashMap;
import java.util.Map;

/**
 * Connect and accept share one pending slot through caller and callInProgress, so only one
 * establishment runs at a time.
 */
public class Linker implements LinkerInterface, LinkerWrapperListener {
    /**
     * Connection waiting for the pending result; null when none waits or it was closed while
     * waiting.
     */
    private Connection  caller;
    /**
     * Handle-to-Connection map, filled on successful establishment and emptied on failed transfers
     * or late results; accessed under the Linker lock.
     */
    private Map<Integer, Connection>    activeConnections;
    /**
     * True from the start of a wrapper connect or accept until its result arrives or the start
     * call fails.
     */
    private boolean     callInProgress;
    /**
     * Static count of consecutive failed establishment results, shared by all Linker instances.
     */
    private static int  continous_connect_fail;
    class Connection extends  ConnectionBase {
        private Linker  linker;
        private int     handle = 0;
        /**
         * True between a successful onConnect and close or disconnect; sending is refused while
         * false.
         */
        private boolean active = false;

        Connection(ConnectionListener    listener, Linker    linker) {
            super(listener);
            this.linker = linker;
        }

        /**
         * Marks the status CONNECTING before delegating, so a close() during the wait can tell it
         * was waiting.
         */
        @Override
        public boolean asyncConnect() {
            Log.d("tnlink-bt", "Connection.asyncConnect called");
            synchronized (this) {
                this.connectionStatus = ConnectionStatus.CONNECTING;
            }
            Log.d("tnlink-bt", "Connection [" + this + "] status changed to connecting");
            return linker.asyncConnect(this);
        }

        @Override
        public boolean asyncAccept() {
            Log.d("tnlink-bt", "Connection.asyncAccept called. this = " + this);
            synchronized (this) {
                this.connectionStatus = ConnectionStatus.CONNECTING;
            }
            Log.d("tnlink-bt", "Connection [" + this + "] status changed to connecting");
            return this.linker.asyncAccept(this);
        }

        /**
         * Returns 0 when the wrapper took the data and -1 when inactive or refused; completion
         * arrives later through onSendComplete.
         */
        @Override
        protected int   asyncSendBytes(byte[] sendData) {
            if (!this.active) {
                Log.d("tnlink-bt", "Connection.asyncSendBytes called when connection is not active, returning false");
                return -1;
            }

            if (AndroidLinkerWrapper.asyncSend(this.handle, sendData)) {
                return 0;
            } else {
                return -1;
            }
        }

        /**
         * Data arrives later through onReceive, and a failed read disconnects this connection.
         */
        @Override
        protected boolean   asyncRecvBytes(int length) {
            Log.d("tnlink-bt", "Connection.asyncRecvBytes called for " + length + " bytes");
            return AndroidLinkerWrapper.asyncRecv(this.handle, length);
        }

        /**
         * Reads the old status and active flag under lock before changing them, so the disconnect
         * notice and wrapper close run only for a waiting or live connection; a second close finds
         * neither and does nothing.
         */
        @Override
        public void   close() {
            Log.d("tnlink-bt", "Connection.close() called. this = " + this);
            boolean waitingConnection = false;
            boolean activeConnection = false;
            synchronized (this) {
                if (this.connectionStatus == ConnectionStatus.CONNECTING) {
                    waitingConnection = true;
                }
                this.connectionStatus = ConnectionStatus.CLOSED;
            }
            Log.d("tnlink-bt", "Connection [" + this + "] status changed to closed");
            synchronized (this) {
                activeConnection = this.active;
                this.active = false;
            }
            if (activeConnection || waitingConnection) {
                super.onDisconnect();
                linker.closeConnection(this.handle);
            }

            // Frees the pending slot, so a later asyncConnect or asyncAccept adopts the
            // still-running wrapper operation instead of being refused.
            if (waitingConnection) {
                linker.clearCaller();
            }
        }

        /**
         * A result arriving after close() is reported to the listener as a failure.
         */
        private void  onConnect(int handle, boolean success) {
            Log.d("tnlink-bt", "BTConnection.onConnect called. this = " + this + ", success = " + success);
            boolean wasClosed = false;
            synchronized (this) {
                wasClosed = this.connectionStatus == ConnectionStatus.CLOSED;
            }
            if (wasClosed) {
                // The Linker already mapped this handle as active, so it is unmapped and closed in
                // the wrapper.
                if (success) {
                    synchronized (linker) {
                        linker.activeConnections.remove(handle);
                    }
                    linker.closeConnection(handle);
                }
                success = false;
                Log.d("tnlink-bt", "Connection [" + this + "] has been closed previously. ignore this connection");
                // Status is already CLOSED and active false, so this close() neither notifies nor
                // closes a handle again.
                this.close();
            } else if (success) {
                Log.d("tnlink-bt", "Connection [" + this + "] status changed to CONNECTED");
                this.connectionStatus = ConnectionStatus.CONNECTED;
            } else {
                Log.d("tnlink-bt", "Connection [" + this + "] status changed to DISCONNECTED");
                this.connectionStatus = ConnectionStatus.DISCONNECTED;
            }

            // Handle and active are set before the base notification, so the listener can send
            // from inside its callback.
            if (success) {
                synchronized (this) {
                    this.handle = handle;
                    this.active = true;
                }
            }
            super.onConnect(success);
        }

        public void onReceive(byte[] receivedData) {
            super.onReceive(receivedData);
        }

        public void onSendComplete() {
            super.onSendComplete();
        }

        /**
         * Called by the Linker after a failed transfer, once the handle left the map; unlike
         * close() it does not close the wrapper handle.
         */
        public void onDisconnect()  {
            Log.d("tnlink-bt", "Connection.OnDisconnect called");
            synchronized (this) {
                this.connectionStatus = ConnectionStatus.DISCONNECTED;
                this.active = false;
            }
            Log.d("tnlink-bt", "Connection [" + this + "] status changed to DISCONNECTED");
            super.onDisconnect();
        }
    }

    public Linker()
    {
        Log.d("tnlink-bt", "Linker constructor called");
        this.activeConnections = new HashMap<Integer, Connection>();
        // Registers this Linker for the wrapper's connect, accept, receive and send callbacks.
        AndroidLinkerWrapper.initialize(this);
    }

    @Override
    public ConnectionBase   createConnection(ConnectionListener listener) {
        Log.d("tnlink-bt", "Linker.createConnection called");
        return new Connection(listener, this);
    }

    //LinkerWrapperListener implementation
    @Override
    public void onWrapperInit() {
        //no-op
    }

    @Override
    public void onWrapperAcceptConnection(int handle, boolean success) {
        onConnectionEstablished(handle, success);
    }

    @Override
    public void onWrapperConnect(int handle, boolean success) {
        onConnectionEstablished(handle, success);
    }

    /**
     * Takes the waiting caller and clears both caller and the flag before notifying it, so
     * onConnect may start a new operation.
     */
    private void onConnectionEstablished(int handle, boolean success) {
        synchronized (this) {
            Log.d("tnlink-bt", "Linker.onConnectionEstablished called");
            Connection callerCopy = null;
            synchronized (this) {
                if (this.caller != null) {
                    callerCopy = this.caller;
                    if (success) {
                        this.activeConnections.put(handle, this.caller);
                    }
                }
                this.caller = null;
            }
            this.setCallInProgress(false);
            if (callerCopy != null) {
                callerCopy.onConnect(handle, success);
            } else if (success) {
                this.closeConnection(handle);
            }

            // Example: results fail, fail, success move the counter to 1, 2, then back to 0.
            if (success) {
                continous_connect_fail = 0;
            } else {
                continous_connect_fail++;
            }
        }
    }

    /**
     * Results for handles not in the map, such as ones already removed, are dropped.
     */
    public void onWrapperReceive(int handle, int length, byte[] receivedData, boolean success) {
        Log.d("tnlink-bt", "Linker.OnWrapperReceive called");
        Connection connection;
        if ((connection = this.getActiveConnection(handle)) != null) {
            if (!success) {
                Log.d("tnlink-bt", "Linker.onWrapperReceived called with success = false, calling onDisconnect()");
                synchronized (this) {
                    this.activeConnections.remove(handle);
                }
                connection.onDisconnect();
            } else {
                connection.onReceive(receivedData);
            }
        }
    }

    public void onWrapperSendComplete(int handle, int length, boolean success) {
        Log.d("tnlink-bt", "Linker.OnWrapperSendComplete called");
        Connection connection;
        if ((connection = this.getActiveConnection(handle)) != null) {
            if (!success) {
                Log.d("tnlink-bt", "Linker.onWrapperSendcomplete called with success = false, calling onDisconnect()");
                synchronized (this) {
                    this.activeConnections.remove(handle);
                }
                connection.onDisconnect();
            } else {
                connection.onSendComplete();
            }
        }
    }

    //private implementation
    private boolean asyncConnect(Connection connection) {
        // setCallInProgress returns the old flag, so true means an operation is running. If
        // close() cleared its caller, this connection takes over that wait; otherwise the request
        // is refused.
        synchronized (this) {
            Log.d("tnlink-bt", "Linker.asyncConnect called");
            if (this.setCallInProgress(true)) {
                synchronized (this) {
                    if (this.caller == null)  // no pending caller: only switch the caller to the calling connection
                    {
                        Log.d("tnlink-bt", "zexings: connect in progress. only change caller to connection");
                        this.caller = connection;
                        return true;
                    } else {
                        Log.d("tnlink-bt", "zexings: connect in progress. asyncConnect failure");
                        return false;
                    }
                }
            }

            this.caller = connection;
            boolean ret = AndroidLinkerWrapper.discoverAndConnect();
            // Resetting the flag lets a later attempt start a fresh wrapper operation.
            if (!ret) {
                this.setCallInProgress(false);
                return false;
            }
            return true;
        }
    }

    /**
     * Same single-slot rule as asyncConnect, but starts advertising and waits for an incoming
     * connection.
     */
    private boolean asyncAccept(Connection connection) {
        synchronized (this) {
            Log.d("tnlink-bt", "Linker.asyncAccept called");
            if (this.setCallInProgress(true)) {
                synchronized (this) {
                    if (this.caller == null)  // no pending caller: only switch the caller to the calling connection
                    {
                        Log.d("tnlink-bt", "zexings: accept in progress. only change caller to connection");
                        this.caller = connection;
                        return true;
                    } else {
                        Log.d("tnlink-bt", "zexings: Accept in progress, maybe you called before");
                        return false;
                    }
                }
            }

            this.caller = connection;
            boolean ret = AndroidLinkerWrapper.advertiseAndAccept();
            if (!ret) {
                Log.d("tnlink-bt", "AndroidLinkerWrapper advertiseAndAccept failed");
                this.setCallInProgress(false);
                return false;
            }
        }
        return true;
    }

    public void closeConnection(int handle) {
        Log.d("tnlink-bt", "Linker.closeConnection called");
        AndroidLinkerWrapper.closeConnection(handle);
    }

    /**
     * Swaps in the new value and returns the old one, so one call both claims the slot and learns
     * whether it was taken.
     */
    private synchronized boolean setCallInProgress(boolean inProgress) {
        boolean oldValue = this.callInProgress;
        this.callInProgress = inProgress;
        return  oldValue;
    }

    private synchronized void    clearCaller() {
        this.caller = null;
    }

    private synchronized Connection getActiveConnection(int handle) {
        return this.activeConnections.get(handle);
    }
}
