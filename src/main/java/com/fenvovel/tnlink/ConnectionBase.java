/*
 * Builds a framed transport with keep-alive on top of a subclass's raw asynchronous byte send and
 * receive. Outgoing frames get a 4-byte length prefix and wait in a control or data queue;
 * startSending drains control first, one buffer at a time, guarded by sendInProgress. Incoming
 * bytes alternate between a 4-byte length header and a body of that length, driven by the subclass
 * calling onReceive. Each received packet restarts a 5000 ms timer that sends a heartbeat request,
 * after which close() runs if nothing arrives within 10000 ms; onConnect creates that timer and
 * onDisconnect discards it.
 */
package com.fenvovel.tnlink;

import com.fenvovel.carconnect.logging.Log;
import com.fenvovel.carconnect.utils.MathUtil;

import java.nio.ByteBuffer;
import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

public abstract class ConnectionBase {
    /**
     * Shared by every connection; each is serialized anew whenever it is enqueued.
     */
    protected static final Frame frameIsAlive = new Frame(Frame.E_FT_HEARTBEAT_IS_ALIVE);
    protected static final Frame frameAlive = new Frame(Frame.E_FT_HEARTBEAT_ALIVE);

    public enum ConnectionStatus {
        INITIAL, CONNECTING, CONNECTED, DISCONNECTED, CLOSED
    }

    /**
     * A length-prefixed serialized frame with its priority, 0 for data and 1 for control.
     */
    private class WriteBuffer implements Comparable<WriteBuffer> {
        public byte[] data;
        public byte priority;

        WriteBuffer(byte[] data, byte priority) {
            this.data = data;
            this.priority = priority;
        }

        @Override
        public int compareTo(WriteBuffer o) {
            // A higher priority compares as smaller, so it sorts first in natural order.
            return (o.priority - this.priority);
        }
    }

    /**
     * Armed 10000 ms after a heartbeat request and cancelled when any packet arrives first.
     */
    private class KeepAliveTimeoutTask extends TimerTask {
        // Fires when the peer did not answer the keep-alive request in time
        public void run() {
            Log.d("tnlink", "remote peer lost, disconnect");
            Log.d("tnlink", "Should disconnect Tnlink at this point. calling cleanup ");
            close();

        }
    };

    /**
     * Armed 5000 ms after the latest received packet; sends a heartbeat request and arms the
     * timeout.
     */
    private class KeepAliveIntervalTask extends TimerTask {

        @Override
        public void run() {
            Log.d("tnlink", "5000 ms passed since last packet received, triggering a timeout timer");

            if (connected == false) {
                Log.d("tnlink", "enqueueTnlinkFrame @ connection : " + this);
                return;
            }
            enqueueTnlinkFrame(frameIsAlive, (byte) 1);

            synchronized (timerLock) {
                // Drop any earlier timeout so only one is armed at a time.
                lastTimeoutTask.cancel();
                lastTimeoutTask = new KeepAliveTimeoutTask();
                // A disconnect meanwhile has dropped the timer.
                if (keepAliveTimer != null) {
                    // A cancelled java.util.Timer rejects new tasks with IllegalStateException,
                    // which is why onDisconnect nulls the field instead of leaving a dead timer.
                    keepAliveTimer.schedule(lastTimeoutTask, 10000);
                }
            }
        }
    };

    protected ConnectionStatus connectionStatus;
    private ConnectionListener listener;

    private Timer keepAliveTimer;
    /**
     * Tasks are replaced rather than rescheduled, because a TimerTask cannot be scheduled twice.
     */
    private KeepAliveTimeoutTask lastTimeoutTask;
    private KeepAliveIntervalTask lastIntervalTask;
    private Object timerLock;

    /**
     * Any queued control frame leaves before any data frame; both queues and sendInProgress are
     * guarded by connectionLock.
     */
    private LinkedList<WriteBuffer> ctrlPacketSendQueue;
    private LinkedList<WriteBuffer> dataPacketSendQueue;
    /**
     * True while a frame body is awaited, false while the 4-byte length header is awaited.
     */
    private boolean headerReceived;
    private boolean sendInProgress;
    /**
     * Volatile because sendPacket and the timer thread read it without a lock.
     */
    private volatile boolean connected;

    private Object connectionLock;

	/* ******************************************************************************** */
	/* public methods */
	/* ******************************************************************************** */

    public abstract void close();

    public abstract boolean asyncConnect();

    public abstract boolean asyncAccept();

    /**
     * Starts with no timer; placeholder tasks exist so the first cancel calls in deserialize and
     * the interval task have a target.
     */
    protected ConnectionBase(ConnectionListener listener) {
        this.listener = listener;
        // The keep-alive timer runs from a successful onConnect to onDisconnect.
        keepAliveTimer = null;
        lastTimeoutTask = new KeepAliveTimeoutTask();
        lastIntervalTask = new KeepAliveIntervalTask();
        timerLock = new Object();
        ctrlPacketSendQueue = new LinkedList<WriteBuffer>();
        dataPacketSendQueue = new LinkedList<WriteBuffer>();
        headerReceived = false;
        sendInProgress = false;
        connected = false;
        connectionLock = new Object();
        connectionStatus = ConnectionStatus.INITIAL;
    }

    /**
     * Returns false without queuing for a null or empty packet or when not connected; otherwise
     * queues a data frame and reports whether sending could proceed.
     */
    public boolean sendPacket(byte[] packet) {
        if (packet == null || packet.length == 0 || connected == false) {
            return false;
        } else {
            Log.d("tnlink", "ConnectionBase.sendPacket called");
            boolean ret = enqueueTnlinkFrame(new Frame(packet), (byte) 0);
            return ret;
        }
    }

	/* ******************************************************************************** */
	/* private methods */
	/* ******************************************************************************** */

    private boolean enqueueTnlinkFrame(Frame f, byte priority) {
        // Example: a 10-byte serialized frame becomes 14 bytes, the first four holding 10 in
        // big-endian order, ByteBuffer's default.
        byte[] frameData = f.serialize();
        // append length prefix to it
        ByteBuffer bb = ByteBuffer.allocate(frameData.length + 4);
        bb.putInt(frameData.length);
        bb.put(frameData);
        byte[] result = bb.array();

        synchronized (connectionLock) {
            // 0: data packet, 1: control packet
            switch (priority) {
                case 0:
                    dataPacketSendQueue.add(new WriteBuffer(result, priority));
                    break;
                case 1:
                    ctrlPacketSendQueue.add(new WriteBuffer(result, priority));
                    break;
            }
        }
        // A -1 means the subclass failed to send, so the connection is closed and the caller gets
        // false.
        if (-1 == startSending()) {
            // ret == -1 means something wrong happen
            Log.e("tnlink", "something wrong happenned in Connection, startSending() returned false. Closing the connection");
            close();
            return false;
        }
        return true;
    }

    /**
     * Returns 1 when another send is running or both queues are empty, 0 when a send is pending
     * asynchronously, and -1 or any other unexpected value as the subclass returned it; setting
     * sendInProgress under the lock lets one caller drain at a time.
     */
    int startSending() {
        int ret = -1;
        synchronized (connectionLock) {
            if (sendInProgress) {
                Log.d("tnlink", "Last send is still not complete");
                return 1;
            } else {
                sendInProgress = true;
            }
        }
        WriteBuffer bufferToSend;

        // Each synchronous completion (1) loops to the next buffer; a 0 leaves sendInProgress set
        // until onSendComplete clears it.
        do {
            synchronized (connectionLock) {
                if (!ctrlPacketSendQueue.isEmpty()) {
                    bufferToSend = ctrlPacketSendQueue.poll();
                } else if (!dataPacketSendQueue.isEmpty()) {
                    bufferToSend = dataPacketSendQueue.poll();
                } else {
                    // If the queue is out of data, return 1
                    sendInProgress = false;
                    return 1;
                }
            }
            Log.d("tnlink", "startSending ..");
            if (bufferToSend != null) {
                ret = asyncSendBytes(bufferToSend.data);
                Log.d("tnlink", "return from AsyncSend : " + ret);
                synchronized (connectionLock) {
                    // Clearing on completion or error lets the next startSending run; on 0 it
                    // stays set.
                    if (ret == 1 || ret == -1) {
                        sendInProgress = false;
                    }
                }

                if (ret == 0) {
                    Log.d("tnlink", "ConnectionBase:startSending = " + ret);
                    /* The send is running asynchronously; completion is reported via onSendComplete. */
                }
                else if (ret == 1) {
                    /* Tell the listener that more data can be queued. */
                    listener.onSendComplete();
                }
                else {
                    // -1 and any other value end the loop and are returned to the caller.
                    Log.e("tnlink", "Unexpected behavior in ConnectionBase.startSending()");
                }
            }

        }
        while (ret == 1 || bufferToSend == null);

        return ret;
    }

    private void deserialize(byte[] packet) {
        // Create a timer upon packet received
        synchronized (timerLock) {
            // Any received packet, valid or not, counts as peer activity: the pending timeout is
            // dropped and the 5000 ms interval restarts.
            lastTimeoutTask.cancel();
            lastIntervalTask.cancel();
            lastIntervalTask = new KeepAliveIntervalTask();
            Log.d("tnlink", "schedule keep alive task. connect : " + this);
            // A connection that is not connected has no timer.
            if (keepAliveTimer != null) {
                keepAliveTimer.schedule(lastIntervalTask, 5000);
            }
        }

        Log.d("tnlink", "[ConnectionBase] deserializing received bytes");
        // An invalid frame is logged and dropped without closing the connection.
        Frame tnlinkFrame = Frame.deserialize(packet);
        if (false == tnlinkFrame.isValid()) {
            Log.e("tnlink", "parse tnlink packet from byte[] fail");
            return;
        }
        boolean isAliveFrame = handleTnlinkControlFrame(tnlinkFrame);
        if (isAliveFrame) {
            // Control frames are fully handled by handleTnlinkControlFrame
        } else if (tnlinkFrame.isDataPacket()) {
            Log.d("tnlink", "[ConnectionBase] listener.onReceive");
            listener.onReceive(tnlinkFrame.getData());
        } else {
            Log.e("tnlink", "Invalid packet" + tnlinkFrame);
        }
    }

    /**
     * Returns true for both heartbeat kinds, so they never reach the listener; a request is
     * answered with an Alive frame at control priority.
     */
    private boolean handleTnlinkControlFrame(Frame f) {
        if (f.isAlive()) {
            Log.d("tnlink", "Received peer side is alive response.");
            return true;
        } else if (f.isIsAlive()) {
            Log.d("tnlink", "Receive peer side is alive request. Sending response.");
            boolean ret = enqueueTnlinkFrame(frameAlive, (byte) 1);
            if (false == ret) {
                Log.e("tnlink", "Something must have been wrong with connection, and connection should have been closed by now. this.connected = " + connected);
            }
            return true;
        }
        return false;
    }

    /**
     * Called by the subclass with the bytes each asyncRecvBytes produced; headerReceived decides
     * whether they are a header or a body.
     */
    protected void onReceive(byte[] packet) {
        if (headerReceived == true) {
            Log.d("tnlink", "ConnectionBase.onReceive got " + packet.length + "b");
            // Cleared before deserialize, so the bytes that follow are read as a header.
            headerReceived = false;
            deserialize(packet);
            // Prepare to receive next packet length header
            asyncRecvBytes(4);
        } else {
            Log.d("tnlink", "ConnectionBase.onReceive got header");
            if (packet == null || packet.length < 4) {
                Log.e("tnlink", "Invalid packet length header, closing the connection");
                close();
                return;
            }
            int len;
            Log.d("tnlink", packet[0] + ":" + packet[1] + ":" + packet[2] + ":" + packet[3] + ":");
            // The first four bytes are read through MathUtil.bytesToInt; a negative result closes
            // the connection.
            len = MathUtil.bytesToInt(packet);
            if (len < 0) {
                Log.e("tnlink", "Invalid packet length " + len + ", closing the connection");
                close();
                return;
            }
            headerReceived = true;
            asyncRecvBytes(len);
        }
    }

    /**
     * Called by the subclass when a send that returned 0 finishes: clears the flag, notifies the
     * listener, then sends the next queued buffer.
     */
    protected void onSendComplete() {
        synchronized (connectionLock) {
            sendInProgress = false;
        }
        Log.d("tnlink", "ConnectionBase.onSendComplete called");
        listener.onSendComplete();
        if (-1 == startSending()) {
            // Something is wrong
            Log.e("tnlink", "Something wrong happened in Connection, could not initiate a send successfully. Force-closing connection now");
            close();
        }
    }

    /**
     * Clearing connected makes sendPacket and the interval task refuse new frames; the timer is
     * cancelled and nulled so scheduling code skips it.
     */
    protected void onDisconnect() {
        Log.d("tnlink", "ConnectionBase.onDisconnect called");
        synchronized (connectionLock) {
            connected = false;
        }
        synchronized (timerLock) {
            if (keepAliveTimer != null) {
                keepAliveTimer.cancel();
                keepAliveTimer = null;
            }
        }
        listener.onDisconnect();
    }

    /**
     * connected takes the flag's value, so a failed connect leaves it false and gets no timer; any
     * previous timer is cancelled first.
     */
    protected void onConnect(boolean isConnectionIncoming) {
        Log.d("tnlink", "ConnectionBase.onConnect called");
        synchronized (connectionLock) {
            connected = isConnectionIncoming;
            sendInProgress = false;
        }
        synchronized (timerLock) {
            if (keepAliveTimer != null) {
                keepAliveTimer.cancel();
            }
            // A daemon timer; the interval task is first scheduled only when a packet arrives, so
            // no heartbeat goes out before the peer sends something.
            keepAliveTimer = isConnectionIncoming ? new Timer("KeepAliveTimer", true) : null;
        }
        listener.onConnect(isConnectionIncoming);
        // Reset so the first received bytes are taken as a length header.
        headerReceived = false;
        if (isConnectionIncoming) {
            Log.d("tnlink", "ConnectionBase recv onConnect event. schedule recv length - 4 bytes");
            asyncRecvBytes(4);
        }
    }

    /**
     * onReceive treats the next bytes it gets as the result of this request.
     */
    protected abstract boolean asyncRecvBytes(int length);

    /**
     * Must return 0 when the send continues asynchronously and will end in onSendComplete, 1 when
     * it finished at once, and -1 on failure.
     */
    protected abstract int asyncSendBytes(byte[] data);
}
