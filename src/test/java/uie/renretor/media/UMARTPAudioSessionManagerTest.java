package uie.renretor.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.lang.reflect.Field;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.renretor.channel.mqtt.MqttBroker;
import uie.renretor.app.UMAProjectorService;

/** H5: audio handed to the session manager reaches the HU's RTP receiver port as RTP packets. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UMARTPAudioSessionManagerTest {

    @Test
    public void audioArrivesAsRtpAtTheReceiverPort() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences(UMARTPAudioStreamManager.AUDIO_STREAMER_PROPERTIES, 0).edit()
                .putString(UMARTPAudioStreamManager.AUDIO_STREAMER_CLIENT_ADDR, "127.0.0.1").commit();
        byte[] audio = new byte[2000];
        for (int i = 0; i < audio.length; i++) {
            audio[i] = (byte) (i % 251 + 1);
        }
        DatagramSocket receiver = new DatagramSocket(null);
        receiver.setReuseAddress(true);
        receiver.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 6980));
        receiver.setSoTimeout(3000);
        UMARTPAudioSessionManager manager = new UMARTPAudioSessionManager(context, (UMAProjectorService) null);
        try {
            manager.newSession();
            manager.rtpSend(ByteBuffer.wrap(audio), audio.length, true);

            DatagramPacket first = new DatagramPacket(new byte[2048], 2048);
            receiver.receive(first);
            assertEquals(1292, first.getLength());
            assertEquals((byte) 0x80, first.getData()[0]);
            assertArrayEquals(Arrays.copyOfRange(audio, 0, 1280), Arrays.copyOfRange(first.getData(), 12, 1292));

            DatagramPacket last = new DatagramPacket(new byte[2048], 2048);
            receiver.receive(last);
            // the 720 bytes left go in a padded packet: padding bit set, pad count in the last byte
            assertEquals((byte) 0xA0, last.getData()[0]);
            int padding = last.getData()[last.getLength() - 1] & 0xff;
            assertEquals(720 + 12 + padding, last.getLength());
            assertArrayEquals(Arrays.copyOfRange(audio, 1280, 2000), Arrays.copyOfRange(last.getData(), 12, 732));
        } finally {
            manager.stopStreamManager();
            receiver.close();
        }
    }

    @Test
    public void firstSessionTakesTheHeadUnitAddressTheBrokerRemembered() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Field last = MqttBroker.class.getDeclaredField("lastClientAddress");
        last.setAccessible(true);
        last.set(null, "192.0.2.7");
        UMARTPAudioSessionManager manager = new UMARTPAudioSessionManager(context, (UMAProjectorService) null);
        try {
            manager.newSession();
            assertEquals("192.0.2.7", context.getSharedPreferences(UMARTPAudioStreamManager.AUDIO_STREAMER_PROPERTIES, 0)
                    .getString(UMARTPAudioStreamManager.AUDIO_STREAMER_CLIENT_ADDR, null));
        } finally {
            manager.stopStreamManager();
            last.set(null, null);
        }
    }
}
