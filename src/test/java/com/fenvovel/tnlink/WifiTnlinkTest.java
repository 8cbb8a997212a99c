package com.fenvovel.tnlink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.dalvavan.microserver.MicroServer;
import com.fenvovel.carconnect.CarConnect;
import com.fenvovel.carconnect.InvokeProtocol;
import com.fenvovel.carconnect.Result;
import com.fenvovel.carconnect.codec.Message;

import org.apache.http.NameValuePair;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * H7: with TnLink and its Wi-Fi transport on (tn.carconnect.config.json), a HU's profile_request
 * on the Wi-Fi port reaches the app's invoker and its profile comes back as profile_response.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WifiTnlinkTest {

    /** The app side: a profile made from the device profile that the HU sent. */
    private static final InvokeProtocol APP = new InvokeProtocol() {
        @Override
        public Result invokeWithOperation(String op, List<NameValuePair> params, String version) {
            try {
                JSONObject profile = new JSONObject().put("status", new JSONObject().put("status", 200));
                for (NameValuePair p : params) {
                    if (op.equals("profile") && p.getName().equals("device_profile")) {
                        profile.put("map_size", new JSONObject(p.getValue()).getString("maximum_map_size"));
                    }
                }
                return new Result(profile.toString());
            } catch (org.json.JSONException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public void asyncHttpRequest(int requestId, String url, String method, List<NameValuePair> headers, byte[] data) {
        }

        @Override
        public void asyncHttpRequest(int requestId, String url, String method, List<NameValuePair> headers, byte[] data, int timeout, boolean priority) {
        }
    };

    @After
    public void tearDown() {
        MicroServer.getInstance().stop();
    }

    @Test
    public void profileRequestOverWifiPortGetsTheAppsProfile() throws Exception {
        CarConnect.carConnectProtocol(RuntimeEnvironment.getApplication()).setInvoker(APP);
        byte[] request = new Message("profile_request", "{\"maximum_map_size\":\"800,480\"}").serialize().getBytes(StandardCharsets.UTF_8);
        String answer = null;
        for (int i = 0; i < 30 && answer == null; i++) {
            try (Socket hu = new Socket()) {
                hu.connect(new InetSocketAddress("127.0.0.1", 6070), 1000);
                hu.setSoTimeout(5000);
                answer = profileResponse(hu, request);
            } catch (java.net.ConnectException notYetListening) {
                Thread.sleep(200);
            }
        }
        assertNotNull("no profile_response", answer);
        assertEquals("800,480", new JSONObject(answer).getString("map_size"));
    }

    /** Sends the data frame as a HU does and returns the payload of the profile_response that comes back. */
    private static String profileResponse(Socket hu, byte[] data) throws Exception {
        DataOutputStream out = new DataOutputStream(hu.getOutputStream());
        out.writeInt(1 + 4 + data.length);
        out.writeByte(0);
        out.writeInt(data.length);
        out.write(data);
        DataInputStream in = new DataInputStream(hu.getInputStream());
        while (true) {
            byte[] frame = new byte[in.readInt()];
            in.readFully(frame);
            if (frame[0] == 0) { // data; keep-alive probes and other messages are passed over
                Message m = Message.deserialize(new String(frame, 5, frame.length - 5, StandardCharsets.UTF_8));
                if (m.getKey().equals("profile_response")) {
                    return m.getPayload();
                }
            }
        }
    }
}
