package uie.renretor.channel.slip;

import android.content.Context;

/**
 * Stand-in for the SLIP link library's USB accessory (AOA) channel. No USB accessory exists
 * here: start() moves the channel to LISTENING and it stays there until stop(); the listeners
 * are kept but never called.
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

    private ChannelState state = ChannelState.IDLE;
    private SlipDriverStateListener stateListener;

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
    public boolean start() {
        if (state != ChannelState.IDLE) {
            return false;
        }
        state = ChannelState.LISTENING;
        return true;
    }

    @Override
    public boolean stop() {
        state = ChannelState.IDLE;
        return true;
    }

    public void reset() {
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
