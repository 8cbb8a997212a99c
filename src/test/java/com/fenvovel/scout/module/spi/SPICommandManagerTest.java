package com.fenvovel.scout.module.spi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Context;

import com.fenvovel.carconnect.Result;
import com.fenvovel.lahaina.PageManager;
import com.fenvovel.lahaina.SPIService;
import com.fenvovel.scout.app.ScoutApplication;
import com.fenvovel.scout.context.ScoutContextHelper;
import com.fenvovel.scout.service.status.HandsetStatusService;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Head-unit operations through SPICommandManager.invokeWithOperation, routed by the asset
 * service/spi/HUCommandAndHandlers.json to their handlers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SPICommandManagerTest {

    /**
     * The app as the head unit finds it: running, its boot (servers, engines, projector) left out,
     * with the two services these operations look up.
     */
    static class RunningApp extends ScoutApplication {
        private final HandsetStatusService handsetStatus;
        private final PageManager pageManager = new PageManager();

        RunningApp(Context base) {
            attachBaseContext(base);
            handsetStatus = new HandsetStatusService(base);
        }

        @Override
        public Object getSystemService(String name) {
            if (PageManager.SERVICE_NAME.equals(name)) {
                return pageManager;
            }
            return HandsetStatusService.SERVICE_NAME.equals(name) ? handsetStatus : super.getSystemService(name);
        }

        @Override
        public boolean isScoutRunning() {
            return true;
        }
    }

    @Before
    public void setUp() {
        new RunningApp(RuntimeEnvironment.getApplication());
        ScoutContextHelper.getInstance().getScoutAppInfo().setAppContext(RuntimeEnvironment.getApplication());
        HandsetStatusService.getInstance().setRegistrationStatus(HandsetStatusService.RegistrationStatus.ANONYMOUS_LOGIN);
        SPICommandManager.getInstance().initCommandMap();
        SPIService.setLahainaHU(true);
    }

    @After
    public void tearDown() {
        SPIService.setLahainaHU(false);
    }

    /** The request parameters that an HU operation carries, as name/value pairs. */
    static List<NameValuePair> params(String... kv) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        for (int i = 0; i < kv.length; i += 2) {
            list.add(new BasicNameValuePair(kv[i], kv[i + 1]));
        }
        return list;
    }

    @Test
    public void headUnitFtueDismissalIsRoutedToItsHandler() {
        Result result = SPICommandManager.getInstance().invokeWithOperation("/hu_ftue_skipped_user_action", params("source", "hu"), null);
        assertEquals(SPIUtil.goodRequestResult(), result.getJson());
        assertFalse(PageManager.getPageManager().isShowHUFtue());
    }

    @Test
    public void directionsWithoutDestinationIsABadRequest() {
        Result result = SPICommandManager.getInstance().invokeWithOperation("/directions", params("origin", "37.78,-122.40"), null);
        assertEquals(SPIUtil.badRequestResult(), result.getJson());
    }

    @Test
    public void searchBeforeSignUpIsNotAvailable() {
        HandsetStatusService.getInstance().setRegistrationStatus(HandsetStatusService.RegistrationStatus.NOT_REGISTRATED);
        Result result = SPICommandManager.getInstance().invokeWithOperation("/search", params("query", "coffee"), null);
        assertEquals(SPIUtil.serviceNotAvailableResult(), result.getJson());
    }

    @Test
    public void contactSuggestionsWithoutAContactsProviderAreAnEmptyList() throws Exception {
        // the host has no contacts provider, so the query gives no cursor
        Result result = SPICommandManager.getInstance().invokeWithOperation("/local_suggestions", params("type", "CONTACT"), null);
        org.json.JSONObject json = new org.json.JSONObject(result.getJson());
        assertEquals(0, json.getInt("total_results"));
    }

    @Test
    public void chunkedUploadFromTheHeadUnitReachesTheServer() throws Exception {
        final java.io.ByteArrayOutputStream received = new java.io.ByteArrayOutputStream();
        com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/upload", exchange -> {
            received.write(exchange.getRequestBody().readAllBytes());
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        final java.util.concurrent.BlockingQueue<Object> codes = new java.util.concurrent.LinkedBlockingQueue<Object>();
        com.fenvovel.carconnect.Protocol headUnit = (com.fenvovel.carconnect.Protocol) java.lang.reflect.Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {com.fenvovel.carconnect.Protocol.class}, (proxy, method, args) -> {
                    if ("onHttpResponse".equals(method.getName())) {
                        codes.add(args[1]);
                    }
                    return null;
                });
        Object carConnect = org.robolectric.util.ReflectionHelpers.getField(SPICommandManager.getInstance(), "carConnect");
        org.robolectric.util.ReflectionHelpers.setField(SPICommandManager.getInstance(), "carConnect", headUnit);
        try {
            String uri = "http://127.0.0.1:" + server.getAddress().getPort() + "/upload";
            // the HU's upload in two chunks, as TnLink's http_proxy_request hands them on
            SPICommandManager.getInstance().asyncHttpRequest(7, uri, "POST", null, "trip ".getBytes("UTF-8"), 0, false);
            SPICommandManager.getInstance().asyncHttpRequest(7, uri, "POST", null, "log".getBytes("UTF-8"), 1, true);
            assertEquals(200, codes.poll(10, java.util.concurrent.TimeUnit.SECONDS));
            assertEquals("trip log", received.toString("UTF-8"));
        } finally {
            org.robolectric.util.ReflectionHelpers.setField(SPICommandManager.getInstance(), "carConnect", carConnect);
            server.stop(0);
        }
    }

    @Test
    public void unknownOperationIsABadRequest() {
        Result result = SPICommandManager.getInstance().invokeWithOperation("teleport", params("x", "1"), null);
        assertEquals(SPIUtil.badRequestResult(), result.getJson());
    }
}
