/*
 * Turns two pipe-separated manifest meta-data lists into the channels each protocol may use. The
 * lists are parsed once in the constructor and kept in separate lists for MQTT and RTSP;
 * onSelectChannelsForProtocol hands out a copy for the requested protocol.
 */
package uie.renretor.app;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ProtocolChannelSelector implements UMAProjectorService.ChannelSelector {

    private List<UMAProjectorService.Channel> mqttChannels = new ArrayList<>();
    private List<UMAProjectorService.Channel> rtspChannels = new ArrayList<>();


    /**
     * Needs AppMetadata.init to have run first, or getInstance throws here.
     */
    public ProtocolChannelSelector() {

        AppMetadata appMetadata = AppMetadata.getInstance();

        // split takes a regex, so the pipe is escaped; tokens are matched exactly, without
        // trimming or case folding.
        String[] mqttChannelSet = appMetadata
                .getMetaString("uie.renretor.mqtt.CHANNELS", "USB|WI-FI|SPP").split("\\|");

        // Unknown tokens are skipped: the default "USB|WI-FI|SPP" gives USB and Wi-Fi only, since
        // SPP matches no branch.
        for(String st : mqttChannelSet) {
            if (st.contentEquals("USB")) {
                mqttChannels.add(UMAProjectorService.Channel.CHANNEL_USB);
            } else if(st.contentEquals("WI-FI")) {
                mqttChannels.add(UMAProjectorService.Channel.CHANNEL_WIFI);
            } else if(st.contentEquals("BT")) {
                mqttChannels.add(UMAProjectorService.Channel.CHANNEL_BLUETOOTH);
            }
        }

        String[] rtspChannelSet = appMetadata
                .getMetaString("uie.renretor.rtsp.CHANNELS", "USB|WI-FI").split("\\|");

        for(String st : rtspChannelSet) {
            if (st.contentEquals("USB")) {
                rtspChannels.add(UMAProjectorService.Channel.CHANNEL_USB);
            } else if(st.contentEquals("WI-FI")) {
                rtspChannels.add(UMAProjectorService.Channel.CHANNEL_WIFI);
            } else if(st.contentEquals("BT")) {
                rtspChannels.add(UMAProjectorService.Channel.CHANNEL_BLUETOOTH);
            }
        }
    }

    @Override
    public Set<UMAProjectorService.Channel> onSelectChannelsForProtocol(UMAProjectorService.Protocol protocol) {
        // Each call returns a new HashSet, so callers can change it without touching the stored
        // list, and repeated tokens collapse to one entry; any other protocol gets null.
        switch (protocol) {
            case PROTOCOL_MQTT:
                return new HashSet<>(mqttChannels);
            case PROTOCOL_RTSP:
                return new HashSet<>(rtspChannels);
            default:
                return null;

        }
    }
}
