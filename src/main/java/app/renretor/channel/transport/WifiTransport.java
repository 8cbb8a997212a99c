/*
 * Wraps one non-blocking SocketChannel as a transport whose I/O is driven by an outside selector
 * loop. Any thread may call write, which copies the bytes into a concurrent queue and wakes the
 * selector. The selector thread then calls handleWrite to drain the head of that queue and
 * handleRead to fill a shared buffer and pass it to the listener. setSelector has to be called
 * before the first write, because write uses the selector without a null check. close shuts both
 * the channel and that selector.
 */
package app.renretor.channel.transport;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.security.InvalidParameterException;
import java.util.concurrent.ConcurrentLinkedQueue;

import app.renretor.util.AppLog;
import org.slf4j.Logger;

public class WifiTransport implements TransportConnection {

    private static Logger log = AppLog.getNamedLogger("UMA/Transport/WiFi");
    /**
     * Direct buffer reused by every handleRead; it is cleared right after the listener returns, so
     * a listener must consume or copy the bytes during onDataReceived.
     */
    private volatile ByteBuffer readBuffer = ByteBuffer.allocateDirect(4096);
    /**
     * Producers on any thread add to this queue and only the selector thread removes from it, so a
     * lock-free concurrent queue is used.
     */
    private volatile ConcurrentLinkedQueue<ByteBuffer> writeQueue =
            new ConcurrentLinkedQueue<ByteBuffer>();
    private TransportListener listener;
    private Selector selector;
    private SocketChannel channel;
    /**
     * Held weakly, so a handler that has been collected behaves as if none was set and start
     * returns true.
     */
    private WeakReference<StartHandler> startHandler;

    /**
     * Rejects a null channel and switches it to non-blocking mode, which a channel needs before it
     * can be registered with a selector.
     */
    public WifiTransport(SocketChannel channel) throws IOException {
        if (channel == null) {
            throw new InvalidParameterException("one of parameter is null");
        }
        this.channel = channel;
        channel.configureBlocking(false);
    }

    public void setSelector(Selector selector) {
        this.selector = selector;
    }

    public void setStartHandler(StartHandler handler) {
        startHandler = new WeakReference<StartHandler>(handler);
    }

    public SocketChannel getChannel() {
        return channel;
    }

    @Override
    public boolean start() {
        StartHandler handler = startHandler != null ? startHandler.get() : null;
        if (handler != null) {
            return handler.onStart();
        } else
            log.debug("StartHandler not specified.");
        return true;
    }

    @Override
    public void setTransportListener(TransportListener listener) {
        this.listener = listener;
    }

    /**
     * Reads directly, bypassing the selector path; a non-blocking read may return 0, and end of
     * stream or any IOException (logged) yields -1.
     */
    @Override
    public int read(ByteBuffer dst) {
        try {
            if (channel == null) {
                throw new ClosedChannelException();
            }
            return channel.read(dst);
        } catch (IOException e) {
            AppLog.warnThrowable(e);
            return -1;
        }
    }

    @Override
    public int write(byte[] array) {
        return write(array, 0, array.length);
    }

    @Override
    public int write(byte[] array, int offset, int length) {
        // Only a view over the array is made here; write(ByteBuffer) copies the bytes, so the
        // caller may reuse the array after this returns.
        return write(ByteBuffer.wrap(array, offset, length));
    }

    @Override
    public SocketAddress getLocalSocketAddress() {
        // Returns null rather than throwing when no socket object is available.
        return (channel != null && channel.socket() != null) ? channel.socket().getLocalSocketAddress() : null;
    }

    @Override
    public SocketAddress getRemoteSocketAddress() {
        return (channel != null && channel.socket() != null) ? channel.socket().getRemoteSocketAddress() : null;
    }

    @Override
    public int write(ByteBuffer buffer) {
        // Returns -1 without queuing once the channel or the selector is closed, which close does
        // to both.
        if (channel == null) {
            log.warn("connection was already closed");
            return -1;
        }
        if (!selector.isOpen()) {
            log.warn("connection was already closed");
            return -1;
        }

        final ByteBuffer copied;
        {
            // Copying through a read-only view leaves the caller's position untouched: a buffer
            // with 10 bytes remaining yields a 10-byte copy flipped to position 0, limit 10, and
            // buffer.remaining() below still reports 10.
            ByteBuffer proxyBuff = buffer.asReadOnlyBuffer(); // create object proxy
            copied = ByteBuffer.allocate(proxyBuff.remaining());
            copied.put(proxyBuff);
            ((Buffer) copied).flip();
        }

        // Queue first, then wake the selector, so a select blocked on the selector thread returns
        // and that thread can run handleWrite for the new data.
        writeQueue.add(copied);
        selector.wakeup();
        // The count is of bytes queued, not bytes sent; the real send happens later in
        // handleWrite.
        return buffer.remaining();
    }

    @Override
    public void close() {

        // Serializes concurrent close calls; closing the selector as well makes later write calls
        // return -1 through the isOpen check.
        synchronized (this) {
            if (channel != null) {
                try {
                    channel.close();
                    if (selector != null && selector.isOpen()) selector.close();
                } catch (IOException e) {
                    // ignore.
                }
            }
        }
    }

    /**
     * Called on the selector thread for a readable key; performs at most one read per call into
     * readBuffer.
     */
    public void handleRead(SelectionKey key) {
        if (channel == null) {
            return;
        }

        try {
            final int readEvent = channel.read(readBuffer);
            // End of stream cancels the key and reports a disconnect with reason 0 to the
            // listener.
            if (readEvent == -1) {
                log.debug("Reached EOS while reading");
                key.cancel();
                if (listener != null) {
                    listener.onDisconnect(this, 0);
                }
            } else if (readEvent > 0) {
                ((Buffer) readBuffer).flip();
                // readBuffer was flipped just above, so the listener sees exactly the bytes read,
                // from position 0 to the new limit.
                if (listener != null) {
                    listener.onDataReceived(this, readBuffer);
                }
            }
            ((Buffer) readBuffer).clear();

        } catch (final ClosedChannelException e) {
            // An already closed channel only cancels the key; the listener is not told.
            log.debug("", e);
            key.cancel();
        } catch (final IOException e) {
            // Any other I/O failure closes the transport, cancels the key and reports a disconnect
            // with reason -2.
            log.debug("", e);
            close();
            key.cancel();
            if (listener != null) {
                listener.onDisconnect(this, -2);
            }
        } catch (final Exception e) {
            // Unexpected runtime errors also close and cancel, but without notifying the listener.
            log.error("", e);
            close();
            key.cancel();
        }
    }

    /**
     * Writes at most the head buffer once per call. A partial write leaves that buffer at the head
     * with its position advanced, so the next call resumes it; for example, a 6000-byte buffer of
     * which the socket takes 4000 stays queued with 2000 remaining.
     */
    public void handleWrite(SelectionKey key) {
        if (channel == null) {
            return;
        }
        if (!writeQueue.isEmpty()) {
            try {
                final ByteBuffer buff = writeQueue.peek();
                channel.write(buff);
                if (buff.remaining() == 0) {
                    writeQueue.poll();
                }
            } catch (ClosedChannelException e) {
                // The head buffer stays queued after this, so nothing is dropped from the queue
                // here.
                log.warn("connection was already closed");
            } catch (IOException e) {
                log.error(e.getMessage(), e);
                close();
            }
        }
    }

    /**
     * True while any queued data remains, including a partly written head buffer.
     */
    public boolean hasPendingWrites() {
        return !writeQueue.isEmpty();
    }

    @Override
    public int connect(InetSocketAddress inetSocketAddress) {
        // Does nothing and returns 0; the channel handed to the constructor is used as it is.
        return 0;
    }

    /**
     * Callback consulted by start; its result becomes start's result.
     */
    public interface StartHandler {
        boolean onStart();
    }
}
