/*
 * Streams WAV audio to a remote UDP endpoint as RTP packets. open creates a socket and a randomly
 * numbered session, and interrupts any earlier session still streaming. sendBuffer, sendFile and
 * the resource and asset senders push raw audio blocks into that session's queue, and the first
 * block starts runSession on the single-thread executor. runSession cuts the blocks into 1280-byte
 * payloads behind 12-byte RTP headers and puts the packets on the server-wide packetQueue, from
 * which a scheduled PacketSender sends one packet per tick. Each state change is reported to the
 * session's listener, and a closed session's last state is kept so getState can report it once.
 */
package uie.renretor.channel.rtp;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.content.res.Resources.NotFoundException;
import android.util.SparseArray;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;

import app.renretor.channel.transport.NetconnSocket;
import app.renretor.channel.transport.UdpSocket;
import uie.renretor.media.UMARTPAudioSenderException;
import uie.renretor.media.UMARTPAudioStreamManager;
import uie.renretor.media.UMARTPAudioStreamManager.ErrorReasonCode;
import uie.renretor.media.UMARTPAudioStreamManager.UMARTPAudioSenderState;
import uie.renretor.media.UMARTPAudioStreamManager.UMARTPAudioSenderStatusListener;
import app.renretor.util.AppLog;
import app.renretor.util.WavHeaders;

public class RtpServer {
    private static final Logger log = AppLog.getNamedLogger("UMA/RTP");

    /**
     * Mutable per-session RTP header values; runSession advances sequenceNumber and timestamp
     * after each full packet, and writeRtpHeader serialises them.
     */
    private class RtpHeader {
        public int sequenceNumber;
        public long timestamp;
        public int ssrc;
    }

    /**
     * Runs on a scheduler tick and sends at most one packet per run from packetQueue, retrying a
     * failed packet on later ticks; it marks itself stopped when its session stops running, or
     * when the queue is empty after input is closed.
     */
    private class PacketSender implements Runnable {

        /**
         * Set by stop and read by runSession, which waits on this object's monitor until it turns
         * true.
         */
        private volatile boolean stopped = false;
        /**
         * Packet whose last send failed; it is tried again on the next tick before anything new is
         * polled.
         */
        private DatagramPacket pendingPacket = null;
        private Session session;
        private UdpSocket socket;

        /**
         * Totals logged when the sender stops; only sendPacket updates them.
         */
        private long totalSentBytes = 0;
        private int sentPackets = 0;
        private long failedBytes = 0;
        private int failedPackets = 0;

        /**
         * Wall-clock times of the first and latest send attempts; a zero firstSendTime means
         * nothing has been sent yet.
         */
        private long firstSendTime = 0;
        private long lastSendTime = 0;

        /**
         * Number of consecutive ticks the pending packet has been retried; reset to 0 whenever a
         * fresh packet is polled.
         */
        private int retryCount = 0;

        /**
         * The socket the session owns is captured once here and used for every send.
         */
        public PacketSender(Session newSession) {
            this.session = newSession;
            this.socket = newSession.socket;
        }

        public synchronized boolean isStopped() {
            return stopped;
        }

        @Override
        public void run() {
            // Once the session stops running the sender marks itself stopped and leaves any
            // packets still in packetQueue unsent.
            if (session.isRunning()) {

                DatagramPacket pkt = null;
                if (null != pendingPacket) {
                    // Retry rule, traced: a packet fails on its first tick and becomes pending; on
                    // the following ticks retryCount runs from 1 to 5 and the packet is resent; on
                    // the tick where it reaches 6 the packet is dropped and a new one is polled
                    // instead, so a packet gets at most six attempts.
                    ++retryCount;
                    if (retryCount < 6) {
                        pkt = pendingPacket;
                    }
                    pendingPacket = null;
                }
                if (null == pkt) {
                    // A fresh packet starts a new retry count, which also clears the count left
                    // over after a successful retry.
                    retryCount = 0;
                    pkt = packetQueue.poll();
                }

                if (null != pkt) {
                    long sendStart = System.currentTimeMillis();
                    // A failed send is held for the next tick rather than re-queued, so it goes
                    // out before any later packet and order is kept.
                    if (!sendPacket(pkt)) {
                        pendingPacket = pkt;
                    } else if (retryCount > 0) {
                        log.trace("    retry count for current packet: {}", retryCount);
                    }
                    long sendEnd = System.currentTimeMillis();
                    
                    // Send gaps are compared with 20 ms: a gap above 23 ms is logged as late and
                    // one below 17 ms as early, the logged value being the gap minus 20; for
                    // example a 25 ms gap logs 5.
                    if (0 < firstSendTime) {
                        if (sendStart - lastSendTime > 23) {
                            log.trace("    sending late ({}) packet at + {} milliseconds, last sent time {}; elapsed send time {}",sendStart - lastSendTime - 20, sendStart - firstSendTime, (lastSendTime - firstSendTime), sendEnd - sendStart);
                        } else if (sendStart - lastSendTime < 17) {
                            log.trace("    sending early ({}) packet at + {} milliseconds, last sent time {}; elapsed send time {}",  sendStart - lastSendTime - 20, sendStart - firstSendTime, (lastSendTime - firstSendTime), sendEnd - sendStart);
                        }
                    } else {
                        firstSendTime = sendStart;
                        log.trace("    sending first packet at {} milliseconds; elapsed send time {}", firstSendTime, sendEnd - sendStart);
                    }                    
                    lastSendTime = sendStart;
                } else {
                    // An empty queue only ends the sender after input is closed; before that an
                    // empty tick just waits for runSession to produce more packets.
                    if (session.isInputClosed()) {
                        log.trace("Total sent {} bytes in {} packets", totalSentBytes, sentPackets);
                        log.trace("Total failed {} bytes in {} packets", failedBytes, failedPackets);
                        stop();
                    } else {
                        log.trace("Queue is empty but session {} is still running", Integer.toHexString(session.sessionId));
                    }
                }
            } else {
                log.trace("Total sent {} bytes in {} packets", totalSentBytes, sentPackets);
                log.trace("Total failed {} bytes in {} packets", failedBytes, failedPackets);
                stop();
            }
        }

        /**
         * Returns true only when the socket accepted the packet; an IOException is counted as a
         * failure and swallowed, so run can keep the packet for a retry.
         */
        public boolean sendPacket(DatagramPacket packet) {
            boolean isSent = false;
            try {
                // A connected Netconn socket already has the destination, so only plain datagram
                // sockets need the address and port from the latest open stamped on each packet.
                if (!useNetconn) {
                    packet.setAddress(remoteAddress);
                    packet.setPort(remotePort);
                }
                socket.send(packet);
                isSent = true;
                totalSentBytes += packet.getLength();
                ++sentPackets;
            } catch (IOException e) {
                log.trace("", e);
                failedBytes += packet.getLength();
                ++failedPackets;
            }
            return isSent;
        }

        /**
         * notifyAll wakes runSession, which waits on this sender's monitor for up to 300 ms at a
         * time.
         */
        private synchronized void stop() {
            stopped = true;
            notifyAll();
        }
    }

    /**
     * Per-session state shared by the caller's thread, the reader thread, runSession and
     * PacketSender; running and inputClosed go through synchronized accessors.
     */
    private class Session {
        public volatile int sessionId;
        public volatile String sourceName;
        public volatile UdpSocket socket;
        /**
         * Compared by enum order: values before DATA_TRANSFER_END let the session be interrupted,
         * and values after DATA_TRANSFERRING make sendBuffer refuse more data.
         */
        public volatile UMARTPAudioSenderState state;
        public volatile UMARTPAudioSenderStatusListener listener;
        public volatile int chunkSize;
        /**
         * Cleared by interrupt, reset or the end of runSession; runSession and PacketSender stop
         * once they see it false.
         */
        private volatile boolean running;
        /**
         * Set once no more input will arrive; runSession then flushes the last partial packet, and
         * the sender stops when packetQueue empties.
         */
        private volatile boolean inputClosed;
        /**
         * Blocks of raw audio waiting to be packetised; non-null means runSession has already been
         * submitted for the session.
         */
        public volatile LinkedBlockingQueue<ByteBuffer> queue;

        public synchronized void setRunning(boolean running) {
            this.running = running;
        }

        public synchronized boolean isRunning() {
            return this.running;
        }

        public synchronized void setInputClosed(boolean inputClosed) {
            this.inputClosed = inputClosed;
        }

        public synchronized boolean isInputClosed() {
            return inputClosed;
        }
    }

    /**
     * Destination and socket kind are overwritten by each open, so they describe the most recent
     * session.
     */
    private boolean useNetconn;
    private InetAddress remoteAddress;
    private int remotePort;

    /**
     * ID of the most recently opened session, or 0 when there is none; stop and open use it to
     * interrupt a session still streaming.
     */
    private int sessionId = 0;
    /**
     * Statistics used only for logging, reset when a session's first block is queued.
     */
    private int queuedBytes = 0;
    private int queuedItems = 0;

    /**
     * Live sessions keyed by ID; close removes them.
     */
    private final SparseArray<Session> sessions = new SparseArray<Session>();
    /**
     * Final state of each closed session, kept until getState reads it once.
     */
    private final SparseArray<UMARTPAudioSenderState> states = new SparseArray<UMARTPAudioStreamManager.UMARTPAudioSenderState>();

    /**
     * Session IDs come from sessionIdRandom in the range 1 to Integer.MAX_VALUE; in runSession
     * ssrcRandom draws the first sequence number and payloadTypeRandom the first timestamp.
     */
    private Random sessionIdRandom = new Random();
    private Random payloadTypeRandom = new Random();
    private Random ssrcRandom = new Random();

    /**
     * Session last used by sendBuffer, so repeated calls skip the map lookup; cleared when a call
     * closes input.
     */
    private Session lastSession = null;
    /**
     * Runs one runSession at a time; set to null by stop, after which open and the send methods
     * throw SENDER_STOPPED.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Finished packets from runSession waiting for PacketSender; one queue is shared by all
     * sessions and is cleared whenever a session is interrupted or reset.
     */
    private final LinkedBlockingQueue<DatagramPacket> packetQueue = new LinkedBlockingQueue<DatagramPacket>();

    /**
     * Interrupts the current session if it has not reached DATA_TRANSFER_END, then shutdownNow
     * interrupts the executor thread, so a runSession blocked in poll gets InterruptedException. A
     * second call does nothing.
     */
    public void stop() {
        if (null != executor) {
            if (sessionId > 0) {
                Session session = sessions.get(sessionId);
                if (null != session && session.state.compareTo(UMARTPAudioSenderState.DATA_TRANSFER_END) < 0) {
                    interrupt(sessionId);
                }
            }
            executor.shutdownNow();
            executor = null;
        }
    }

    /**
     * Opens a session but does not yet stream data. Creates the session ID that is used for subsequent session method calls.
     */
    public int open(InetAddress serverAddress, int serverPort, boolean connect, UMARTPAudioSenderStatusListener listener) throws UMARTPAudioSenderException {
        if (null == executor) {
            throw new UMARTPAudioSenderException("Server has been shut down", ErrorReasonCode.SENDER_STOPPED);
        }
        int id = -1;
        UdpSocket socket = null;

        // A previous session not yet at DATA_TRANSFER_END is interrupted, but it stays in sessions
        // until its runSession or a close call removes it.
        if (0 < sessionId) {
            Session session = sessions.get(sessionId);
            if (null != session && session.state.compareTo(UMARTPAudioSenderState.DATA_TRANSFER_END) < 0) {
                interrupt(sessionId);
            }
        }

        remoteAddress = serverAddress;
        remotePort = serverPort;
        useNetconn = connect;
        try {
            if (useNetconn) {
                socket = new UdpSocket(new NetconnSocket(NetconnSocket.Protocol.UDP));
                // Connecting fixes the destination, so sendPacket leaves packets on this socket
                // unaddressed.
                socket.connect(serverAddress, serverPort);
            } else {
                // plain sockets get the destination set on each packet instead
                socket = new UdpSocket(new DatagramSocket());
            }
            // Assigned only after the socket is ready, so on any IOException id stays -1 and -1 is
            // returned; valid IDs are always positive, which keeps them apart from 0, the
            // no-session value.
            id = sessionIdRandom.nextInt(Integer.MAX_VALUE) + 1;
        } catch (IOException e) {
            log.info("", e);
            if (null != socket) {
                try {
                    socket.close();
                } catch (IOException closeError) {
                }
            }
        }

        if (id > 0) {
            Session session = new Session();

            session.socket = socket;
            session.sessionId = id;
            session.state = UMARTPAudioSenderState.NONE;
            session.listener = listener;
            // running starts true so runSession and PacketSender proceed once data arrives; state
            // NONE marks a session that has not started and still accepts a file, resource or
            // asset source.
            session.setRunning(true);
            session.setInputClosed(false);

            synchronized (sessions) {
                sessions.put(id, session);
            }
            sessionId = id;
        }

        return id;
    }

    /**
     * Keeps the session's final state in states for getState, removes the session and closes its
     * socket; unknown IDs are ignored. runSession calls it at its end, and reset calls it
     * directly.
     */
    public void close(int id) {
        Session session = null;

        synchronized (sessions) {
            session = sessions.get(id);
        }
        if (null != session) {
            if (null != session.socket) {
                synchronized (states) {
                    states.put(session.sessionId, session.state);
                }

                synchronized (sessions) {
                    sessions.remove(id);
                }
                try {
                    session.socket.close();
                } catch (IOException e) {
                }
                if (this.sessionId == id) {
                    this.sessionId = 0;
                }
            }
        }
    }

    /**
     * The state is set before the listener is told, so a listener calling getState from
     * statusUpdate sees the new value; the listener runs on whichever thread makes the change.
     */
    private void updateState(Session sesh, UMARTPAudioSenderState newState) {
        UMARTPAudioSenderStatusListener listen = sesh.listener;

        sesh.state = newState;
        if (null != listen) {
            listen.statusUpdate(sesh.sessionId, sesh.state);
        }
    }

    /**
     * A live session returns its current state; for a closed session the stored final state is
     * returned once and then forgotten, so a second call, like any unknown ID, yields
     * DATA_TRANSFER_END.
     */
    public UMARTPAudioSenderState getState(int sessionId) {
        Session session = null;
        UMARTPAudioSenderState result = UMARTPAudioSenderState.DATA_TRANSFER_END;

        synchronized (sessions) {
            session = sessions.get(sessionId);
        }

        if (null != session) {
            result = session.state;
        } else {
            synchronized (states) {
                UMARTPAudioSenderState stored = states.get(sessionId);
                if (null != stored) {
                    states.remove(sessionId);
                    result = stored;
                }
            }
        }

        return result;
    }

    /**
     * Acts only before DATA_TRANSFER_END, so interrupting a finished or unknown session does
     * nothing. Clearing running makes runSession stop packetising and clear both queues, and its
     * finally keeps the INTERRUPTED state instead of setting DATA_TRANSFER_END.
     */
    public void interrupt(int sessionId) {

        Session session = null;

        synchronized (sessions) {
            session = sessions.get(sessionId);
        }

        if (null != session) {
            if (session.state.compareTo(UMARTPAudioSenderState.DATA_TRANSFER_END) < 0) {
                session.setRunning(false);
                updateState(session, UMARTPAudioSenderState.DATA_TRANSFER_INTERRUPTED);
            }
        }
    }

    /**
     * Resets only the most recent session: running is cleared and the state set to
     * DATA_TRANSPORT_RESET before close records it, so getState later reports the reset. close
     * locks sessions again, which works because Java monitors are reentrant.
     */
    public void reset() {
        synchronized (sessions) {
            Session session = sessions.get(sessionId);
            if (null != session) {
                AppLog.debug("resetSession sessionId=%d", sessionId);
                session.setRunning(false);
                updateState(session, UMARTPAudioSenderState.DATA_TRANSPORT_RESET);
                close(sessionId);
                sessionId = 0;
            }
        }
    }

    /**
     * Loads data from a byte buffer and simulates real time streaming.
     *
     * @param buf       A container holding WAV-formatted audio data.
     * @throws UMARTPAudioSenderException
     */
    public void sendBuffer(int sessionId, ByteBuffer buf, int chunkSize, boolean close) throws UMARTPAudioSenderException {
        if (null == executor) {
            throw new UMARTPAudioSenderException("Server has been shut down", ErrorReasonCode.SENDER_STOPPED);
        }
        Session session = null;
        // Repeated calls for the same session reuse lastSession instead of locking sessions.
        if (null != lastSession && sessionId == lastSession.sessionId) {
            session = this.lastSession;
        } else {
            synchronized (sessions) {
                session = sessions.get(sessionId);
            }
            lastSession = session;
        }

        if (null != session) {
            if (null != session.socket) {
                // A session fed from a file, resource or asset has sourceName set and refuses byte
                // buffers once it has started.
                if ((session.state != UMARTPAudioSenderState.NONE) && (null != session.sourceName)) {
                    throw new UMARTPAudioSenderException("Stream already started from non-byte source", ErrorReasonCode.FILE_STREAM_NOT_APPENDABLE);
                }

                // States ordered after DATA_TRANSFERRING reject further data with STREAM_FINISHED.
                if (session.state.compareTo(UMARTPAudioSenderState.DATA_TRANSFERRING) > 0) {
                    throw new UMARTPAudioSenderException("Stream already stopped", ErrorReasonCode.STREAM_FINISHED);
                }

                // A null buffer with close set only marks the end of input; any other call queues
                // its buffer. Every buffer is scanned for a WAV header, and when one is found
                // reading starts at its data offset.
                if (!close || null != buf) {
                    int offset = WavHeaders.findDataOffset(buf);
                    if (offset > 0) {
                        ((Buffer) buf).position(offset);
                    }
                    enqueue(session, buf, chunkSize);
                }
                // Each call sets inputClosed from its own flag, so the last call must pass close
                // as true for runSession to flush the final partial packet and finish.
                session.setInputClosed(close);
                if (close) {
                    lastSession = null;
                }
            }
        }
    }

    /**
     * The first block for a session creates its queue and submits runSession; later blocks are
     * only appended. Because the executor has one thread, a second session's runSession waits
     * until the first one returns.
     */
    private void enqueue(final Session session, ByteBuffer buf, int chunkSize) {
        boolean retry = true;
        boolean alreadyStarted = (null != session.queue);
        if (alreadyStarted) {
            this.queuedItems++;
            this.queuedBytes += buf.remaining();
            log.trace("    already started packet builder thread, just adding bytes to queue");
            // put on this unbounded queue only fails when the thread is interrupted; the
            // interruption is logged and the put retried so the block is not lost.
            while (retry) {
                try {
                    session.queue.put(buf);
                    retry = false;
                } catch (InterruptedException e) {
                    log.trace(e.getMessage());
                    log.trace("", e);
                }
            }
        } else {
            this.queuedItems = 1;
            this.queuedBytes = buf.remaining();
            log.trace("    haven't started packet builder thread so start it and add bytes to queue");
            // DATA_TRANSFER_BEGIN is reported first, and the queue is created before runSession is
            // submitted so runSession always finds it.
            updateState(session, UMARTPAudioSenderState.DATA_TRANSFER_BEGIN);
            session.queue = new LinkedBlockingQueue<ByteBuffer>();
            session.queue.offer(buf);

            executor.submit(new Runnable() {

                @Override
                public void run() {
                    try {
                        runSession(session);
                    } catch (Throwable e) {
                        log.trace("Unexpected problem ");
                        log.trace("", e);
                    } finally {
                        // Any audio left in the session queue is dropped once runSession returns
                        // or throws.
                        session.queue.clear();
                    }
                }
            });
        }
    }

    /**
     * Takes a file only for a session that has never been fed, since file data cannot be appended;
     * a failure to open sets IO_ERROR before throwing.
     */
    public void sendFile(int sessionId, String file, int chunkSize) throws UMARTPAudioSenderException {
        if (null == executor) {
            throw new UMARTPAudioSenderException("Server has been shut down", ErrorReasonCode.SENDER_STOPPED);
        }
        Session session = null;
        synchronized (sessions) {
            session = sessions.get(sessionId);
        }

        if (null != session) {
            if (null != session.socket) {
                if ((null != session.queue) || (null != session.sourceName) || (session.state != UMARTPAudioSenderState.NONE)) {
                    throw new UMARTPAudioSenderException("Stream already started, additional file data is not supported", ErrorReasonCode.FILE_STREAM_NOT_APPENDABLE);
                }

                InputStream stream;
                try {
                    stream = new FileInputStream(file);
                } catch (IOException e) {
                    updateState(session, UMARTPAudioSenderState.IO_ERROR);
                    throw new UMARTPAudioSenderException(e.getMessage(), e, ErrorReasonCode.IO_ERROR);
                }

                startReading(session, file, chunkSize, stream);
            }
        }
    }

    /**
     * Reads the stream on its own single-thread executor, so the caller returns at once; shutdown
     * lets that thread end after its one task. Setting sourceName here is what later makes
     * sendBuffer and the other senders reject the session.
     */
    private void startReading(final Session session, final String file, int chunkSize, final InputStream input) {
        boolean trace = log.isTraceEnabled();
        if (trace) {
            log.trace("RTPServer.loadData({})", Integer.toHexString(session.sessionId));
        }

        session.sourceName = file;
        session.chunkSize = chunkSize;

        ExecutorService reader = Executors.newSingleThreadExecutor();
        reader.submit(new Runnable() {

            @Override
            public void run() {
                int totalRead = 0;
                log.trace("Starting to read data from {}", session.sourceName);
                byte[] bytes = new byte[4096];
                int count = 0;
                // File streams have their WAV header skipped here; resource and asset streams
                // arrive with it already skipped by their callers.
                if (input instanceof FileInputStream) {
                    WavHeaders.skipHeader((FileInputStream) input);
                }
                BufferedInputStream buffer = new BufferedInputStream(input);
                try {
                    // Each read becomes its own ByteBuffer of at most 4096 bytes, e.g. a
                    // 10000-byte stream read in full blocks gives 4096, 4096 and 1808; a fresh
                    // array follows each read because the wrapped one now belongs to the queued
                    // buffer.
                    while ((count = buffer.read(bytes)) > 0) {
                        if (0 == totalRead) {
                            // With a null writer dumpHex writes nothing.
                            dumpHex(bytes, null);
                        }
                        ByteBuffer buf = ByteBuffer.wrap(bytes, 0, count);
                        totalRead += count;
                        bytes = new byte[4096];
                        enqueue(session, buf, session.chunkSize);
                    }
                } catch (IOException e) {
                    log.error("", e);
                } catch (Throwable e) {
                    log.trace("Unknown exception while reading from file ");
                    log.trace("", e);
                    if (e instanceof RuntimeException) {
                        throw (RuntimeException) e;
                    }
                } finally {
                    log.trace("Total bytes read from source {}", totalRead);
                    LinkedBlockingQueue<ByteBuffer> queue = session.queue;
                    log.trace("Data queue stats: Total queued bytes {}, Total queued items {}, Current size {}", queuedBytes, queuedItems, null != queue ? queue.size() : 0);
                    // Marking input closed on every exit, errors included, lets runSession send
                    // the last padded packet and end instead of polling forever.
                    session.setInputClosed(true);
                    try {
                        input.close();
                    } catch (IOException e) {
                        log.warn("", e);
                    }
                }
            }
        });
        reader.shutdown();
    }

    /**
     * Sends a sequence of bytes representing raw WAV data present in application resources.
     *
     * @throws UMARTPAudioSenderException
     */
    public void sendResourceById(int sessionId, int resId, int chunkSize, Resources resources) throws UMARTPAudioSenderException {
        boolean trace = log.isTraceEnabled();
        if (trace) {
            log.trace("RTPServer.sendResourceAudioDataByID({})", Integer.toHexString(sessionId));
        }
        if (null == executor) {
            throw new UMARTPAudioSenderException("Server has been shut down", ErrorReasonCode.SENDER_STOPPED);
        }
        Session session = null;
        synchronized (sessions) {
            session = sessions.get(sessionId);
        }

        if (null != session) {
            if (null != session.socket) {
                if ((null != session.queue) || (null != session.sourceName) || (session.state != UMARTPAudioSenderState.NONE)) {
                    throw new UMARTPAudioSenderException("Stream already started, additional file data is not supported", ErrorReasonCode.FILE_STREAM_NOT_APPENDABLE);
                }

                InputStream stream = null;

                try {
                    // The header is skipped here because startReading only skips it for a
                    // FileInputStream; the decimal resource ID becomes the session's sourceName.
                    stream = resources.openRawResource(resId);
                    WavHeaders.skipHeader(stream);
                } catch (NotFoundException e) {
                    updateState(session, UMARTPAudioSenderState.IO_ERROR);
                    throw new UMARTPAudioSenderException(e.getMessage(), e, ErrorReasonCode.IO_ERROR);
                }

                startReading(session, Integer.toString(resId), chunkSize, stream);
            }
        }
    }

    /**
     * Sends a sequences of bytes containing raw WAV data present in application resources.
     *
     * @throws UMARTPAudioSenderException
     */
    public void sendResourceByName(int sessionId, String resName, int chunkSize, Resources resources, String packageName) throws UMARTPAudioSenderException {
        boolean trace = log.isTraceEnabled();
        if (trace) {
            log.trace("RTPServer.sendResourceAudioDataByName({})", Integer.toHexString(sessionId));
        }
        if (null == executor) {
            throw new UMARTPAudioSenderException("Server has been shut down", ErrorReasonCode.SENDER_STOPPED);
        }
        Session session = null;
        synchronized (sessions) {
            session = sessions.get(sessionId);
        }

        if (null != session) {
            if (null != session.socket) {
                if ((null != session.queue) || (null != session.sourceName) || (session.state != UMARTPAudioSenderState.NONE)) {
                    throw new UMARTPAudioSenderException("Stream already started, additional file data is not supported", ErrorReasonCode.FILE_STREAM_NOT_APPENDABLE);
                }

                InputStream stream = null;

                // getIdentifier returns 0 when the package has no raw resource of that name, which
                // is reported as IO_ERROR.
                int resId = resources.getIdentifier(packageName + ":raw/" + resName, null, null);
                if (resId == 0) {
                    updateState(session, UMARTPAudioSenderState.IO_ERROR);
                    throw new UMARTPAudioSenderException("No resource found with name " + resName, ErrorReasonCode.IO_ERROR);
                }
                try {
                    stream = resources.openRawResource(resId);
                    WavHeaders.skipHeader(stream);
                } catch (NotFoundException e) {
                    updateState(session, UMARTPAudioSenderState.IO_ERROR);
                    throw new UMARTPAudioSenderException(e.getMessage(), e, ErrorReasonCode.IO_ERROR);
                }

                startReading(session, resName, chunkSize, stream);
            }
        }
    }

    /**
     * Sends a sequence of bytes containing raw WAV format audio data present in the application assets folder.
     *
     * @throws UMARTPAudioSenderException
     */
    public void sendAssetData(int sessionId, String assetName, int chunkSize, AssetManager assets) throws UMARTPAudioSenderException {
        boolean trace = log.isTraceEnabled();
        if (trace) {
            log.trace("RTPServer.sendAssetAudioData({})", Integer.toHexString(sessionId));
        }

        if (null == executor) {
            throw new UMARTPAudioSenderException("Server has been shut down", ErrorReasonCode.SENDER_STOPPED);
        }
        Session session = null;
        synchronized (sessions) {
            session = sessions.get(sessionId);
        }

        if (null != session) {
            if (null != session.socket) {
                if ((null != session.queue) || (null != session.sourceName) || (session.state != UMARTPAudioSenderState.NONE)) {
                    throw new UMARTPAudioSenderException("Stream already started, additional file data is not supported", ErrorReasonCode.FILE_STREAM_NOT_APPENDABLE);
                }

                InputStream stream = null;
                try {
                    // Asset open failures arrive as IOException rather than NotFoundException and
                    // get the same IO_ERROR handling.
                    stream = assets.open(assetName);
                    WavHeaders.skipHeader(stream);
                } catch (IOException e) {
                    updateState(session, UMARTPAudioSenderState.IO_ERROR);
                    throw new UMARTPAudioSenderException(e.getMessage(), e, ErrorReasonCode.IO_ERROR);
                }

                startReading(session, assetName, chunkSize, stream);
            }
        }
    }

    /**
     * Runs on the executor thread for one session: it turns queued audio into RTP packets on
     * packetQueue while the scheduled PacketSender drains them, then waits for the sender, records
     * the final state and closes the session. The loop ends when input is closed and the queue is
     * empty, or when running is cleared.
     */
    private void runSession(final Session session) {

        final ScheduledExecutorService scheduler1 = Executors.newScheduledThreadPool(1);
        PacketSender packetSender = new PacketSender(session);

        long queuedBytes = 0L;
        int queuedItems = 0;
        long emptyBytes = 0L;
        int emptyItems = 0;

        try {

            RtpHeader header = new RtpHeader();
            int payloadLength = 0;
            final int payloadSize = 1280;

            boolean running = session.isRunning();
            boolean inputClosed = session.isInputClosed();

            if (running) {
                // If the session was interrupted before this task began, no DATA_TRANSFERRING
                // update is sent and the loop is skipped.
                updateState(session, UMARTPAudioSenderState.DATA_TRANSFERRING);
            }

            final LinkedBlockingQueue<ByteBuffer> queue = session.queue;

            // random first sequence number
            header.sequenceNumber = ssrcRandom.nextInt(65535) + 1;
            // The session ID is also used as the SSRC.
            header.ssrc = session.sessionId;
            // random first rtp audio timestamp
            header.timestamp = payloadTypeRandom.nextInt(255) + 1;

            // The sender first runs after 100 ms and then every 160 ms, one packet per run, so
            // packets leave at that pace however fast they are built.
            scheduler1.scheduleAtFixedRate(packetSender, 100, 160, TimeUnit.MILLISECONDS);

            log.trace("Attempting to send on connection - ");
            log.trace("Data queue currently contains {} items", queue.size());
            // 12 byte RTP header followed by the payload
            byte[] packetData = new byte[payloadSize + 12];
            long sessionBegin = System.currentTimeMillis();
            while (running) {
                // Only an empty queue after input is closed ends the stream; an empty queue before
                // that just loops on the 5 ms poll.
                if (queue.isEmpty() && inputClosed) {

                    if (payloadLength > 0) {
                        // send final partial packet with padding
                        int paddingLength = (payloadSize - payloadLength) % 256;
                        // The last padding byte holds the padding count including itself, as RTP
                        // requires. For payloadLength 1000, (1280 - 1000) % 256 is 24, so 24 bytes
                        // are added, the last set to 24, and the packet is 1036 bytes; for
                        // payloadLength 1024 the remainder is 0, so 255 bytes are used, which
                        // still fits in the 1280-byte payload area.
                        if (0 == paddingLength) {
                            paddingLength = 0xff;
                        }
                        int padStart = 12 + payloadLength;
                        int padStop = padStart + paddingLength;
                        Arrays.fill(packetData, padStart, padStop, (byte) 0x00);
                        packetData[padStop - 1] = (byte) paddingLength;
                        // The padding flag tells the receiver to strip these bytes; the header
                        // keeps the current sequence number and timestamp.
                        writeRtpHeader(packetData, header, true);
                        DatagramPacket datagram = new DatagramPacket(packetData, 0, padStop);
                        packetQueue.offer(datagram);
                    }
                    break;
                }

                // Polling for only 5 ms keeps running and inputClosed checked often even when no
                // data arrives.
                final ByteBuffer bytes = queue.poll(5, TimeUnit.MILLISECONDS);
                running = session.isRunning();
                if (null != bytes) {
                    ++queuedItems;
                    queuedBytes += bytes.remaining();
                }
                // Cuts one block into packets; a positive payloadLength means the packet is only
                // partly filled, so the loop breaks to fetch the next block and continue the same
                // packet.
                while (running && null != bytes && 0 < bytes.remaining()) {

                    // For payloadLength 1000 and a 4096-byte block, 280 bytes complete the packet,
                    // the next two passes fill 1280 bytes each, and the last 1256 bytes stay as a
                    // partial packet.
                    payloadLength = fillPacket(bytes, packetData, payloadLength);

                    if (payloadLength > 0) {
                        break;
                    }

                    // queue a full packet
                    writeRtpHeader(packetData, header, false);
                    final DatagramPacket datagram = new DatagramPacket(packetData, 0, packetData.length);
                    packetQueue.offer(datagram);

                    // start next packet
                    header.timestamp += payloadSize;
                    // The timestamp grows by the 1280 payload bytes of each full packet; the
                    // sequence number wraps from 65535 back to 1, skipping 0.
                    header.sequenceNumber += 1;
                    if (header.sequenceNumber > Character.MAX_VALUE) {
                        header.sequenceNumber = 1;
                    }

                    running = session.isRunning();
                    if (running) {
                        // A new array is needed because the queued DatagramPacket still refers to
                        // the old one until PacketSender sends it.
                        packetData = new byte[payloadSize + 12];
                    }
                }

                running = session.isRunning();
                inputClosed = session.isInputClosed();
                if (!running) {
                    // Once running is cleared, pending packets and audio are discarded;
                    // packetQueue is server-wide, so any other session's packets in it are dropped
                    // too.
                    packetQueue.clear();
                    session.queue.clear();
                }
            }
        } catch (InterruptedException e) {
            // An interrupt, such as from stop's shutdownNow, ends streaming with ERROR and drops
            // all queued data.
            log.trace("", e);
            session.setRunning(false);
            packetQueue.clear();
            session.queue.clear();
            updateState(session, UMARTPAudioSenderState.ERROR);
        } finally {
            final long totalEmptyBytes = emptyBytes;
            final int totalEmptyItems = emptyItems;
            log.trace("Total empty packets {} for a total of {} bytes", totalEmptyItems, totalEmptyBytes);
            final long totalQueuedBytes = queuedBytes;
            final int totalQueuedItems = queuedItems;
            log.trace("Total unqueued {} bytes in {} unqueued items", totalQueuedBytes, totalQueuedItems);

            // Waits for the sender to drain packetQueue: each round waits up to 300 ms for stop's
            // notifyAll and gives up once a round ends without the queue shrinking, so a stalled
            // sender cannot hold this thread. The loop is skipped when running is already cleared.
            int lastQueueSize = packetQueue.size();
            boolean stopped = packetSender.isStopped();
            while (session.isRunning() && !stopped) {
                try {
                    synchronized (packetSender) {
                        packetSender.wait(300); // wait max of 300ms for the send thread to notify us that it is done
                        stopped = packetSender.isStopped();
                    }
                } catch (InterruptedException e) {
                    log.trace("Interrupted waiting for send to complete ");
                    log.trace("", e);
                }
                int queueSize = packetQueue.size();
                if (queueSize >= lastQueueSize) {
                    break;
                }
                lastQueueSize = queueSize;
            }

            // Clearing running and shutting down the scheduler end any further sends.
            session.setRunning(false);
            scheduler1.shutdownNow();

            // Interrupted and reset sessions keep their state; any other state, including ERROR
            // set on interrupt, is replaced by DATA_TRANSFER_END.
            if (session.state == UMARTPAudioSenderState.DATA_TRANSFER_INTERRUPTED || session.state == UMARTPAudioSenderState.DATA_TRANSPORT_RESET) {
                packetQueue.clear();
                session.queue.clear();
            } else {
                updateState(session, UMARTPAudioSenderState.DATA_TRANSFER_END);
            }
            // close stores the final state for getState and releases the socket.
            close(session.sessionId);
        }
    }

    /**
     * Copies bytes into the packet after its 12 byte header. Returns the new payload length,
     * or 0 once the packet is full.
     */
    private int fillPacket(ByteBuffer bytes, byte[] packetData, int payloadLength) {
        // Example: payloadLength 300 with 500 bytes left gives desired 800, so all 500 bytes are
        // copied and 800 returned; with 1000 bytes left, desired 1300 reaches 1280, so only 1292 -
        // 312 = 980 bytes are copied and 0 returned, leaving 20 bytes in the buffer. An exact fill
        // to 1280 also returns 0.
        int outStart = payloadLength + 12;
        int remainder = bytes.remaining();
        int desired = payloadLength + remainder;
        if (desired < 1280) {
            bytes.get(packetData, outStart, remainder);
            payloadLength = desired;
        } else {
            bytes.get(packetData, outStart, packetData.length - outStart);
            payloadLength = 0;
        }
        return payloadLength;
    }

    /**
     * Writes the 12-byte RTP fixed header in network byte order; 0x80 is version 2 with no
     * padding, extension or CSRCs, 0xA0 adds the padding bit, and byte 1 holds a clear marker bit
     * and payload type 0.
     */
    private void writeRtpHeader(byte[] packetData, RtpHeader header, boolean hasPadding) {
        packetData[0] = (byte) (hasPadding ? 0xA0 : 0x80);
        packetData[1] = 0x00;
        // (short) 0xFF00 widens to 0xFFFFFF00, which for sequence numbers from 1 to 65535 selects
        // the same high byte.
        packetData[2] = (byte) ((header.sequenceNumber & ((short) 0xFF00)) >> 8);
        packetData[3] = (byte) ((header.sequenceNumber & 0x00FF));
        // Only the low 32 bits of the long timestamp are written, so on the wire it wraps modulo
        // 2^32.
        packetData[4] = (byte) ((header.timestamp & 0xFF000000) >>> (24));
        packetData[5] = (byte) ((header.timestamp & 0x00FF0000) >> 16);
        packetData[6] = (byte) ((header.timestamp & 0x0000FF00) >> 8);
        packetData[7] = (byte) ((header.timestamp & 0x000000FF));
        packetData[8] = (byte) ((header.ssrc & 0xFF000000) >>> (24));
        packetData[9] = (byte) ((header.ssrc & 0x00FF0000) >> 16);
        packetData[10] = (byte) ((header.ssrc & 0x0000FF00) >> 8);
        packetData[11] = (byte) ((header.ssrc & 0x000000FF));
    }

    /**
     * Writes nothing unless both the array and the writer are non-null.
     */
    public static void dumpHex(byte[] bytes, FileWriter writer) {
        if (null != bytes && null != writer) {
            dumpHexRange(bytes, 0, bytes.length, writer);
        }
    }

    public static void dumpHexRange(byte[] bytes, int offset, int count, FileWriter writer) {
        // The offset must lie inside the array and the range must end within it; otherwise nothing
        // is written.
        if (null != bytes && null != writer && 0 <= offset && offset < bytes.length && offset + count <= bytes.length) {
            final int groupSize = 4;
            StringBuilder sb = new StringBuilder();
            // Prints four bytes per line as two-digit uppercase hex, each followed by a space;
            // bytes 01 02 03 04 FF give one line of four values and a second line holding FF.
            for (int line = offset; line < offset + count; line += 4) {
                for (int i = 0; line + i < (offset + count) && i < groupSize; ++i) {
                    String value = String.format("%02X", 0xff & bytes[line + i]);
                    sb.append(value).append(' ');
                }
                sb.append('\n');
            }

            try {
                // Write errors are logged and swallowed, so a failed dump does not reach the
                // caller.
                writer.write(sb.toString());
                writer.flush();
            } catch (IOException e) {
                log.trace("Couldn't write to log file ");
                log.trace("", e);
            }
        }
    }
}
