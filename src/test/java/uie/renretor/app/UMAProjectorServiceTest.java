package uie.renretor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import standin.hu.HeadUnitStandIn;

/** H1: the projector service starts its broker, and a HU's JSON-RPC setup gets its answer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class UMAProjectorServiceTest {

    private ServiceController<UMAProjectorService> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.get().stop();
        }
    }

    private UMAProjectorService startService() {
        // the beep is a short sound the host's media player can play
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(100, 0));
        UMAProjectorService.prepare(org.robolectric.RuntimeEnvironment.getApplication());
        controller = Robolectric.buildService(UMAProjectorService.class).create();
        UMAProjectorService service = controller.get();
        assertEquals(UMAProjectorService.RC_SUCCESS, service.start());
        return service;
    }

    private String askHu(final String topic, final String payload, final String replyTopic) throws Exception {
        ExecutorService hu = Executors.newSingleThreadExecutor();
        Future<java.util.List<String>> reply = hu.submit(new Callable<java.util.List<String>>() {
            @Override
            public java.util.List<String> call() throws Exception {
                return HeadUnitStandIn.mqttRequest(7050, topic, payload, replyTopic, 2000);
            }
        });
        long end = System.currentTimeMillis() + 8000;
        while (!reply.isDone() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        hu.shutdownNow();
        java.util.List<String> replies = reply.get(1, TimeUnit.SECONDS);
        return replies.isEmpty() ? null : replies.get(0);
    }

    @Test
    public void setupOnMobileTopicIsAnsweredOnAccessoryTopic() throws Exception {
        startService();
        String reply = askHu("uma/jsonrpc/mobile",
                "{\"jsonrpc\":\"2.0\",\"id\":7,\"method\":\"setup\",\"params\":{\"model\":\"HU.T0000000001X\","
                        + "\"widthPixels\":800,\"heightPixels\":480,\"locale\":\"en-US\",\"displayLocale\":\"en-US\"}}",
                "uma/jsonrpc/accessory");
        assertNotNull("no answer on uma/jsonrpc/accessory", reply);
        JsonObject answer = JsonParser.parseString(reply).getAsJsonObject();
        assertEquals(7, answer.get("id").getAsInt());
        assertTrue(reply, answer.has("result"));
        // H5: the HU's system data from the setup is kept for the app
        assertEquals("HU.T0000000001X", UMAOBSystemData.getInstance().getDeviceType());
        assertEquals("1", UMAOBSystemData.getInstance().getmRemoteDevice());
    }

    @Test
    public void carPluggedIntoUsbAndPulledOutIsReportedAsTheUsbChannel() throws Exception {
        int port;
        try (java.net.ServerSocket free = new java.net.ServerSocket(0)) {
            port = free.getLocalPort();
        }
        System.setProperty("standin.usb.port", Integer.toString(port));
        final java.util.List<String> events = new java.util.concurrent.CopyOnWriteArrayList<>();
        try {
            startService().setChannelStateListener(new UMAProjectorService.ChannelStateListener() {
                @Override
                public void onChannelUp(UMAProjectorService.Channel channel) {
                    events.add("up " + channel);
                }

                @Override
                public void onChannelDown(UMAProjectorService.Channel channel) {
                    events.add("down " + channel);
                }
            });
            HeadUnitStandIn.plugUsb(port, 300);
            for (long end = System.currentTimeMillis() + 5000; events.size() < 2 && System.currentTimeMillis() < end; ) {
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
                Thread.sleep(20);
            }
        } finally {
            System.clearProperty("standin.usb.port");
        }
        assertEquals(java.util.Arrays.asList("up CHANNEL_USB", "down CHANNEL_USB"), events);
    }

    @Test
    public void resolutionSetupWithSizeThatIsNoNumberIsRefused() throws Exception {
        startService();
        askHu("uma/jsonrpc/mobile", "{\"jsonrpc\":\"2.0\",\"id\":9,\"method\":\"setup\",\"params\":{"
                + "\"model\":\"HU.T0000000001X\",\"widthPixels\":800,\"heightPixels\":480}}", "uma/jsonrpc/accessory");
        String reply = askHu("uma/app/setup", "{\"ss\":\"800x480p\"}", "uma/app/setup_ack");
        assertNotNull("no setup_ack", reply);
        assertEquals("-1", JsonParser.parseString(reply).getAsJsonObject().get("status").getAsString());
    }

    @Test
    public void historyBackWithNothingToGoBackAnswersCodeOne() throws Exception {
        startService();
        String reply = askHu("uma/jsonrpc/mobile", "{\"jsonrpc\":\"2.0\",\"id\":8,\"method\":\"HistoryBack\"}",
                "uma/jsonrpc/accessory");
        assertNotNull(reply);
        JsonObject answer = JsonParser.parseString(reply).getAsJsonObject();
        assertEquals(8, answer.get("id").getAsInt());
        assertEquals(1, answer.getAsJsonObject("result").get("code").getAsInt());
    }

    @Test
    public void historyBackWithTheTouchKeyboardUpOnlyHidesTheKeyboard() throws Exception {
        UMAProjectorService service = startService();
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        int id = org.robolectric.shadows.ShadowDisplayManager.addDisplay("w800dp-h480dp");
        android.view.Display display = ((android.hardware.display.DisplayManager) app.getSystemService(android.content.Context.DISPLAY_SERVICE)).getDisplay(id);
        service.startPresentation(new UMAPresentation(app, display));
        UMAPresentation search = new UMAPresentation(app, display);
        android.widget.EditText field = new android.widget.EditText(search.getContext());
        search.setContentView(field);
        service.startPresentation(search);
        search.registerEditFieldForKeyboard(field);
        search.showKeyboard(field);
        String reply = askHu("uma/jsonrpc/mobile", "{\"jsonrpc\":\"2.0\",\"id\":9,\"method\":\"HistoryBack\"}",
                "uma/jsonrpc/accessory");
        assertNotNull(reply);
        assertEquals(search, service.getPresentation());
        assertTrue(search.isShowing());
        android.view.View keys = search.getWindow().getDecorView().findViewById(uie.renretor.R.id.keyboardview);
        assertTrue(keys == null || keys.getVisibility() != android.view.View.VISIBLE);
    }

    @Test
    public void aSecondFingerLiftedByItselfIsGoneFromTheNextTouch() {
        // HID touch reports from the HU: 0x04, pointer count, then per pointer
        // (down bit 0x80 | id << 4), x and y as big-endian shorts
        uie.renretor.input.TouchEventConverter touch = new uie.renretor.input.TouchEventConverter();
        android.graphics.Point origin = new android.graphics.Point(0, 0);
        touch.toMotionEvents(new byte[] { 4, 1, (byte) 0x80, 0, 100, 0, 100 }, 1, 1, origin);
        touch.toMotionEvents(new byte[] { 4, 1, (byte) 0x90, 0, (byte) 200, 0, (byte) 200 }, 1, 1, origin);
        touch.toMotionEvents(new byte[] { 4, 1, 0x10, 0, (byte) 200, 0, (byte) 200 }, 1, 1, origin);
        android.view.MotionEvent next = touch.toMotionEvents(new byte[] { 4, 1, (byte) 0xA0, 0, 50, 0, 50 }, 1, 1, origin)[0];
        assertEquals(android.view.MotionEvent.ACTION_POINTER_DOWN, next.getActionMasked());
        assertEquals(2, next.getPointerCount());
    }

    @Test
    public void aDialogDismissedOrRemovedBeforeAnyWasShownIsIgnored() {
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        int id = org.robolectric.shadows.ShadowDisplayManager.addDisplay("w800dp-h480dp");
        android.view.Display display = ((android.hardware.display.DisplayManager) app.getSystemService(android.content.Context.DISPLAY_SERVICE)).getDisplay(id);
        UMAPresentation presentation = new UMAPresentation(app, display);
        presentation.dismissDialog(1);
        presentation.removeDialog(1);
    }
}
