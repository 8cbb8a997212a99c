package com.fenvovel.scout.module.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.core.app.TnActivityLifecycleListener;
import com.fenvovel.scout.data.audio.res.AudioDataCache;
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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * P10/P11: a place found by name is shown on the map, its card's Drive plans the route through the
 * stand-in's directions, Go starts the moving map with the guidance service navigating, and the
 * drive's fixes move the guidance on to the turn (spoken) and to the arrival.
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
        // One route from Union Square along the streets: 2.4 km west on Post St, 3.0 km south on 18th St.
        assertTrue(PhoneFlow.texts(panel).toString(), PhoneFlow.texts(panel).contains("3.4 mi"));

        go.performClick();
        next = PhoneFlow.nextStarted(planning);
        assertEquals(MovingMapActivity.class.getName(), next.getComponent().getClassName());
        MovingMapActivity moving = PhoneFlow.open(next);
        PhoneFlow.runUntil(NavGuidanceService::isInNavigationMode);
        assertTrue(NavGuidanceService.isInNavigationMode());
        assertEquals("Castro Market", NavGuidanceService.getDestination().getName());
        assertEquals(RoutePlanningActivity.currentRoutes.get(0).getRouteInfo().getTravelDistanceInMeters(),
                NavGuidanceService.getSelectedRote().getRouteInfo().getTravelDistanceInMeters());

        // The drive: 1.3 km before the turn onto 18th St
        final View title = moving.findViewById(R.id.movingMap0TitleLayout);
        PhoneFlow.locate(37.7880, -122.4200);
        PhoneFlow.runUntil(() -> PhoneFlow.texts(title).contains("18th St"));
        assertTrue(PhoneFlow.texts(title).toString(), PhoneFlow.texts(title).containsAll(Arrays.asList("0.8", "mi", "18th St")));
        PhoneFlow.runUntil(() -> AudioDataCache.getInstance().get("18th St", "mp3hi") != null);
        // 260 m before it the prompt for the turn plays
        final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(new File(moving.getFilesDir(), "temp_media.audio").getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(700, 0));
        PhoneFlow.locate(37.7880, -122.4320);
        PhoneFlow.runUntil(() -> players.stream().anyMatch(player -> player.getState() != ShadowMediaPlayer.State.IDLE
                && player.getState() != ShadowMediaPlayer.State.INITIALIZED && player.getState() != ShadowMediaPlayer.State.PREPARED));
        assertTrue(PhoneFlow.texts(title).toString(), PhoneFlow.texts(title).containsAll(Arrays.asList("800", "ft")));
        assertTrue(players.size() > 0 && players.get(0).getState() != ShadowMediaPlayer.State.PREPARED);
        // at the destination: arrived
        PhoneFlow.locate(37.7609, -122.4350);
        PhoneFlow.runUntil(NavGuidanceService::isArrivedDest);
        assertTrue(NavGuidanceService.isArrivedDest());
    }
}
