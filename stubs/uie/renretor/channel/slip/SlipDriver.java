package uie.renretor.channel.slip;

/**
 * Stand-in for the SLIP link library's driver interface (native lwIP SLIP over USB-AOA or
 * Bluetooth SPP, not available here). SppDriver and UsbChannel implement it.
 */
public interface SlipDriver {

    enum ChannelState {
        IDLE,
        LISTENING,
        CONNECTED,
        DISCONNECTED,
        WAITING_PERMISSION
    }

    interface SlipDriverStateListener {
        void onStateChanged(ChannelState newState);
    }

    ChannelState getState();

    boolean isConnected();

    boolean start();

    boolean stop();

    void setStateListener(SlipDriverStateListener listener);
}
