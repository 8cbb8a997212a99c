package com.fenvovel.lahaina.screen;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.core.app.TnApplication;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * H9: the HU dashboard shows its home and work cards, and its Search, Nearby, Favorites and
 * Options buttons open those pages.
 */
@RunWith(RobolectricTestRunner.class)
public class HuDashboardTest {

    @After
    public void pauseHu() throws Exception {
        HuHost.pauseShown();
    }

    @Test
    public void dashboardShowsCardsAndOpensItsPages() {
        HuHost host = new HuHost().showVideo();
        Application app = TnApplication.application;
        host.push("Dashboard", null);
        List<String> cards = host.click("cards_list_controller");
        assertTrue(cards.toString(), cards.contains(app.getString(R.string.dashboard_home))
                && cards.contains(app.getString(R.string.dashboard_request_a_trip)));

        assertTrue(host.click("parking_search").contains("Q"));
        host.push("Dashboard", null);
        assertTrue(host.click("parking_nearby").contains(app.getString(R.string.hus_categories_title)));
        host.push("Dashboard", null);
        assertTrue(host.click("parking_favorite").contains(app.getString(R.string.hus_no_favorites)));
        host.push("Dashboard", null);
        assertTrue(host.click("parking_option").contains(app.getString(R.string.hus_options_screen_header_string)));
    }
}
