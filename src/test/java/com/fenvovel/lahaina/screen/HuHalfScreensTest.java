package com.fenvovel.lahaina.screen;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.core.app.TnApplication;
import com.fenvovel.lahaina.AddressValidator;
import com.fenvovel.lahaina.model.DataMashupModel;
import com.fenvovel.lahaina.model.NavPanelModel;
import com.fenvovel.lahaina.model.PoiDetailModel;
import com.fenvovel.lahaina.model.WelcomeModel;
import com.fenvovel.map.vo.Route;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * H9: on a HU display under 400 wide PageManager opens the half-screen pages: dashboard cards,
 * place details, a place from the HU, welcome, the blocking pages and the nav panel of a route;
 * "next" on the half nav panel goes on to the second leg; a half-screen setup over a page that has
 * no half screen shows the half dashboard.
 */
@RunWith(RobolectricTestRunner.class)
public class HuHalfScreensTest {

    @After
    public void pauseHu() throws Exception {
        HuHost.pauseShown();
    }

    @Test
    public void halfPagesShowTheirTexts() throws Exception {
        HuHost host = new HuHost().showVideo(380, 240);
        Application app = TnApplication.application;

        assertTrue(host.push("Dashboard", null).contains(app.getString(R.string.dashboard_request_a_trip)));
        assertTrue(host.push("POIDetails", new PoiDetailModel(100, HuHost.place())).contains(app.getString(R.string.hus_label_go)));
        assertTrue(host.push("DataMashup", new DataMashupModel(0, "Cafe Blue", HuHost.place(),
                new AddressValidator(" 1 Main St,San Jose,CA", "Cafe Blue", 37.33, -121.89)))
                .contains(app.getString(R.string.hus_label_go)));
        assertTrue(host.push("Welcome", new WelcomeModel()).contains(app.getString(R.string.hus_label_get_started)));
        assertTrue(host.push("FtueWarning", null).contains(app.getString(R.string.navsdk_ftue_warning_message)));
        assertTrue(host.push("EndSubscription", null).contains(app.getString(R.string.navsdk_subscription_sunset_message)));

        // the half nav panel of a route, with the guidance service running
        host.startGuidance();
        NavPanelModel model = new NavPanelModel(HuHost.route(), HuHost.place(), "r1", 0);
        List<String> panel = host.push("NavPanel", model);
        assertTrue(panel.toString(), panel.contains(app.getString(R.string.ft)) && panel.stream().anyMatch(t -> t.matches("[0-9.]+")));

        // "next" on a waypoint's arrival: the second leg becomes the route that guidance follows
        Route second = HuHost.route();
        model.setWayPointEntity(HuHost.place());
        model.setSecondRoute(second);
        host.click("nextPoint");
        assertSame(second, model.getRoute());
        assertNull(model.getSecondRoute());
    }

    @Test
    public void halfSetupOverFavoritesShowsTheHalfDashboard() throws Exception {
        HuHost host = new HuHost().showVideo(800, 480);
        Application app = TnApplication.application;
        host.pageManager.setShowHUFtue(false);
        host.pageManager.setFtueFlag(false);
        host.push("Dashboard", null);
        host.click("parking_favorite");

        // the HU's next setups: a half screen (no half Favorites page), then the full screen again
        host.showVideo(380, 240);
        assertTrue(host.click("cards_list_controller").contains(app.getString(R.string.dashboard_request_a_trip)));
        host.showVideo(800, 480);
        assertTrue(host.click("parking_favorite").contains(app.getString(R.string.hus_no_favorites)));
    }
}
