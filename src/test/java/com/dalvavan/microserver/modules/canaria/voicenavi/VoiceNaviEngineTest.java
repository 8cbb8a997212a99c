package com.dalvavan.microserver.modules.canaria.voicenavi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import com.dalvavan.microserver.MicroServer;
import com.dalvavan.microserver.http.Header;
import com.dalvavan.microserver.modulekit.MSHTTPRequest;
import com.dalvavan.microserver.modulekit.MSHTTPResponder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/** H8: voice-guidance playlist commands: add, status while downloading, play, pause, stop, and bad ids. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VoiceNaviEngineTest {

    private HttpServer audioHost;
    private final java.util.List<String> served = new java.util.concurrent.CopyOnWriteArrayList<>();

    @After
    public void tearDown() {
        if (audioHost != null) {
            audioHost.stop(0);
        }
    }

    private int status(String query) throws Exception {
        return VoiceNaviEngine.getInstance().proc(query).getInt("status");
    }

    private String startAudioHost() throws IOException {
        audioHost = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        audioHost.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                served.add(ex.getRequestURI().getPath() + (ex.getRequestURI().getQuery() == null ? "" : "?" + ex.getRequestURI().getQuery()));
                byte[] mp3 = new byte[]{(byte) 0xff, (byte) 0xfb, 0x10, 0x00};
                ex.sendResponseHeaders(200, mp3.length);
                ex.getResponseBody().write(mp3);
                ex.close();
            }
        });
        audioHost.start();
        return "http://127.0.0.1:" + audioHost.getAddress().getPort();
    }

    @Test
    public void playlistIsDownloadedPlayedPausedAndStopped() throws Exception {
        String base = startAudioHost();
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));

        VoiceNaviEngine engine = VoiceNaviEngine.getInstance();
        engine.init(RuntimeEnvironment.getApplication());
        assertEquals(0, status("cmd=addPlaylist&id=1&contents=" + base + "/turn-left.mp3|" + base + "/then-right.mp3"));

        int state = 1;
        for (int i = 0; i < 50 && state == VoiceNaviEngine.PlaybackState.PREPARING.getCode(); i++) {
            Thread.sleep(100);
            state = status("cmd=getStatus&id=1");
        }
        assertEquals(VoiceNaviEngine.PlaybackState.READY.getCode(), state);

        assertEquals(0, status("cmd=play&id=1"));
        assertEquals(VoiceNaviEngine.PlaybackState.PLAYING.getCode(), status("cmd=getStatus"));
        assertEquals(0, status("cmd=pause"));
        assertEquals(VoiceNaviEngine.PlaybackState.PAUSED.getCode(), status("cmd=getStatus"));
        assertEquals(0, status("cmd=stop"));

        try {
            status("cmd=getStatus&id=9");
            fail("unknown playlist id accepted");
        } catch (VoiceNaviException e) {
            assertEquals(InvalidParamException.CODE, e.getCode());
        }
    }

    @Test
    public void headUnitRequestWithAnEncodedBarLoadsTwoPrompts() throws Exception {
        String base = startAudioHost();
        MicroServer.getInstance().init(RuntimeEnvironment.getApplication());
        // as a HU sends it: the bar between the prompts' URLs and the first prompt's own query
        // (voice=1&rate=2) percent-encoded
        String answer = dispatch("/voicenavi?cmd=addPlaylist&id=2&contents=" + base + "/a.mp3?voice%3D1%26rate%3D2%7C" + base + "/b.mp3");
        assertEquals("{\"status\":0}", answer);
        int state = 1;
        for (int i = 0; i < 50 && state == VoiceNaviEngine.PlaybackState.PREPARING.getCode(); i++) {
            Thread.sleep(100);
            state = status("cmd=getStatus&id=2");
        }
        assertEquals(VoiceNaviEngine.PlaybackState.READY.getCode(), state);
        assertTrue(served.toString(), served.contains("/a.mp3?voice=1&rate=2") && served.contains("/b.mp3"));
    }

    private static String dispatch(String uri) {
        final java.io.ByteArrayOutputStream body = new java.io.ByteArrayOutputStream();
        new VoiceNaviModuleFactory().create().dispatch(new MSHTTPRequest("GET", uri, new byte[0]), new MSHTTPResponder() {
            @Override
            public void startResponse(int status, Header[] headers) {
            }

            @Override
            public void writeResponseData(byte[] data) {
                body.write(data, 0, data.length);
            }

            @Override
            public void closeResponse() {
            }
        });
        return body.toString();
    }
}
