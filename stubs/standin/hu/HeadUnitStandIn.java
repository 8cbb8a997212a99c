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
import java.util.ArrayList;
import java.util.List;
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
 * <li>{@code usb <port> <seconds>}: plugs the car into the phone's USB link (the USB channel
 * stand-in's loopback port) and keeps it plugged for that long;</li>
 * <li>{@code mqtt <port> <topic> <payload> <replyTopics> [seconds]}: subscribes the reply topics
 * (comma-separated, wildcards allowed), publishes to the phone's MQTT broker and prints every
 * message that comes on them for that long (default 5), e.g. a JSON-RPC setup on
 * uma/jsonrpc/mobile, answered on uma/jsonrpc/accessory;</li>
 * <li>{@code rtsp <port> <url>}: sends DESCRIBE, SETUP and PLAY to the phone's RTSP server and
 * counts the RTP packets that come to its client port (5000) for 5 seconds;</li>
 * <li>{@code http <url>...}: GETs microserver endpoints, one after the other;</li>
 * <li>{@code carconnect <base> <profileQuery> <op?query>...}: a CarConnect session on the
 * microserver at base: profile with that query, then each operation with the handset id (hsid)
 * that the profile answer gave and a request id of its own;</li>
 * <li>{@code listen <port> <topics> <seconds>}: prints every message that comes on the topics of the
 * phone's MQTT broker for that long, on a thread of its own (while the phone goes on);</li>
 * <li>{@code prompts <port> <seconds>}: serves voice prompts for that long (on a thread of its own),
 * GET /NAME.wav: a tone of 100 ms per letter of NAME, so a VoiceNavi playlist can name them;</li>
 * <li>{@code tnlink <port> <json> [seconds]}: sends one TnLink frame and prints every data frame
 * that comes back for that long (default 5).</li>
 * </ul>
 * Every wait is bounded.
 */
public final class HeadUnitStandIn {

    private static final int TIMEOUT_MS = 5000;

    private HeadUnitStandIn() {
    }

    public static void main(String[] args) throws Exception {
        switch (args[0]) {
            case "usb":
                plugUsb(Integer.parseInt(args[1]), Integer.parseInt(args[2]) * 1000L);
                break;
            case "mqtt":
                mqttRequest(Integer.parseInt(args[1]), args[2], args[3], args[4], listenMs(args, 5));
                break;
            case "rtsp":
                System.out.println("[hu] rtsp " + rtspPlay(Integer.parseInt(args[1]), args[2], 5000, TIMEOUT_MS));
                break;
            case "http":
                for (int i = 1; i < args.length; i++) {
                    System.out.println("[hu] http " + httpGet(args[i]));
                }
                break;
            case "carconnect":
                carConnect(args[1], args[2], java.util.Arrays.copyOfRange(args, 3, args.length));
                break;
            case "listen":
                listen(Integer.parseInt(args[1]), args[2], Integer.parseInt(args[3]) * 1000L);
                break;
            case "prompts":
                System.out.println("[hu] prompts at " + servePrompts(Integer.parseInt(args[1]), Integer.parseInt(args[2]) * 1000L));
                break;
            case "tnlink":
                tnlinkRoundTrip(Integer.parseInt(args[1]), args[2].getBytes(StandardCharsets.UTF_8), listenMs(args, 3));
                break;
            default:
                throw new IllegalArgumentException("usb | mqtt | listen | rtsp | http | carconnect | prompts | tnlink");
        }
    }

    private static long listenMs(String[] args, int at) {
        return args.length > at ? Long.parseLong(args[at]) * 1000L : TIMEOUT_MS;
    }

    /**
     * Connects the car's end of the USB link and keeps it for that long on a thread of its own (the
     * cable stays in while the other commands run); prints when it is plugged and pulled.
     */
    public static void plugUsb(int port, final long holdMs) throws IOException {
        final Socket cable = connect(port);
        System.out.println("[hu] usb plugged in on port " + port);
        new Thread(() -> {
            try {
                Thread.sleep(holdMs);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            try {
                cable.close();
            } catch (IOException e) {
                // already gone
            }
            System.out.println("[hu] usb pulled out");
        }, "hu-usb").start();
    }

    /**
     * Subscribes the reply topics, publishes the payload and returns every message that came on
     * them within listenMs, each printed as it comes ("[hu] mqtt TOPIC PAYLOAD").
     */
    public static List<String> mqttRequest(int port, String topic, String payload, String replyTopics, long listenMs)
            throws Exception {
        MQTT mqtt = new MQTT();
        mqtt.setHost("tcp://127.0.0.1:" + port);
        mqtt.setClientId("hu-standin");
        mqtt.setConnectAttemptsMax(1);
        mqtt.setReconnectAttemptsMax(0);
        BlockingConnection c = mqtt.blockingConnection();
        c.connect();
        List<String> replies = new ArrayList<>();
        try {
            String[] names = replyTopics.split(",");
            Topic[] topics = new Topic[names.length];
            for (int i = 0; i < names.length; i++) {
                topics[i] = new Topic(names[i], QoS.AT_LEAST_ONCE);
            }
            c.subscribe(topics);
            c.publish(topic, payload.getBytes(StandardCharsets.UTF_8), QoS.AT_LEAST_ONCE, false);
            long end = System.currentTimeMillis() + listenMs;
            for (long left = listenMs; left > 0; left = end - System.currentTimeMillis()) {
                Message m = c.receive(left, TimeUnit.MILLISECONDS);
                if (m == null) {
                    break;
                }
                m.ack();
                String reply = new String(m.getPayload(), StandardCharsets.UTF_8);
                System.out.println("[hu] mqtt " + m.getTopic() + " " + reply);
                replies.add(reply);
            }
            return replies;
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

    /**
     * Sends DESCRIBE, SETUP (client ports rtpPort, rtpPort+1) and PLAY on one connection, then
     * counts the RTP packets that reach rtpPort within listenMs; returns the three responses and
     * a line on the packets (their count, bytes, the frames their marker bits end and the H.264
     * NAL unit types they carry).
     */
    public static String rtspPlay(int port, String url, int rtpPort, long listenMs) throws IOException {
        try (Socket s = connect(port); java.net.DatagramSocket rtp = new java.net.DatagramSocket(rtpPort,
                java.net.InetAddress.getLoopbackAddress())) {
            OutputStream out = s.getOutputStream();
            InputStream in = s.getInputStream();
            out.write(("DESCRIBE " + url + " RTSP/1.0\r\nCSeq: 1\r\nAccept: application/sdp\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            String describe = readRtspResponse(in);
            out.write(("SETUP " + url + "/streamid=1 RTSP/1.0\r\nCSeq: 2\r\nTransport: RTP/AVP;unicast;client_port="
                    + rtpPort + "-" + (rtpPort + 1) + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            String setup = readRtspResponse(in);
            String session = setup.replaceAll("(?s).*\r\nSession: *([^;\r]*).*", "$1");
            out.write(("PLAY " + url + " RTSP/1.0\r\nCSeq: 3\r\nSession: " + session + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            String play = readRtspResponse(in);
            int packets = 0, bytes = 0, frames = 0;
            java.util.Set<Integer> nalTypes = new java.util.TreeSet<>();
            byte[] buf = new byte[65536];
            long end = System.currentTimeMillis() + listenMs;
            for (long left = listenMs; left > 0; left = end - System.currentTimeMillis()) {
                rtp.setSoTimeout((int) left);
                java.net.DatagramPacket p = new java.net.DatagramPacket(buf, buf.length);
                try {
                    rtp.receive(p);
                } catch (java.net.SocketTimeoutException e) {
                    break;
                }
                packets++;
                bytes += p.getLength();
                frames += (buf[1] & 0x80) != 0 ? 1 : 0;
                int nal = buf[12] & 0x1f;
                nalTypes.add(nal == 28 ? buf[13] & 0x1f : nal); // FU-A carries the type in its header
            }
            return describe + setup + play + "RTP: " + packets + " packets, " + bytes + " bytes, " + frames
                    + " frames, NAL unit types " + nalTypes;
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

    /** GETs the URL and returns the status line's code and the body (an image by its type and size). */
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
        String type = c.getContentType();
        c.disconnect();
        if (type != null && type.startsWith("image/")) {
            return code + " " + type + ", " + body.size() + " bytes";
        }
        return code + " " + new String(body.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * A CarConnect session as a HU holds it: GETs base/profile?request_id=1&profileQuery, takes the
     * hsid from its answer, then GETs each base/op?query with request_id and hsid added. Each
     * request is printed with its status code and body as it comes ("[hu] http ..."), a dropped
     * connection as such; returns them all.
     */
    public static String carConnect(String base, String profileQuery, String[] ops) {
        StringBuilder out = new StringBuilder();
        String hsid = "";
        for (int i = -1; i < ops.length; i++) {
            String op = i < 0 ? "profile?request_id=1&" + profileQuery
                    : ops[i] + (ops[i].contains("?") ? "&" : "?") + "request_id=" + (i + 2) + "&hsid=" + hsid;
            String answer;
            try {
                answer = httpGet(base + "/" + op);
            } catch (IOException e) {
                answer = "connection dropped: " + e;
            }
            if (i < 0) {
                hsid = answer.replaceAll("(?s).*\"hsid\":(\\d+).*", "$1");
            }
            String line = "[hu] http " + op + " -> " + answer;
            System.out.println(line);
            out.append(line).append('\n');
        }
        return out.toString();
    }

    /**
     * Subscribes the topics (comma-separated) and prints each message that comes on them ("[hu] mqtt
     * TOPIC PAYLOAD") for listenMs, on a thread of its own.
     */
    public static void listen(int port, String topics, final long listenMs) throws Exception {
        MQTT mqtt = new MQTT();
        mqtt.setHost("tcp://127.0.0.1:" + port);
        mqtt.setClientId("hu-standin-listener");
        mqtt.setConnectAttemptsMax(1);
        mqtt.setReconnectAttemptsMax(0);
        final BlockingConnection c = mqtt.blockingConnection();
        c.connect();
        String[] names = topics.split(",");
        Topic[] subscribed = new Topic[names.length];
        for (int i = 0; i < names.length; i++) {
            subscribed[i] = new Topic(names[i], QoS.AT_LEAST_ONCE);
        }
        c.subscribe(subscribed);
        System.out.println("[hu] listening on " + topics);
        new Thread(() -> {
            long end = System.currentTimeMillis() + listenMs;
            try {
                for (long left = listenMs; left > 0; left = end - System.currentTimeMillis()) {
                    Message m = c.receive(left, TimeUnit.MILLISECONDS);
                    if (m == null) {
                        break;
                    }
                    m.ack();
                    System.out.println("[hu] mqtt " + m.getTopic() + " " + new String(m.getPayload(), StandardCharsets.UTF_8));
                }
                c.disconnect();
            } catch (Exception e) {
                System.out.println("[hu] listening stopped: " + e);
            }
        }, "hu-listener").start();
    }

    /**
     * Serves GET /NAME.wav for holdMs on a thread of its own: 8 kHz mono 16-bit PCM, a 440 Hz tone
     * lasting 100 ms per letter of NAME. Returns the base URL.
     */
    public static String servePrompts(int port, long holdMs) throws IOException {
        final com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(
                new InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String name = exchange.getRequestURI().getPath().replaceAll(".*/|\\.wav$", "");
            int samples = 800 * Math.max(name.length(), 1);
            java.nio.ByteBuffer wav = java.nio.ByteBuffer.allocate(44 + 2 * samples).order(java.nio.ByteOrder.LITTLE_ENDIAN);
            wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + 2 * samples).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                    .putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2)
                    .putShort((short) 16).put("data".getBytes(StandardCharsets.US_ASCII)).putInt(2 * samples);
            for (int i = 0; i < samples; i++) {
                wav.putShort((short) (8000 * Math.sin(2 * Math.PI * 440 * i / 8000)));
            }
            exchange.getResponseHeaders().set("Content-Type", "audio/wav");
            exchange.sendResponseHeaders(200, wav.capacity());
            exchange.getResponseBody().write(wav.array());
            exchange.close();
            System.out.println("[hu] prompt served: " + name);
        });
        server.start();
        new Thread(() -> {
            try {
                Thread.sleep(holdMs);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            server.stop(0);
        }, "hu-prompts").start();
        return "http://127.0.0.1:" + port;
    }

    /**
     * Sends one TnLink data frame (4-byte frame length, then type 0, 4-byte data length, data) and
     * returns the data of every data frame that comes back within listenMs, each printed as it
     * comes ("[hu] tnlink DATA"); a keep-alive probe (type 3) is answered with type 4.
     */
    public static List<String> tnlinkRoundTrip(int port, byte[] data, long listenMs) throws IOException {
        List<String> frames = new ArrayList<>();
        long end = System.currentTimeMillis() + listenMs;
        try (Socket s = connect(port)) {
            DataOutputStream out = new DataOutputStream(s.getOutputStream());
            out.writeInt(1 + 4 + data.length);
            out.writeByte(0);
            out.writeInt(data.length);
            out.write(data);
            out.flush();
            DataInputStream in = new DataInputStream(s.getInputStream());
            for (long left = listenMs; left > 0; left = end - System.currentTimeMillis()) {
                s.setSoTimeout((int) left);
                int frameLength;
                try {
                    frameLength = in.readInt();
                } catch (java.net.SocketTimeoutException | java.io.EOFException quiet) {
                    break;
                }
                byte[] frame = new byte[frameLength];
                in.readFully(frame);
                if (frame[0] == 0) {
                    String text = new String(frame, 5, frameLength - 5, StandardCharsets.UTF_8);
                    System.out.println("[hu] tnlink " + text);
                    frames.add(text);
                }
                if (frame[0] == 3) {
                    out.writeInt(5);
                    out.writeByte(4);
                    out.writeInt(0);
                    out.flush();
                }
            }
        }
        return frames;
    }

    private static Socket connect(int port) throws IOException {
        Socket s = new Socket();
        s.connect(new InetSocketAddress("127.0.0.1", port), TIMEOUT_MS);
        s.setSoTimeout(TIMEOUT_MS);
        return s;
    }
}
