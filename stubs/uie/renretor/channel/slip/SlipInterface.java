package uie.renretor.channel.slip;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.ByteBuffer;

/**
 * Stand-in for the SLIP link library's network interface, which feeds SLIP packets into the
 * native lwIP stack. Without that stack nothing is routed: input() takes each packet and drops it,
 * and the interface never sends a packet of its own.
 */
public class SlipInterface {

    public interface OutputPacketListener {
        void onSlipPacketReady(ByteBuffer buf, int offset, int len);
    }

    private final InetAddress address;
    private boolean attached;

    public SlipInterface(InetAddress address, InetAddress netmask, InetAddress gateway, OutputPacketListener listener) {
        this.address = address;
    }

    public void attach() throws IOException {
        attached = true;
    }

    public void detach() {
        attached = false;
    }

    public boolean input(ByteBuffer buf, int offset, int len) {
        return attached;
    }

    @Override
    public String toString() {
        return "SlipInterface[" + address + "]";
    }
}
