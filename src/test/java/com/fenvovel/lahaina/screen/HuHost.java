package com.fenvovel.lahaina.screen;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvovel.core.app.TnApplication;
import com.fenvovel.entity.vo.Entity;
import com.fenvovel.lahaina.HUActivity;
import com.fenvovel.lahaina.MqttMessenger;
import com.fenvovel.lahaina.PageManager;
import com.fenvovel.map.vo.Route;
import com.fenvovel.scout.module.PhoneFlow;
import com.fenvovel.scout.module.nav.navguidance.NavGuidanceService;
import com.fenvovel.scout.module.nav.navguidance.NavGuidanceServiceConnection;
import com.fenvovel.standin.StandInBackend;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * The HU side of the started application (the manifest's, whose start-up builds the HU services
 * in its Mortar root scope) for the HU screen tests: HUActivity on a secondary display as the
 * projector service's presentation request makes it, in video mode, with pages pushed through
 * PageManager behind the sunset check.
 */
final class HuHost {

    final PageManager pageManager = PageManager.getPageManager();
    final MqttMessenger mm = MqttMessenger.getMqttMessenger();
    /** What the phone sent to the HU over JSON-RPC. */
    final List<String> sent = new CopyOnWriteArrayList<>();
    HUActivity hu;

    HuHost() {
        mm.setReceivedMessageListener(new MqttMessenger.ReceivedMessageListener() {
            @Override
            public void onMethod(String date, String method, String name, String content) {
            }

            @Override
            public void onSend(String date, String method, String name, String content) {
                sent.add(content);
            }
        });
    }

    /**
     * The stand-in backend on the port the app's environment names; when another test process
     * already serves it there, that one answers.
     */
    static StandInBackend startBackend() {
        try {
            return StandInBackend.start(StandInBackend.DEFAULT_PORT);
        } catch (java.io.IOException e) {
            return null;
        }
    }

    /** A place as the entity server describes one. */
    static Entity place() throws JSONException {
        Entity place = new Entity();
        place.fromJSonPacket(new JSONObject("{entity_id:'p1',name:'Cafe Blue',entity_type:'POI',category:['cafe'],"
                + "phone_number:'4085551234',display_address:{formatted_address:'1 Main St, San Jose, CA 95110',"
                + "house_number:'1',street:{formatted_name:'Main St'},city:'San Jose',state:'CA',postal_code:'95110',"
                + "country:'US'},rooftop_geocode:{lat:37.33,lon:-121.89}}"));
        return place;
    }

    /** A one-segment route along Main St as the map server describes one. */
    static Route route() throws JSONException {
        Route route = new Route();
        route.fromJSonPacket(new JSONObject("{route_info:{travel_dist_in_meter:1200,travel_time_in_second:120,"
                + "traffic_delay_in_second:0,summary:'Main St'},segment:[{turn_type:'CONTINUE',turn_info:{from_roadtype:"
                + "'GRT_LOCAL',to_roadtype:'GRT_LOCAL'},length_in_meter:1200,language:'en',country:'US',edge:[{"
                + "length_in_meter:1200,encoded_polyline:'_ibE_seK_seK_seK',road_type:'RT_LOCAL',speed_limit_in_kph:50,"
                + "travel_speed_in_mps:10}]}],path:[{segment_index:[0]}]}"));
        return route;
    }

    /** HUActivity on a 1280x720 HU display, in video mode, as the projection mode starts it. */
    HuHost showVideo() {
        return showVideo(1280, 720);
    }

    /** HUActivity on a HU display of that size (under 400 wide: the half screen), in video mode. */
    HuHost showVideo(int width, int height) {
        int id = ShadowDisplayManager.addDisplay("w" + width + "dp-h" + height + "dp");
        Display display = ((DisplayManager) TnApplication.application.getSystemService(Context.DISPLAY_SERVICE)).getDisplay(id);
        hu = new HUActivity(TnApplication.application, display);
        hu.show();
        hu.onResume();
        shown.add(hu);
        pageManager.initMqttProxy();
        pageManager.setMode("VIDEO_MODE", new Point(width, height));
        ShadowLooper.idleMainLooper();
        return this;
    }

    /** The HU displays shown in this test. */
    private static final List<HUActivity> shown = new ArrayList<>();

    /** Whether this test started the guidance service. */
    private static boolean guided;

    /**
     * Pauses the HU displays shown in this test, so that their maps stop drawing, and ends the trip
     * that its guidance drove. A test calls it as it ends, since maps left drawing in this process
     * would keep the GL threads of later maps waiting for the one surface lock that all maps share,
     * and a later test's guidance starts no trip while one runs.
     */
    static void pauseShown() throws Exception {
        for (HUActivity display : shown) {
            display.onPause();
        }
        shown.clear();
        ShadowLooper.idleMainLooper();
        if (guided) {
            guided = false;
            NavGuidanceService.stopNavigation();
            PhoneFlow.runUntil(() -> !NavGuidanceService.isInNavigationMode());
        }
    }

    /**
     * Reduced mode, as the HU's app-mode change starts it: the HU draws the pages' templates. The
     * HU checks the timestamp, is asked its version and answers with that one ("UJBC Old" for
     * old firmware, whose pages are in reduce.old).
     */
    HuHost showReduced(String version) {
        pageManager.initMqttProxy();
        pageManager.setMode("REDUCED_MODE", new Point(800, 480));
        versionRequests = receive("VerifyTimestamp", "{\"timestamp\":\"" + System.currentTimeMillis() / 1000 + "\"}");
        receive("SendVersion", "{\"version\":\"" + version + "\"}");
        sent.clear();
        return this;
    }

    /** What the phone sent when the HU checked its timestamp. */
    List<String> versionRequests;

    /** The HU's JSON-RPC call with those params; returns what the phone sent back. */
    List<String> receive(String method, String params) {
        return receive(method, null, params);
    }

    /** The HU's JSON-RPC request of that id; returns what the phone sent back. */
    List<String> receive(String method, String id, String params) {
        sent.clear();
        mm.receiveMessage("{\"jsonrpc\":\"2.0\",\"method\":\"" + method + "\","
                + (id == null ? "" : "\"id\":\"" + id + "\",") + "\"params\":" + params + "}");
        ShadowLooper.idleMainLooper();
        return new ArrayList<>(sent);
    }

    /**
     * The nav guidance service started and bound as the app does when the HU connects; the host
     * hands the binder of the service it creates to the bind, as Android would.
     */
    HuHost startGuidance() throws InterruptedException {
        // This test's application binds anew: a binding that an earlier test's application made
        // in this process is gone, as it would be with that process.
        ReflectionHelpers.setField(NavGuidanceServiceConnection.getInstance(), "mIsBound", false);
        NavGuidanceServiceConnection.getInstance().onServiceDisconnected(null);
        Intent intent = new Intent(TnApplication.application, NavGuidanceService.class);
        NavGuidanceService service = Robolectric.buildService(NavGuidanceService.class, intent).create().get();
        Shadows.shadowOf(TnApplication.application)
                .setComponentNameAndServiceForBindService(intent.getComponent(), service.onBind(intent));
        NavGuidanceService.start(TnApplication.application, false);
        guided = true;
        long start = System.currentTimeMillis();
        while (NavGuidanceServiceConnection.getInstance().getServiceMessenger() == null
                && System.currentTimeMillis() - start < 5000) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return this;
    }

    /** Pushes a page and returns the texts shown on the HU. */
    List<String> push(String page, Object model) {
        pageManager.push(page, model);
        return texts();
    }

    /** Clicks the view of that id name on the HU and returns the texts shown then. */
    List<String> click(String idName) {
        int id = TnApplication.application.getResources().getIdentifier(idName, "id", TnApplication.application.getPackageName());
        hu.getWindow().getDecorView().findViewById(id).performClick();
        return texts();
    }

    List<String> texts() {
        ShadowLooper.idleMainLooper();
        List<String> out = new ArrayList<>();
        texts(hu.getWindow().getDecorView(), out);
        return out;
    }

    private static void texts(View v, List<String> out) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
