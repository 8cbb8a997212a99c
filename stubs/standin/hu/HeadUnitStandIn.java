package standin.hu;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import org.fusesource.mqtt.client.BlockingConnection;
import org.fusesource.mqtt.client.MQTT;
import org.fusesource.mqtt.client.Message;
import org.fusesource.mqtt.client.QoS;
import org.fusesource.mqtt.client.Topic;

/**
 * Stand-in for the car head unit (HU), which can't be had here. It connects over loopback to what
 * the phone serves and prints what comes back:
 * <ul>
 * <li>{@code mqtt <port> <topic> <payload> <replyTopic>}: publishes to the phone's MQTT broker and
 * waits for one message on the reply topic (e.g. a JSON-RPC setup on uma/jsonrpc/mobile, answered on
 * uma/jsonrpc/accessory);</li>
 * <li>{@code rtsp <port> <url>}: sends DESCRIBE and SETUP to the phone's RTSP server;</li>
 * <li>{@code http <url>}: GETs a microserver endpoint;</li>
 * <li>{@code tnlink <port> <json>}: sends one TnLink frame and reads the next frame back.</li>
 * </ul>
 * Every wait is bounded.
 */
public final class HeadUnitStandIn {

    private static final int TIMEOUT_MS = 5000;

    private HeadUnitStandIn() {
    }

    public static void main(String[] args) throws Exception {
        String out;
        switch (args[0]) {
            case "mqtt":
                out = mqttRequest(Integer.parseInt(args[1]), args[2], args[3], args[4]);
                break;
            case "rtsp":
                out = rtspDescribeSetup(Integer.parseInt(args[1]), args[2], 5000);
                break;
            case "http":
                out = httpGet(args[1]);
                break;
            case "tnlink":
                out = tnlinkRoundTrip(Integer.parseInt(args[1]), args[2].getBytes(StandardCharsets.UTF_8));
                break;
            default:
                throw new IllegalArgumentException("mqtt | rtsp | http | tnlink");
        }
        System.out.println(out);
    }

    /** Subscribes the reply topic, publishes the payload and returns the first reply (null if none came). */
    public static String mqttRequest(int port, String topic, String payload, String replyTopic) throws Exception {
        MQTT mqtt = new MQTT();
        mqtt.setHost("tcp://127.0.0.1:" + port);
        mqtt.setClientId("hu-standin");
        mqtt.setConnectAttemptsMax(1);
        mqtt.setReconnectAttemptsMax(0);
        BlockingConnection c = mqtt.blockingConnection();
        c.connect();
        try {
            c.subscribe(new Topic[]{new Topic(replyTopic, QoS.AT_LEAST_ONCE)});
            c.publish(topic, payload.getBytes(StandardCharsets.UTF_8), QoS.AT_LEAST_ONCE, false);
            Message m = c.receive(TIMEOUT_MS, TimeUnit.MILLISECONDS);
            if (m == null) {
                return null;
            }
            m.ack();
            return new String(m.getPayload(), StandardCharsets.UTF_8);
        } finally {
            c.disconnect();
        }
    }

    /** Sends DESCRIBE then SETUP (client ports rtpPort, rtpPort+1) and returns both responses. */
    public static String rtspDescribeSetup(int port, String url, int rtpPort) throws IOException {
        try (Socket s = connect(port)) {
            OutputStream out = s.getOutputStream();
            InputStream in = s.getInputStream();
            out.write(("DESCRIBE " + url + " RTSP/1.0\r\nCSeq: 1\r\nAccept: application/sdp\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            out.flush();
            String describe = readRtspResponse(in);
            out.write(("SETUP " + url + "/trackID=0 RTSP/1.0\r\nCSeq: 2\r\nTransport: RTP/AVP;unicast;client_port="
                    + rtpPort + "-" + (rtpPort + 1) + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            out.flush();
            String setup = readRtspResponse(in);
            return describe + setup;
        }
    }

    private static String readRtspResponse(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) >= 0) {
            head.write(b);
            byte[] h = head.toByteArray();
            int n = h.length;
            if (n >= 4 && h[n - 4] == '\r' && h[n - 3] == '\n' && h[n - 2] == '\r' && h[n - 1] == '\n') {
                break;
            }
        }
        String headers = new String(head.toByteArray(), StandardCharsets.US_ASCII);
        int length = 0;
        for (String line : headers.split("\r\n")) {
            if (line.toLowerCase().startsWith("content-length:")) {
                length = Integer.parseInt(line.substring(15).trim());
            }
        }
        byte[] body = new byte[length];
        new DataInputStream(in).readFully(body);
        return headers + new String(body, StandardCharsets.US_ASCII);
    }

    /** GETs the URL and returns the status line's code and the body. */
    public static String httpGet(String url) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setConnectTimeout(TIMEOUT_MS);
        c.setReadTimeout(TIMEOUT_MS);
        int code = c.getResponseCode();
        InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                body.write(buf, 0, n);
            }
            in.close();
        }
        c.disconnect();
        return code + " " + new String(body.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * Sends one TnLink data frame (4-byte frame length, then type 0, 4-byte data length, data) and
     * returns the data of the next data frame that comes back; a keep-alive probe (type 3) is
     * answered with type 4.
     */
    public static String tnlinkRoundTrip(int port, byte[] data) throws IOException {
        try (Socket s = connect(port)) {
            DataOutputStream out = new DataOutputStream(s.getOutputStream());
            out.writeInt(1 + 4 + data.length);
            out.writeByte(0);
            out.writeInt(data.length);
            out.write(data);
            out.flush();
            DataInputStream in = new DataInputStream(s.getInputStream());
            while (true) {
                int frameLength = in.readInt();
                byte[] frame = new byte[frameLength];
                in.readFully(frame);
                if (frame[0] == 0) {
                    return new String(frame, 5, frameLength - 5, StandardCharsets.UTF_8);
                }
                if (frame[0] == 3) {
                    out.writeInt(5);
                    out.writeByte(4);
                    out.writeInt(0);
                    out.flush();
                }
            }
        }
    }

    private static Socket connect(int port) throws IOException {
        Socket s = new Socket();
        s.connect(new InetSocketAddress("127.0.0.1", port), TIMEOUT_MS);
        s.setSoTimeout(TIMEOUT_MS);
        return s;
    }
}
