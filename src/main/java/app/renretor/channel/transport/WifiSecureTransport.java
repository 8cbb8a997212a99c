/*
 * Wraps a socket handed in by the caller as a transport connection that moves data in both
 * directions on two background threads. start() takes the socket's streams and launches a read
 * task, which passes each received chunk to the listener, and a write task, which drains a queue
 * filled by the write methods. When either task ends through end of stream, an error or an
 * interrupt, it calls close(). close() stops both tasks, closes the streams and closes the socket
 * on a separate thread, and it moves that work off the Android main thread when called there.
 */
package app.renretor.channel.transport;

import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;

import org.slf4j.Logger;

import app.renretor.util.AppLog;

public class WifiSecureTransport implements TransportConnection {
    private static final Logger logger = AppLog.getNamedLogger("UMA/Transport/WiFi");

    /**
     * Receives data and disconnect callbacks from the read task; while it is null, received chunks
     * are dropped.
     */
    private TransportListener listener;
    /**
     * Set by the constructor and cleared by doClose(); a null socket makes read() return 0 and the
     * address getters return null.
     */
    private Socket socket;
    /**
     * The two stream fields are set by start(); the task loops run only while they are non-null,
     * so doClose() nulling them ends the loops after their current call.
     */
    private InputStream inputStream;
    private OutputStream outputStream;
    private boolean started = false;
    /**
     * Runs the read and write tasks; shutdownNow in doClose() interrupts both.
     */
    private ExecutorService executor;
    /**
     * Unbounded queue from the write methods to the write task, created in the constructor, so
     * data written before start() is kept and sent once the write task runs.
     */
    private LinkedBlockingQueue<byte[]> writeQueue;

    public WifiSecureTransport(final Socket sslSocket) {
        this.socket = sslSocket;

        writeQueue = new LinkedBlockingQueue<>();
    }

    @Override
    public int connect(final InetSocketAddress remoteAddress) throws IOException {
        // Returns 0 and ignores the address; the transport only uses the socket given to the
        // constructor.
        return 0;
    }

    @Override
    public void setTransportListener(final TransportListener listener) {
        this.listener = listener;
    }

    @Override
    public int read(final ByteBuffer output) {
        int bytesRead = 0;

        if (socket != null) {
            ((Buffer) output).clear();
            // The array matches the buffer's capacity, so after clear() one read can fill the
            // whole buffer.
            final byte[] buffer = new byte[output.capacity()];

            try {
                // Reads straight from the socket's stream, so bytes taken here never reach the
                // read task's listener, and the reverse.
                bytesRead = socket.getInputStream().read(buffer);
                // Math.max keeps an end-of-stream -1 out of put, so nothing is copied and -1 is
                // still returned; for 100 bytes read, flip leaves position 0 and limit 100.
                output.put(buffer, 0, Math.max(bytesRead, 0));
                ((Buffer) output).flip();
            } catch (final IOException e) {
                // After an exception the method returns 0 and the buffer stays cleared, not
                // flipped.
                logger.warn("Failed to read from socket", e);
            }
        }

        return bytesRead;
    }

    @Override
    public int write(final ByteBuffer input) {
        // Copies only the remaining bytes and advances the input to its limit; with position 10
        // and limit 30, 20 bytes are queued.
        final byte[] buffer = new byte[input.remaining()];
        input.get(buffer);

        return write(buffer);
    }

    @Override
    public int write(final byte[] input) {
        return write(input, 0, input.length);
    }

    /**
     * Queues the given range of the array for the write task. Returns 0 when the queue was empty, -1 when queueing was
     * interrupted.
     */
    @Override
    public int write(final byte[] input, int offset, int length) {
        int numRequested = 0;

        // With two arrays already waiting, a 50-byte write returns 50.
        if (writeQueue.size() > 0) {
            numRequested = length;
        }

        try {
            // A copy of the range is queued, so changing the array afterwards does not change
            // what is sent. The queue is unbounded, so put never waits for space.
            writeQueue.put(Arrays.copyOfRange(input, offset, offset + length));
        } catch (InterruptedException e) {
            logger.warn("failed to add data to write queue", e);

            numRequested = -1;
        }

        return numRequested;
    }

    /**
     * Returns the local address of this socket as a {@code SocketAddress} or {@code null} if this transport has
     * no socket.
     */
    @Override
    public SocketAddress getLocalSocketAddress() {
        return socket != null ? socket.getLocalSocketAddress() : null;
    }

    /**
     * Returns the remote address of this socket as a {@code SocketAddress} or {@code null} if this transport has
     * no socket.
     */
    @Override
    public SocketAddress getRemoteSocketAddress() {
        return socket != null ? socket.getRemoteSocketAddress() : null;
    }

    @Override
    public synchronized void close() throws IOException {

        // Closing runs off the main thread
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // A throwaway single-thread executor runs doClose(), and future.get() below keeps
            // close() waiting until it has finished.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            Future<?> future = executor.submit(new Runnable() {
                @Override
                public void run() {
                    doClose();
                }
            });
            executor.shutdown();

            try {
                future.get();
            } catch (InterruptedException | ExecutionException e) {
                // An exception inside doClose() is only logged and never rethrown.
                logger.warn("Exception occurs during thread execution ", e);
            }
        } else {
            doClose();
        }
    }

    private void doClose() {
        if (socket != null) {
            // shutdownNow interrupts both tasks, ending the write task's wait on take().
            if (executor != null)
                executor.shutdownNow();
            executor = null;

            // Fields are nulled before the streams are closed so the task loops see null and stop.
            InputStream tmpIn = inputStream;
            inputStream = null;
            OutputStream tmpOut = outputStream;
            outputStream = null;

            // Close errors are ignored so teardown always reaches the socket.
            if (tmpIn != null) {
                try {
                    tmpIn.close();
                } catch (IOException e) {
                }
            }
            if (tmpOut != null) {
                try {
                    tmpOut.close();
                } catch (IOException e) {
                }
            }

            // Copied to a local so the runnable can still close it after the field is nulled
            // below.
            final Socket closing = socket;

            // The socket itself is closed on a separate thread
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        closing.close();
                    } catch (IOException e) {
                        // The future from submit is not kept, so this exception is held there and
                        // reaches no caller.
                        throw new RuntimeException(e);
                    }
                }
            });
            executor.shutdown();

            // The socket close is not awaited; the field is null as soon as the task is submitted.
            socket = null;
            started = false;

            logger.debug("WiFiSecureTransport:close");
        }
    }

    @Override
    public boolean start() {
        if (started) {
            logger.warn("WiFiSecureTransport is already started.");
            return false;
        }

        try {
            // Set before the read task sizes its array from getReceiveBufferSize(), which may
            // report a size the system adjusted.
            socket.setReceiveBufferSize(65536);

            logger.debug("Local Connection info: {}:{}", socket.getLocalSocketAddress(), socket.getLocalPort());
            logger.debug("Remote Connection info: {}:{}", socket.getRemoteSocketAddress(), socket.getPort());

            inputStream = socket.getInputStream();
            outputStream = socket.getOutputStream();

            // One thread per task, so the blocking read and the blocking take never wait on each
            // other.
            executor = Executors.newFixedThreadPool(2);
            executor.submit(new ReadTask());
            executor.submit(new WriteTask());
            started = true;

            return true;
        } catch (IOException e) {
            // Every call that can throw comes before the executor is created, so a failed start
            // leaves no threads running and started false.
            logger.warn("Couldn't start I/O threads ", e);
        }

        return false;
    }

    private class ReadTask implements Runnable {

        @Override
        public void run() {
            try {
                // Array and direct buffer have the same size, so any single read fits into the
                // buffer.
                final int receiveBufferSize = socket.getReceiveBufferSize();
                final byte[] readBuffer = new byte[receiveBufferSize];
                final ByteBuffer buffer = ByteBuffer.allocateDirect(receiveBufferSize);

                while (inputStream != null && !Thread.currentThread().isInterrupted()) {
                    final int bytesRead = inputStream.read(readBuffer);

                    if (bytesRead > 0) {
                        // For 1200 bytes the buffer is flipped to position 0 and limit 1200 for
                        // the listener, then cleared and reused, so the listener must use or copy
                        // it during the callback.
                        buffer.put(readBuffer, 0, bytesRead);
                        ((Buffer) buffer).flip();

                        if (listener != null) {
                            listener.onDataReceived(WifiSecureTransport.this, buffer);
                        }

                        ((Buffer) buffer).clear();
                    } else if (bytesRead < 0) {
                        if (listener != null) {
                            // End of stream reports disconnect code 0; an I/O error below reports
                            // -2.
                            listener.onDisconnect(WifiSecureTransport.this, 0);
                        }
                        break;
                    }
                }
            } catch (IOException e) {
                logger.warn("Failed while reading from SSL socket", e);

                if (listener != null) {
                    listener.onDisconnect(WifiSecureTransport.this, -2);
                }
            } finally {
                try {
                    // A pool thread is not the main looper's thread, so close() calls doClose()
                    // directly here.
                    close();
                } catch (IOException e) {
                    logger.debug("couldn't close SSL client socket", e);
                }
            }
        }
    }

    private class WriteTask implements Runnable {

        @Override
        public void run() {
            try {
                while (outputStream != null && !Thread.currentThread().isInterrupted()) {
                    try {
                        // take blocks until an array is queued; each array is written whole and in
                        // queue order.
                        final byte[] buffer = writeQueue.take();
                        outputStream.write(buffer);
                    } catch (InterruptedException e) {
                        // Restoring the interrupt flag makes the loop condition fail, ending the
                        // task.
                        Thread.currentThread().interrupt();
                    }
                }
            } catch (IOException e) {
                logger.warn("failed while writing to SSL socket", e);
            } finally {
                try {
                    // Either task finishing closes the transport, which also stops the other task.
                    close();
                } catch (IOException e) {
                    logger.debug("couldn't clss SSL client socket", e);
                }
            }
        }
    }
}
