package com.fenvovel.lahaina.screen;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.core.app.TnApplication;
import com.fenvovel.lahaina.model.FavoritesModel;
import com.fenvovel.lahaina.model.NavPanelModel;
import com.fenvovel.lahaina.model.TripOptionModel;
import com.fenvovel.scout.log.LogshedManager;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * H9: the nav panel of a route, with the guidance service running, shows the distance to the next
 * turn; the trip options and add-waypoint menus open on the HU.
 */
@RunWith(RobolectricTestRunner.class)
public class HuNavTest {

    @After
    public void pauseHu() throws Exception {
        HuHost.pauseShown();
    }

    @Test
    public void navPagesShowTheirTexts() throws Exception {
        HuHost host = new HuHost().showVideo().startGuidance();
        Application app = TnApplication.application;

        List<String> panel = host.push("NavPanel", new NavPanelModel(HuHost.route(), HuHost.place(), "r1", 0));
        assertTrue(panel.toString(), panel.contains(app.getString(R.string.hus_label_exit))
                && panel.contains(app.getString(R.string.hus_label_overview))
                && panel.stream().anyMatch(t -> t.matches("[0-9.]+")));
        assertTrue(host.push("TripOption", new TripOptionModel())
                .contains(app.getString(R.string.hus_options_screen_header_string)));
        assertTrue(host.push("AddWayPoint", null).contains(app.getString(R.string.hus_add_stop_title)));
    }

    @Test
    public void addStopOpensFavoritesWithNoFavoritesTriggerSet() throws Exception {
        HuHost host = new HuHost().showVideo();
        // As after a start: add stop sets no favorites trigger, and no other page has set one yet.
        LogshedManager.getInstance().getLogshedFavoritesSettings().setTrigger(null);

        assertTrue(host.push("Favorites", new FavoritesModel(null, FavoritesModel.Type.AddWayPoint))
                .contains(TnApplication.application.getString(R.string.label_favorite)));
    }
}
