package uie.renretor.channel.rtsp;

import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.renretor.channel.transport.TcpipServerTransport;
import uie.renretor.app.AppMetadata;
import standin.hu.HeadUnitStandIn;

/** H3: the RTSP server answers a HU's DESCRIBE with the H.264 SDP and its SETUP with ports. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RtspServerTest {

    private RtspServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    private int startServer() throws Exception {
        AppMetadata.init(RuntimeEnvironment.getApplication());
        server = new RtspServer(RuntimeEnvironment.getApplication(), null, null);
        TcpipServerTransport transport = new TcpipServerTransport(new InetSocketAddress("127.0.0.1", 0));
        server.attachTransport(transport);
        server.start();
        EncoderParams params = new EncoderParams();
        params.sps = new byte[]{0x67, 0x42, (byte) 0xc0, 0x1e};
        params.pps = new byte[]{0x68, (byte) 0xce, 0x3c, (byte) 0x80};
        params.videoWidth = 800;
        params.videoHeight = 480;
        params.profile = 0x42;
        params.compat = 0xc0;
        params.level = 0x1e;
        server.setEncoderParams(params);
        return ((InetSocketAddress) transport.getLocalSocketAddress()).getPort();
    }

    @Test
    public void describeThenSetupAreAnswered() throws Exception {
        int port = startServer();
        String replies = HeadUnitStandIn.rtspDescribeSetup(port, "rtsp://127.0.0.1:" + port + "/uma", 5000);
        assertTrue(replies, replies.startsWith("RTSP/1.0 200"));
        assertTrue(replies, replies.contains("m=video"));
        assertTrue(replies, replies.contains("H264"));
        assertTrue(replies, replies.contains("client_port=5000-5001;server_port="));
        assertTrue(replies, replies.contains("Session:"));
    }

    @Test
    public void requestSplitOverTwoReadsIsAnswered() throws Exception {
        int port = startServer();
        try (Socket s = new Socket("127.0.0.1", port)) {
            s.setSoTimeout(5000);
            OutputStream out = s.getOutputStream();
            out.write("OPTIONS * RTSP/1.0\r\nCSeq: 7\r\nUser-Agent: he".getBytes(StandardCharsets.US_ASCII));
            out.flush();
            Thread.sleep(500);
            out.write("ad-unit\r\nAccept-Language: en-US, en;q=0.8\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            out.flush();
            StringBuilder reply = new StringBuilder();
            InputStream in = s.getInputStream();
            for (int b; reply.indexOf("\r\n\r\n") < 0 && (b = in.read()) >= 0; ) {
                reply.append((char) b);
            }
            assertTrue(reply.toString(), reply.toString().startsWith("RTSP/1.0 200"));
            assertTrue(reply.toString(), reply.toString().contains("CSeq: 7"));
        }
    }
}
