package com.fenvovel.scout.module.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.core.app.TnActivityLifecycleListener;
import com.fenvovel.scout.module.PhoneFlow;
import com.fenvovel.scout.module.dashboard.DashboardActivity;
import com.fenvovel.scout.module.map.MapActivity;
import com.fenvovel.scout.module.nav.movingmap.MovingMapActivity;
import com.fenvovel.scout.module.nav.navguidance.NavGuidanceService;
import com.fenvovel.scout.module.nav.routeplanning.RoutePlanningActivity;
import com.fenvovel.scout.module.onebox.OneboxActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * P10/P11: a place found by name is shown on the map, its card's Drive plans the route through the
 * stand-in's directions, and Go starts the moving map with the guidance service navigating.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteAndNavigateTest {

    @Rule
    public final PhoneFlow.Host phone = new PhoneFlow.Host();

    @Before
    public void setUp() throws Exception {
        // What an earlier test's app left in this process (the app is in the foreground, the
        // guidance service is bound) is undone, as a new process starts with neither.
        TnActivityLifecycleListener.getInstance().setDelegate(null);
        final Application app = RuntimeEnvironment.getApplication();
        NavGuidanceService.stop(app);
        PhoneFlow.runUntil(() -> shadowOf(app).getNextStoppedService() != null);
        PhoneFlow.bindable(NavGuidanceService.class);
    }

    @After
    public void tearDown() throws Exception {
        // the trip ends, as the moving map's End does, so that later tests in this process start with none
        NavGuidanceService.stopNavigation();
        PhoneFlow.runUntil(() -> !NavGuidanceService.isInNavigationMode());
    }

    @Test
    public void driveToAPlaceThenGo() throws Exception {
        DashboardActivity dashboard = PhoneFlow.open(new Intent(RuntimeEnvironment.getApplication(), DashboardActivity.class));
        // The guidance service that the app starts with its first screen.
        PhoneFlow.serveStartedServices();
        dashboard.findViewById(R.id.commonOneboxTextView).performClick();
        OneboxActivity onebox = PhoneFlow.open(PhoneFlow.nextStarted(dashboard));
        EditText filterBox = onebox.findViewById(R.id.commonFilterBoxTextView);
        filterBox.setText("Castro Market");
        filterBox.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // One place found: it goes straight to the map.
        Intent next = PhoneFlow.nextStarted(onebox);
        assertEquals(MapActivity.class.getName(), next.getComponent().getClassName());

        MapActivity map = PhoneFlow.open(next);
        final View card = map.findViewById(R.id.staticMap0MiniPoiViewPager);
        PhoneFlow.runUntil(() -> card.findViewById(R.id.placeDetail0Drive) != null);
        card.findViewById(R.id.placeDetail0Drive).performClick();
        next = PhoneFlow.nextStarted(map);
        assertEquals(RoutePlanningActivity.class.getName(), next.getComponent().getClassName());

        // The phone's fix: Union Square, San Francisco.
        PhoneFlow.locate(37.7880, -122.4075);
        RoutePlanningActivity planning = PhoneFlow.open(next);
        final View panel = planning.findViewById(R.id.routePlanningPortrait);
        final View go = panel.findViewById(R.id.routePlanningDriveView);
        PhoneFlow.runUntil(go::isEnabled);
        // One straight-line route from Union Square: 3.9 km.
        assertTrue(PhoneFlow.texts(panel).toString(), PhoneFlow.texts(panel).contains("2.4 mi"));

        go.performClick();
        next = PhoneFlow.nextStarted(planning);
        assertEquals(MovingMapActivity.class.getName(), next.getComponent().getClassName());
        PhoneFlow.open(next);
        PhoneFlow.runUntil(NavGuidanceService::isInNavigationMode);
        assertTrue(NavGuidanceService.isInNavigationMode());
        assertEquals("Castro Market", NavGuidanceService.getDestination().getName());
        assertEquals(RoutePlanningActivity.currentRoutes.get(0).getRouteInfo().getTravelDistanceInMeters(),
                NavGuidanceService.getSelectedRote().getRouteInfo().getTravelDistanceInMeters());
    }
}
