package com.fenvovel.tnlink;

import static org.junit.Assert.assertEquals;

import com.fenvovel.carconnect.codec.Message;
import com.fenvovel.tnlink.wifi.InetAddressTypeWrapper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;

import standin.hu.HeadUnitStandIn;

/** H7: a TnLink frame from the HU reaches the phone's connector over the Wi-Fi port and its answer comes back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WifiTnlinkTest {

    private Connector connector;

    @After
    public void tearDown() {
        if (connector != null) {
            connector.setEnabled(false);
        }
    }

    @Test
    public void dataFrameRoundTripsOverWifiPort() throws Exception {
        InetAddressTypeWrapper.loopback = true;
        // the phone end: answers each message with the same key, "_response" appended
        connector = new Connector(new ConnectorListener() {
            @Override
            public void onConnected(String thisHostname, String remoteHostname, String protocolVersion) {
            }

            @Override
            public void onDisconnected(String thisHostname, String remoteHostname, String protocolVersion) {
            }

            @Override
            public void onReceive(byte[] data) {
                Message m = Message.deserialize(new String(data, StandardCharsets.UTF_8));
                Message reply = new Message(m.getKey() + "_response", "{\"echo\":" + m.getPayload() + "}");
                connector.asyncSend(reply.serialize().getBytes(StandardCharsets.UTF_8), 0);
            }
        }, false, false);
        connector.addLinker(new com.fenvovel.tnlink.wifi.Linker());
        connector.setEnabled(true);

        String request = new Message("profile_request", "{\"vendor\":\"toyota\"}").serialize();
        String answer = null;
        for (int i = 0; i < 30 && answer == null; i++) {
            try {
                answer = HeadUnitStandIn.tnlinkRoundTrip(6070, request.getBytes(StandardCharsets.UTF_8), 1000).get(0);
            } catch (java.net.ConnectException notYetListening) {
                Thread.sleep(200);
            }
        }
        Message reply = Message.deserialize(answer);
        assertEquals("profile_request_response", reply.getKey());
        assertEquals("{\"echo\":{\"vendor\":\"toyota\"}}", reply.getPayload().replace(" ", ""));
    }
}
