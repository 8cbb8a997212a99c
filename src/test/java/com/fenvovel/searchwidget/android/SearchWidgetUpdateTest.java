package com.fenvovel.searchwidget.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.entity.vo.Entity;
import com.fenvovel.foundation.vo.LatLon;
import com.fenvovel.scout.data.store.HomeWorkDao;
import com.fenvovel.scout.module.PhoneFlow;
import com.fenvovel.scout.module.applinks.searchwidget.SearchWidgetLinkActivity;
import com.fenvovel.scout.module.login.signup.SignUpActivity;
import com.fenvovel.scout.module.login.signup.SignUpDialogActivity;
import com.fenvovel.scout.module.place.list.PlaceListActivity;
import com.fenvovel.scout.module.searchwidget.service.SearchWidgetService;
import com.fenvovel.scout.module.searchwidget.vo.SearchWidgetCommand;
import com.fenvovel.scout.module.searchwidget.widget.SearchWidgetApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/**
 * P17: a widget update, and a refresh sent to SearchWidgetService, fill the widget from the
 * stand-in backend: the address of where the phone is, the drive time home and the map image; a
 * category button opens the app on that category's places.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchWidgetUpdateTest {

    @Rule
    public final PhoneFlow.Host phone = new PhoneFlow.Host();

    @Before
    public void setUp() throws Exception {
        final SignUpDialogActivity signUp = PhoneFlow.open(new Intent(RuntimeEnvironment.getApplication(), SignUpDialogActivity.class)
                .putExtra("type", SignUpActivity.Types.anonymousSignUp.name()));
        PhoneFlow.runUntil(signUp::isFinishing);
        // The widget's process-wide state starts afresh, as each test is a new process.
        ReflectionHelpers.setStaticField(SearchWidgetApp.class, "instance", new SearchWidgetApp());
    }

    @After
    public void tearDown() throws Exception {
        PhoneFlow.finishBackgroundTasks();
    }

    @Test
    public void updateShowsAddressDriveTimeHomeAndMap() throws Exception {
        Entity home = new Entity();
        home.setEntityId("1001");
        home.setName("Blue Door Coffee");
        LatLon at = new LatLon();
        at.setLat(37.7936);
        at.setLon(-122.3966);
        home.setRooftopGeocode(at);
        HomeWorkDao.getInstance().setHomeAddress(home, "Home");

        Application app = RuntimeEnvironment.getApplication();
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        final int id = shadowOf(manager).createWidget(SearchWidgetProviderHalf.class, R.layout.searchwidget_compact);
        PhoneFlow.runUntil(() -> text(manager, id, R.id.searchwidget_etaHomeMin).length() > 0
                && text(manager, id, R.id.searchwidget_address).length() > 0);
        // The place nearest the phone's (default) location, and the streets home at 50 km/h.
        assertEquals("Palo Alto, CA", text(manager, id, R.id.searchwidget_address));
        assertEquals("01", text(manager, id, R.id.searchwidget_etaHomeHour));
        assertEquals("37", text(manager, id, R.id.searchwidget_etaHomeMin));

        Bundle tall = new Bundle();
        tall.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, 200);
        manager.updateAppWidgetOptions(id, tall);
        Robolectric.buildService(SearchWidgetService.class, SearchWidgetCommand.toServiceIntent(
                new SearchWidgetCommand(id, R.id.searchwidget_refresh, SearchWidgetCommand.Command.refresh))).startCommand(0, 1);
        PhoneFlow.runUntil(() -> shadowOf(manager).getViewFor(id).findViewById(R.id.searchwidget_map) != null);
        ImageView map = shadowOf(manager).getViewFor(id).findViewById(R.id.searchwidget_map);
        int width = app.getResources().getDisplayMetrics().widthPixels;
        assertEquals(width, ((BitmapDrawable) map.getDrawable()).getBitmap().getWidth());
        assertEquals(width / 2, ((BitmapDrawable) map.getDrawable()).getBitmap().getHeight());
    }

    private static String text(AppWidgetManager manager, int id, int viewId) {
        View view = shadowOf(manager).getViewFor(id).findViewById(viewId);
        return view == null ? "" : ((TextView) view).getText().toString();
    }

    @Test
    public void coffeeButtonListsTheCoffeePlaces() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(SearchWidgetProviderHalf.class, R.layout.searchwidget_compact);
        Robolectric.buildService(SearchWidgetService.class, SearchWidgetCommand.toServiceIntent(
                new SearchWidgetCommand(id, R.id.searchwidget_coffee, SearchWidgetCommand.Command.catSearch))).startCommand(0, 1);

        Intent link = shadowOf(app).getNextStartedActivity();
        link.setClassName(app, app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        assertEquals(SearchWidgetLinkActivity.class.getName(), link.getComponent().getClassName());
        Intent next = PhoneFlow.nextStarted(PhoneFlow.open(link));
        next = PhoneFlow.nextStarted(PhoneFlow.open(next));
        assertEquals(PlaceListActivity.class.getName(), next.getComponent().getClassName());
        PlaceListActivity list = PhoneFlow.open(next);
        final ListView rows = list.findViewById(R.id.placeListListView);
        PhoneFlow.runUntil(() -> PhoneFlow.rowTexts(rows).contains("Blue Door Coffee"));
        assertEquals(Arrays.asList("Palo Alto Coffee Corner", "Mission Coffee Roasters", "Blue Door Coffee",
                "Harbor Espresso Bar", "Sunset Coffee House"), PhoneFlow.rowsOf(rows, R.id.placeList0NormalItemBrandName));
    }
}
