/*
 * Emulates a HID report host: a background thread runs a TCP server on a given port and serves one
 * client at a time. Each line the client sends, made of single-character commands, becomes one
 * rotate, translate or button call on the callback. Connects and disconnects are reported to the
 * callback and as Android broadcasts. start launches the thread and stop closes its selector and
 * waits for it to exit, after which start can be called again.
 */
package uie.renretor.input;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedSelectorException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import app.renretor.util.AppLog;

public class UMAHIDReportHostEmulator {

    /**
     * Used here only to send the connect and disconnect broadcasts.
     */
    private Context context;
    /**
     * Non-null while a server thread has been started and not yet stopped.
     */
    private ReportHostThread hostThread;
    /**
     * Bound on all interfaces.
     */
    private int port;
    private UMAHIDManagerCallback callback;

    public UMAHIDReportHostEmulator(Context context, int port, UMAHIDManagerCallback callback) {
        this.context = context;
        this.port = port;
        this.callback = callback;
    }

    /**
     * Returns false if already started. Binding happens later on the new thread, so a bind failure
     * is only logged from run and does not change this result.
     */
    public boolean start() {
        if (hostThread == null) {
            hostThread = new ReportHostThread();
            hostThread.start();
            return true;
        }
        return false;
    }

    /**
     * Blocks until the server thread has finished its cleanup, then clears the field so start may
     * run again; returns false if nothing was running.
     */
    public boolean stop() {
        if (hostThread != null) {
            hostThread.shutdown();
            hostThread = null;
            return true;
        }
        return false;
    }

    private class ReportHostThread extends Thread {
        /**
         * Volatile because shutdown reads it from the caller's thread while run assigns it.
         */
        private volatile Selector selector;
        /**
         * Set by shutdown and checked by run right after it opens the selector, which covers a
         * shutdown that arrives before the selector exists.
         */
        private volatile boolean stopped;
        private ServerSocketChannel serverChannel;
        /**
         * Device object for the currently connected client; null when no client is connected.
         */
        private UMAInputDevice inputDevice;

        @Override
        public void run() {
            // One 8192-byte buffer is shared by all clients and cleared after each parsed read.
            // Command counters live only inside one read, so characters of a line count together
            // only when they arrive in the same read.
            final ByteBuffer buffer = ByteBuffer.allocateDirect(8192);
            final List<SocketChannel> channels = new ArrayList<SocketChannel>();

            try {
                serverChannel = ServerSocketChannel.open();
                serverChannel.socket().bind(new InetSocketAddress(port));
                serverChannel.socket().setReuseAddress(true);
                serverChannel.configureBlocking(false);

                AppLog.info("HID Report Host emulator is running on 0.0.0.0:%d", port);

                // If shutdown already ran, the selector is closed at once, so the register call
                // below throws ClosedSelectorException and run goes straight to cleanup.
                selector = Selector.open();
                if (stopped) {
                    selector.close();
                }
                // Kept so accept events on the server socket can be told apart from client read
                // events.
                final SelectionKey serverKey = serverChannel.register(selector, SelectionKey.OP_ACCEPT);

                while (true) {

                    // Blocks until an event arrives; a selector closed by shutdown makes this
                    // throw ClosedSelectorException, which ends the loop.
                    selector.select();

                    final Set<SelectionKey> keys = selector.selectedKeys();
                    final Iterator<SelectionKey> iterator = keys.iterator();

                    while (iterator.hasNext()) {

                        final SelectionKey key = iterator.next();

                        // Removed from the selected set by hand, since the selector never clears
                        // it and the key would otherwise be handled again next round.
                        iterator.remove();

                        if (key == serverKey) {

                            if (key.isAcceptable()) {

                                // Only one client is served: a new connection closes every
                                // existing client socket and drops the current device, reporting
                                // its disconnect.
                                if (inputDevice != null) {
                                    for (SocketChannel socketChannel : channels) {
                                        socketChannel.close();
                                    }
                                    callback.onInputDeviceDisconnected(inputDevice);
                                    inputDevice = null;
                                    context.sendBroadcast(new Intent("viperlib.input.device.INPUT_DEVICE_DISCONNECTED"));
                                }

                                // Accepted only after the previous client is dropped, so at most
                                // one device is reported as connected at a time.
                                final SocketChannel channel = serverChannel.accept();

                                channel.configureBlocking(false);
                                // Disables Nagle's algorithm on the accepted socket.
                                channel.socket().setTcpNoDelay(true);

                                // Client sockets are only registered for reads; the list keeps
                                // them so they can be closed on the next accept and in the final
                                // cleanup.
                                channel.register(selector, SelectionKey.OP_READ);
                                channels.add(channel);

                                // A new simulator-type device object is created for each
                                // connection.
                                inputDevice = new UMAInputDevice();
                                callback.onInputDeviceConnected(inputDevice);

                                final Intent intent = new Intent("viperlib.input.device.INPUT_DEVICE_CONNECTED");
                                context.sendBroadcast(intent);
                            }

                        } else {

                            final SocketChannel channel = (SocketChannel) key.channel();
                            if (key.isReadable()) {
                                int rv;
                                try {
                                    // A failed read is treated the same as end of stream.
                                    rv = channel.read(buffer);
                                } catch (IOException e) {
                                    rv = -1;
                                }

                                if (rv > 0) {
                                    int rotateEvent = 0;
                                    int transX = 0, transY = 0;
                                    int longPress = 0;
                                    int buttonListUp = 0, buttonListDown = 0, buttonBinaryNum = 0, buttonTriplet = 0, buttonV = 0;
                                    // Each line of single-character commands is dispatched on '\n'
                                    for (int i = 0; i < rv; i++) {
                                        // Absolute get(i) over indexes 0 to rv-1 works because the
                                        // buffer was cleared before this read, so the read data
                                        // starts at index 0, and it leaves the position unchanged.
                                        byte b = buffer.get(i);
                                        switch (b) {
                                            // At each newline one event is chosen by priority
                                            // (rotation, translation, long press, u, d, H, B, V,
                                            // then bare line) and then every counter is reset. For
                                            // example "rrr" gives onRotateEvent(3, 1), "RR" gives
                                            // onRotateEvent(2, 2) and "lk" gives
                                            // onTranslateEvent(1, -1).
                                            case '\n':
                                                if (rotateEvent > 0) {
                                                    callback.onRotateEvent(rotateEvent, 1);
                                                } else if (rotateEvent < 0) {
                                                    callback.onRotateEvent(-rotateEvent, 2);
                                                } else if (transX != 0 || transY != 0) {
                                                    callback.onTranslateEvent(transX, transY);
                                                } else if (longPress != 0) {
                                                    callback.onLongPressButtonEvent(1, 0);
                                                    callback.onLongPressButtonEvent(1, 1);
                                                } else if (buttonListUp > 0) {
                                                    callback.onPressUpButtonEvent(1);
                                                } else if (buttonListDown > 0) {
                                                    callback.onPressDownButtonEvent(1);
                                                } else if (buttonBinaryNum > 0) {
                                                    callback.onPressDownButtonEvent(3);
                                                    callback.onPressUpButtonEvent(3);
                                                } else if (buttonTriplet > 0) {
                                                    callback.onPressDownButtonEvent(2);
                                                    callback.onPressUpButtonEvent(2);
                                                } else if (buttonV > 0) {
                                                    callback.onPressDownButtonEvent(4);
                                                    callback.onPressUpButtonEvent(4);
                                                } else if (rv <= 2) {
                                                    callback.onPressDownButtonEvent(1);
                                                    callback.onPressUpButtonEvent(1);
                                                }
                                                rotateEvent = 0;
                                                transX = 0;
                                                transY = 0;
                                                longPress = 0;
                                                buttonListUp = 0;
                                                buttonListDown = 0;
                                                buttonBinaryNum = 0;
                                                buttonTriplet = 0;
                                                buttonV = 0;
                                                break;
                                            case 'h':
                                                transX--;
                                                break;
                                            case 'r':
                                                rotateEvent++;
                                                break;
                                            case 'R':
                                                rotateEvent--;
                                                break;
                                            case 'H':
                                                buttonBinaryNum++;
                                                break;
                                            case 'd':
                                                buttonListDown++;
                                                break;
                                            case 'u':
                                                buttonListUp++;
                                                break;
                                            case 'B':
                                                buttonTriplet++;
                                                break;
                                            case 'V':
                                                buttonV++;
                                                break;
                                            case 'l':
                                                transX++;
                                                break;
                                            case 'j':
                                                transY++;
                                                break;
                                            case 'k':
                                                transY--;
                                                break;
                                            case 'P':
                                                longPress++;
                                                break;
                                            // Characters that are not commands are ignored;
                                            // characters after the last newline of a read are
                                            // dropped with the local counters.
                                            default:
                                                break;
                                        }
                                    }
                                    ((Buffer) buffer).clear();
                                } else if (rv < 0) {
                                    // End of stream or a failed read: the key is dropped, the socket closed, and
                                    // the disconnect is reported to the callback and as a
                                    // broadcast.
                                    key.cancel();
                                    // Cancelling the key and closing the socket before reporting
                                    // means the disconnected client cannot produce further read
                                    // events.
                                    key.attach(null);
                                    channels.remove(channel);
                                    channel.close();

                                    // The callback receives the same device object that was passed
                                    // to onInputDeviceConnected for this client.
                                    callback.onInputDeviceDisconnected(inputDevice);
                                    inputDevice = null;

                                    final Intent intent = new Intent("viperlib.input.device.INPUT_DEVICE_DISCONNECTED");
                                    context.sendBroadcast(intent);
                                }
                            }
                        }
                    }
                }

            } catch (final ClosedSelectorException e) {
            } catch (IOException e) {
                AppLog.error(AppLog.stackTraceToString(e));
            } catch (Exception e) {
                AppLog.error(AppLog.stackTraceToString(e));
            } finally {
                // Runs on every exit path, including normal shutdown; sockets already closed by an
                // earlier accept stay in the list, and closing a closed channel again has no
                // effect.
                for (SocketChannel socketChannel : channels) {
                    try {
                        socketChannel.close();
                    } catch (IOException e) {
                        // ignore.
                    }
                }
                if (serverChannel != null) {
                    if (serverChannel.isOpen()) {
                        try {
                            serverChannel.close();
                        } catch (IOException e) {
                            AppLog.error(AppLog.stackTraceToString(e));
                        }
                    }
                }
            }

            AppLog.info("HID Report Host Emulator stopped");
        }

        /**
         * Closing the selector wakes the blocked select and ends the loop through
         * ClosedSelectorException. join then waits for the cleanup in run. If run has not opened
         * the selector yet, run closes it as soon as it opens it.
         */
        public void shutdown() {
            // stopped is written before selector is read, and run reads stopped after writing
            // selector, so with both fields volatile at least one side closes the selector.
            stopped = true;
            if (selector != null) {
                try {
                    selector.close();
                } catch (IOException e) {
                    // ignore.
                }
            }
            try {
                // If the caller is interrupted, the wait is abandoned and stop may return before
                // the thread has finished.
                join();
            } catch (InterruptedException e) {
                // ignore.
            }
        }
    }
}
