package com.fenvovel.carconnect.impl.microserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalvavan.microserver.MicroServer;
import com.fenvovel.carconnect.CarConnect;
import com.fenvovel.carconnect.InvokeProtocol;
import com.fenvovel.carconnect.Result;

import org.apache.http.NameValuePair;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import standin.hu.HeadUnitStandIn;

/** H6: the HU's profile then search requests reach the app's invoker through the microserver endpoints. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MicroserverEndpointsTest {

    /** The app side: answers what the HU asked, computed from the request. */
    private static final InvokeProtocol APP = new InvokeProtocol() {
        @Override
        public Result invokeWithOperation(String op, List<NameValuePair> params, String version) {
            JSONObject json = new JSONObject();
            try {
                json.put("status", new JSONObject().put("status", 200));
                if (op.equals("search")) {
                    for (NameValuePair p : params) {
                        if (p.getName().equals("query")) {
                            json.put("results", new org.json.JSONArray().put(new JSONObject().put("name", p.getValue() + " place")));
                        }
                    }
                }
            } catch (org.json.JSONException e) {
                throw new IllegalStateException(e);
            }
            return new Result(json.toString());
        }

        @Override
        public void asyncHttpRequest(int requestId, String url, String method, List<NameValuePair> headers, byte[] data) {
        }

        @Override
        public void asyncHttpRequest(int requestId, String url, String method, List<NameValuePair> headers, byte[] data, int timeout, boolean priority) {
        }
    };

    @AfterClass
    public static void tearDown() {
        MicroServer.getInstance().stop();
    }

    private String base() throws InterruptedException {
        CarConnect.carConnectProtocol(RuntimeEnvironment.getApplication()).setInvoker(APP);
        for (int i = 0; i < 50 && !MicroServer.getInstance().isRunning(); i++) {
            Thread.sleep(100);
        }
        assertTrue("microserver not running", MicroServer.getInstance().isRunning());
        return "http://127.0.0.1:" + MicroServer.getInstance().getPort();
    }

    @Test
    public void profileThenSearchComeBackAsJson() throws Exception {
        String base = base();
        String profile = HeadUnitStandIn.httpGet(base + "/profile?request_id=1&vendor=toyota");
        assertTrue(profile, profile.startsWith("200 "));
        JSONObject p = new JSONObject(profile.substring(4));
        assertEquals(1, p.getInt("request_id"));
        int hsid = p.getInt("hsid");

        String search = HeadUnitStandIn.httpGet(base + "/search?request_id=2&hsid=" + hsid + "&query=pizza");
        assertTrue(search, search.startsWith("200 "));
        JSONObject s = new JSONObject(search.substring(4));
        assertEquals(2, s.getInt("request_id"));
        assertEquals("pizza place", s.getJSONArray("results").getJSONObject(0).getString("name"));

        // a request from an unknown handset id is told to send profile again
        String stale = HeadUnitStandIn.httpGet(base + "/search?request_id=3&hsid=" + (hsid + 1) + "&query=pizza");
        JSONObject m = new JSONObject(stale.substring(4));
        assertEquals("mismatch", m.getString("hsid_error"));
        assertEquals("profile", m.getString("require_operation"));
    }

    @Test
    public void mapImageWithoutAnImageIsAnsweredWithItsStatus() throws Exception {
        String base = base();
        int hsid = new JSONObject(HeadUnitStandIn.httpGet(base + "/profile?request_id=1&vendor=toyota").substring(4)).getInt("hsid");
        // the app has no map snapshot to give: its JSON status goes back instead of an image
        String image = HeadUnitStandIn.httpGet(base + "/map_image?request_id=2&hsid=" + hsid + "&map_size=400,240");
        assertTrue(image, image.startsWith("200 "));
        assertEquals(200, new JSONObject(image.substring(4)).getJSONObject("status").getInt("status"));
    }
}
