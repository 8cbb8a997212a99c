package com.fenvovel.lahaina.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.carconnect.Result;
import com.fenvovel.core.app.TnApplication;
import com.fenvovel.lahaina.model.FavoritesModel;
import com.fenvovel.lahaina.model.NavPanelModel;
import com.fenvovel.lahaina.model.TripOptionModel;
import com.fenvovel.scout.information.WhatsNewActivity;
import com.fenvovel.scout.log.LogshedManager;
import com.fenvovel.scout.module.BaseFragmentActivity;
import com.fenvovel.scout.module.PhoneFlow;
import com.fenvovel.scout.module.nav.navguidance.NavGuidanceService;
import com.fenvovel.scout.module.spi.SPICommandManager;
import com.fenvovel.scout.module.spi.SPIConnectivityManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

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
    public void exitDialogAfterReplaceDialogConfirmsWithYes() throws Exception {
        HuHost host = new HuHost().showVideo().startGuidance();
        Application app = TnApplication.application;
        NavPanelModel model = new NavPanelModel(HuHost.route(), HuHost.place(), "r1", 0);
        host.push("NavPanel", model);
        PhoneFlow.runUntil(NavGuidanceService::isInNavigationMode);
        // A destination for the running trip, as a voice request sets it, asks to replace the trip.
        model.setDataMashupEntity(HuHost.place());

        List<String> replace = host.push("NavPanel", model);
        assertTrue(replace.toString(), replace.contains(app.getString(R.string.hus_button_continue)));
        host.click("cancelBtn");
        List<String> exit = host.click("exittripLayout");
        assertTrue(exit.toString(), exit.contains(app.getString(R.string.hus_nav_panel_view_show_confirmation_dialog))
                && exit.contains(app.getString(R.string.button_yes)));
    }

    @Test
    public void carLeavingDuringGuidanceWithNoPhoneScreenOpenIsAnswered() throws Exception {
        HuHost host = new HuHost().showVideo().startGuidance();
        host.push("NavPanel", new NavPanelModel(HuHost.route(), HuHost.place(), "r1", 0));
        PhoneFlow.runUntil(NavGuidanceService::isInNavigationMode);
        SPICommandManager manager = SPICommandManager.getInstance();
        Object adapter = ReflectionHelpers.getField(manager, "statusAdapter");
        boolean connected = ReflectionHelpers.getField(manager, "mIsAppConnected");
        boolean navTransfer = ReflectionHelpers.getStaticField(SPIConnectivityManager.class, "navTransferSupported");
        List<BaseFragmentActivity> screens = ReflectionHelpers.getStaticField(BaseFragmentActivity.class, "activities");
        List<BaseFragmentActivity> open = new ArrayList<>(screens);
        // the car that took the guidance over leaves while the phone shows only What's new, no app page
        screens.clear();
        ActivityController<WhatsNewActivity> whatsNew = Robolectric.buildActivity(WhatsNewActivity.class).setup();
        try {
            manager.initCommandMap();
            ReflectionHelpers.setStaticField(SPIConnectivityManager.class, "navTransferSupported", true);
            ReflectionHelpers.setField(manager, "mIsAppConnected", true);
            Result result = manager.invokeWithOperation("/connection_status",
                    Collections.<NameValuePair>singletonList(new BasicNameValuePair("connected", "false")), null);
            assertEquals("{\"status\":{\"status\":200}}", result.getJson());
        } finally {
            whatsNew.pause().stop().destroy();
            screens.addAll(open);
            ReflectionHelpers.setStaticField(SPIConnectivityManager.class, "navTransferSupported", navTransfer);
            ReflectionHelpers.setField(manager, "mIsAppConnected", connected);
            ReflectionHelpers.setField(manager, "statusAdapter", adapter);
        }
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
