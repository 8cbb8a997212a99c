package app.renretor.channel.mqtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.TimeUnit;

import org.fusesource.mqtt.client.BlockingConnection;
import org.fusesource.mqtt.client.MQTT;
import org.fusesource.mqtt.client.Message;
import org.fusesource.mqtt.client.QoS;
import org.fusesource.mqtt.client.Topic;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.renretor.channel.transport.TcpipServerTransport;

/** H2: the broker takes an MQTT client's subscribe and publish over a loopback transport. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MqttBrokerTest {

    private MqttBroker broker;
    private TcpipServerTransport transport;

    @Before
    public void setUp() {
        broker = new MqttBroker();
        transport = new TcpipServerTransport(new InetSocketAddress("127.0.0.1", 0));
        assertTrue(broker.addTransport(transport));
        assertTrue(broker.start());
    }

    @After
    public void tearDown() {
        broker.stop();
    }

    private BlockingConnection client(String id) throws Exception {
        MQTT mqtt = new MQTT();
        mqtt.setHost("tcp://127.0.0.1:" + ((InetSocketAddress) transport.getLocalSocketAddress()).getPort());
        mqtt.setClientId(id);
        mqtt.setConnectAttemptsMax(1);
        mqtt.setReconnectAttemptsMax(0);
        BlockingConnection c = mqtt.blockingConnection();
        c.connect();
        return c;
    }

    @Test
    public void subscriberGetsWhatAnotherClientPublishes() throws Exception {
        BlockingConnection hu = client("hu");
        BlockingConnection phone = client("uma_primary");
        hu.subscribe(new Topic[]{new Topic("uma/jsonrpc/#", QoS.AT_MOST_ONCE)});
        phone.publish("uma/jsonrpc/accessory", "{\"id\":1}".getBytes("UTF-8"), QoS.AT_LEAST_ONCE, false);

        Message m = hu.receive(5, TimeUnit.SECONDS);
        assertNotNull(m);
        assertEquals("uma/jsonrpc/accessory", m.getTopic());
        assertEquals("{\"id\":1}", new String(m.getPayload(), "UTF-8"));
        m.ack();
        hu.disconnect();
        phone.disconnect();
    }

    @Test
    public void retainedMessageReachesLaterSubscriber() throws Exception {
        BlockingConnection phone = client("pub");
        phone.publish("uma/app/state", "on".getBytes("UTF-8"), QoS.AT_LEAST_ONCE, true);
        BlockingConnection hu = client("late");
        hu.subscribe(new Topic[]{new Topic("uma/app/+", QoS.AT_LEAST_ONCE)});
        Message m = hu.receive(5, TimeUnit.SECONDS);
        assertNotNull(m);
        assertEquals("on", new String(m.getPayload(), "UTF-8"));
        hu.disconnect();
        phone.disconnect();
    }

    @Test
    public void aSilentClientIsDisconnectedWhenItsKeepAliveRunsOut() throws Exception {
        try (Socket hu = new Socket("127.0.0.1", ((InetSocketAddress) transport.getLocalSocketAddress()).getPort())) {
            // CONNECT (MQTT 3.1.1, clean session, keep-alive 1 s, client id "hu"), then silence.
            hu.getOutputStream().write(new byte[]{0x10, 14, 0, 4, 'M', 'Q', 'T', 'T', 4, 2, 0, 1, 0, 2, 'h', 'u'});
            hu.setSoTimeout(5000);
            assertEquals(0x20, hu.getInputStream().read()); // CONNACK
            hu.getInputStream().skip(3);
            Thread.sleep(1600);
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
            assertEquals(-1, hu.getInputStream().read());
        }
    }

    @Test
    public void topicFilterWildcards() {
        assertTrue(SubscriptionTree.matches("uma/jsonrpc/mobile", "uma/#"));
        assertTrue(SubscriptionTree.matches("uma/jsonrpc/mobile", "uma/+/mobile"));
        assertFalse(SubscriptionTree.matches("uma/jsonrpc/mobile", "uma/+"));
        assertFalse(SubscriptionTree.matches("hid/report", "uma/#"));
    }
}
