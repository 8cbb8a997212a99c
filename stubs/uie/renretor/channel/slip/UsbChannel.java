package uie.renretor.channel.slip;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Stand-in for the SLIP link library's USB accessory (AOA) channel. No USB cable exists here: the
 * car plugs in over loopback instead. start() listens on 127.0.0.1 at the port of the system
 * property "standin.usb.port" (default 7040); a head unit that connects there is the accessory
 * attached (CONNECTED), and its closing the connection is the cable pulled (DISCONNECTED, then
 * LISTENING again). The link carries no packets: the phone's servers are reached on loopback (see
 * NetconnSocket). State changes reach the listener on the main thread, as the library's do.
 */
public class UsbChannel implements SlipDriver {

    public enum UsbLifecycleEvent { STARTED, RESUMED, PAUSED, STOPPED }

    public interface UsbDetachListener {
        void onDetached();

        void onDisconnected();
    }

    public interface UsbPermissionCallback {
        enum UsbPermissionResult { PERMISSION_GRANTED, PERMISSION_DENIED_OR_DIALOG_DISMISSED }

        void requestShowDialog(Runnable runnable);

        void onDialogResult(UsbPermissionResult result);
    }

    private static UsbChannel instance;

    private volatile ChannelState state = ChannelState.IDLE;
    private SlipDriverStateListener stateListener;
    private ServerSocket server;
    private Socket link;

    public static synchronized void initialize(Context context) {
        if (instance == null) {
            instance = new UsbChannel();
        }
    }

    public static synchronized UsbChannel getInstance() {
        if (instance == null) {
            instance = new UsbChannel();
        }
        return instance;
    }

    @Override
    public ChannelState getState() {
        return state;
    }

    @Override
    public boolean isConnected() {
        return state == ChannelState.CONNECTED;
    }

    @Override
    public synchronized boolean start() {
        if (state != ChannelState.IDLE) {
            return false;
        }
        state = ChannelState.LISTENING;
        try {
            server = new ServerSocket(Integer.getInteger("standin.usb.port", 7040), 1, InetAddress.getLoopbackAddress());
        } catch (IOException e) {
            return true; // no car can plug in; the channel keeps listening, as with no cable
        }
        final ServerSocket listening = server;
        Thread accept = new Thread(() -> serve(listening), "UsbChannel");
        accept.setDaemon(true);
        accept.start();
        return true;
    }

    /** Takes one car at a time: connected while its link stays open. */
    private void serve(ServerSocket listening) {
        while (!listening.isClosed()) {
            try (Socket car = listening.accept()) {
                synchronized (this) {
                    link = car;
                }
                setState(ChannelState.CONNECTED);
                InputStream in = car.getInputStream();
                while (in.read() >= 0) {
                    // the link's presence is all it carries
                }
            } catch (IOException e) {
                // the car went away or the channel stopped
            }
            if (state == ChannelState.CONNECTED) {
                setState(ChannelState.DISCONNECTED);
                setState(listening.isClosed() ? ChannelState.IDLE : ChannelState.LISTENING);
            }
        }
    }

    private void setState(final ChannelState newState) {
        state = newState;
        new Handler(Looper.getMainLooper()).post(() -> {
            SlipDriverStateListener listener = stateListener;
            if (listener != null) {
                listener.onStateChanged(newState);
            }
        });
    }

    @Override
    public synchronized boolean stop() {
        state = ChannelState.IDLE;
        close(server);
        close(link);
        server = null;
        return true;
    }

    /** Drops the current link; a car may plug in again. */
    public synchronized void reset() {
        close(link);
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }

    public void setActive(boolean active) {
    }

    @Override
    public void setStateListener(SlipDriverStateListener listener) {
        stateListener = listener;
    }

    public void setDetachListener(UsbDetachListener listener) {
    }

    public void setPermissionCallback(UsbPermissionCallback callback) {
    }

    public void setAoaTimeout(int timeoutMs, Runnable onTimeout) {
    }

    public void setWriteTimeout(Runnable onTimeout) {
    }

    public void setHostConnected(boolean connected) {
    }

    public void notifyLifecycle(UsbLifecycleEvent event) {
    }
}
