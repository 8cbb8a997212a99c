package com.fenvovel.scout.module.spi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.fenvovel.lahaina.MqttMessenger;
import com.fenvovel.lahaina.SPIService;
import com.fenvovel.lahaina.VRManager;
import com.fenvovel.scout.module.PhoneFlow;
import com.fenvovel.scout.module.dashboard.DashboardActivity;
import com.fenvovel.scout.module.login.signup.SignUpActivity;
import com.fenvovel.scout.module.login.signup.SignUpDialogActivity;
import com.fenvovel.standin.StandInBackend;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * H6: the head unit's search and directions operations through SPICommandManager, answered by the
 * app's entity and map services from the stand-in backend, once the user has signed up; H11: the
 * HU's voice search for a place in a city.
 */
@RunWith(RobolectricTestRunner.class)
public class HUSearchDirectionsTest {

    private static StandInBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = PhoneFlow.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** Anonymous sign-up and sign-in as the first run does it, then the dashboard that it opens. */
    @Before
    public void signUp() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        com.fenvovel.scout.module.PhoneFlow.grantAll();
        Intent intent = new Intent(app, SignUpDialogActivity.class)
                .putExtra("type", SignUpActivity.Types.anonymousSignUp.name());
        SignUpDialogActivity dialog = Robolectric.buildActivity(SignUpDialogActivity.class, intent).setup().get();
        for (int i = 0; i < 100 && !dialog.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertTrue("signed up", dialog.isFinishing());
        // The dashboard records the registration once per process; each test here is a new process.
        ReflectionHelpers.setStaticField(DashboardActivity.class, "isSPICommandManagerInitialized", false);
        Robolectric.buildActivity(DashboardActivity.class).setup();
        SPICommandManager.getInstance().initCommandMap();
        SPIService.setLahainaHU(true);
    }

    @After
    public void tearDown() {
        SPIService.setLahainaHU(false);
    }

    @After
    public void pauseScreens() {
        PhoneFlow.pauseScreens();
    }

    @Test
    public void searchThenDirectionsToTheFirstPlace() throws Exception {
        String here = "37.7880,-122.4075";
        JSONObject search = new JSONObject(SPICommandManager.getInstance()
                .invokeWithOperation("/search", SPICommandManagerTest.params("query", "coffee", "current_location", here), null).getJson());
        assertEquals(5, search.getInt("total_results"));
        JSONObject first = search.getJSONArray("result").getJSONObject(0);
        assertEquals("Blue Door Coffee", first.getJSONObject("entity").getString("name"));
        double distance = first.getDouble("distance");
        assertEquals(1143, distance, 1);

        String destination = new JSONObject().put("entity_id", first.getJSONObject("entity").getString("entity_id")).toString();
        JSONObject directions = new JSONObject(SPICommandManager.getInstance()
                .invokeWithOperation("/directions", SPICommandManagerTest.params("destination", destination, "origin", here), null).getJson());
        JSONObject routeInfo = directions.getJSONArray("route").getJSONObject(0).getJSONObject("route_info");
        // along the streets: 958 m east, then 623 m north
        assertEquals(1581, routeInfo.getInt("travel_dist_in_meter"), 2);
        assertEquals(114, routeInfo.getInt("travel_time_in_second"));
    }

    @Test
    public void voiceSearchForAPlaceInACityAnswersThePlacesThere() throws Exception {
        // The phone is in Palo Alto; the driver asks the HU for coffee in San Francisco.
        PhoneFlow.locate(37.4470, -122.1600);
        final List<Object[]> replies = new CopyOnWriteArrayList<Object[]>();
        VRManager vr = new VRManager(new MqttMessenger() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                replies.add(args);
                return null;
            }
        });
        Map<String, Object> request = new HashMap<String, Object>();
        request.put("VRActionType", "Scout POI Request");
        Map<String, String> params = new HashMap<String, String>();
        params.put("Name", "coffee");
        params.put("City", "San Francisco");
        request.put("VRParamMap", params);
        vr.vrDriverRequest("7", request);
        PhoneFlow.runUntil(() -> !replies.isEmpty());

        // onDriverResponse(requestId, action, listType, params, list)
        assertEquals("Scout POI Reply", replies.get(0)[1]);
        List<Object> names = new ArrayList<Object>();
        for (Map<?, ?> place : (Map<?, ?>[]) replies.get(0)[4]) {
            names.add(place.get("Name"));
        }
        assertEquals(Arrays.asList("Mission Coffee Roasters", "Blue Door Coffee", "Harbor Espresso Bar", "Sunset Coffee House"), names);
    }

    @Test
    public void clearingHomeAnswersOk() throws Exception {
        // the Lahaina HU sends its commands without a connection_status first
        JSONObject unmarked = new JSONObject(SPICommandManager.getInstance()
                .invokeWithOperation("/unmark", SPICommandManagerTest.params("item_id", "1001|HOME", "marker_id", "HOME"), null).getJson());
        assertEquals(com.fenvovel.user.vo.UserServiceStatus.OK.value(), unmarked.getJSONObject("status").getInt("status"));
    }

    @Test
    public void directionsToAPlaceNamedByItsIdAlone() throws Exception {
        // not searched for first: the app asks the backend for the place's details
        String destination = new JSONObject().put("entity_id", "1010").toString();
        JSONObject directions = new JSONObject(SPICommandManager.getInstance()
                .invokeWithOperation("/directions", SPICommandManagerTest.params("destination", destination, "origin", "37.7880,-122.4075"), null).getJson());
        // the stand-in's route along its street grid: 202 m west, then 2302 m north
        assertEquals(2504, directions.getJSONArray("route").getJSONObject(0).getJSONObject("route_info").getInt("travel_dist_in_meter"), 2);
    }
}
