package com.fenvovel.lahaina.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.core.app.TnApplication;
import com.fenvovel.entity.vo.Entity;
import com.fenvovel.foundation.network.HttpNetwork;
import com.fenvovel.foundation.network.NetworkAvailableProvider;
import com.fenvovel.lahaina.SPIService;
import com.fenvovel.lahaina.mapcards.MapCardsManager;
import com.fenvovel.lahaina.mapcards.MapEventCard;
import com.fenvovel.lahaina.services.ETAService;
import com.fenvovel.map.vo.MapServiceStatus;
import com.fenvovel.map.vo.Route;
import com.fenvovel.scout.module.PhoneFlow;
import com.fenvovel.standin.StandInBackend;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import uie.renretor.app.UMAProjectorService.DrivingRestrictionLevel;

/**
 * H9: the HU dashboard shows its home and work cards, and its Search, Nearby, Favorites and
 * Options buttons open those pages; with a home set, its card shows the drive time home (H11: the
 * ETA service).
 */
@RunWith(RobolectricTestRunner.class)
public class HuDashboardTest {

    @After
    public void pauseHu() throws Exception {
        HuHost.pauseShown();
    }

    @Test
    public void dashboardShowsCardsAndOpensItsPages() throws Exception {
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

        StandInBackend backend = HuHost.startBackend();
        Entity home = HuHost.place();
        try {
            PhoneFlow.grantAll();
            PhoneFlow.locate(37.3300, -121.90);
            SPIService.getSPIService().setupHome(home);
            host.push("Dashboard", null);
            host.click("cards_list_controller");
            PhoneFlow.runUntil(() -> host.texts().stream().anyMatch(t -> t.matches("\\d+ min via .+")));
            assertTrue(host.texts().toString(), host.texts().stream().anyMatch(t -> t.matches("\\d+ min via .+")));
        } finally {
            SPIService.getSPIService().removeHome();
            ETAService.getInstance().deleteEntity(home);
            if (backend != null) {
                backend.stop();
            }
        }
    }

    @Test
    public void aCalendarCardGoesAheadOfAWorkCardAlreadyListed() {
        MapCardsManager manager = MapCardsManager.getInstance();
        MapEventCard work = new MapEventCard();
        work.setCardType(4);
        MapEventCard calendar = new MapEventCard();
        calendar.setCardType(2);
        try {
            manager.addMapEventCard(work);
            manager.addMapEventCard(calendar);
            List<MapEventCard> cards = manager.getMapEventsCards();
            assertTrue(cards.toString(), cards.indexOf(calendar) >= 0 && cards.indexOf(calendar) < cards.indexOf(work));
        } finally {
            manager.removeMapEventCard(calendar);
            manager.removeMapEventCard(work);
        }
    }

    @Test
    public void etaServiceKeepsAPlaceAddedAgainDuringARefresh() throws Exception {
        StandInBackend backend = HuHost.startBackend();
        Entity home = HuHost.place();
        ETAService eta = ETAService.getInstance();
        AtomicInteger etas = new AtomicInteger();
        ETAService.TaskCompletedCallback card = new ETAService.TaskCompletedCallback() {
            @Override
            public void onTaskCompleted(Route route, long seconds) {
                etas.incrementAndGet();
            }

            @Override
            public void onTaskFailed(int errorCode) {
            }
        };
        try {
            PhoneFlow.grantAll();
            PhoneFlow.locate(37.3300, -121.90);
            eta.resumeService();
            eta.addEntity(home, card);
            PhoneFlow.runUntil(() -> etas.get() == 1);
            // the network comes back, which refreshes every place; the card drops its place and
            // shows it again before the refresh ends
            eta.updateConnectivityStatus(false, false);
            eta.updateConnectivityStatus(true, true);
            eta.deleteEntity(home);
            eta.addEntity(home, card);
            PhoneFlow.runUntil(() -> etas.get() == 2);
            assertEquals(2, etas.get());
            assertTrue(eta.hasETA(home));
        } finally {
            eta.deleteEntity(home);
            if (backend != null) {
                backend.stop();
            }
        }
    }

    @Test
    public void aRouteAskedForWithoutNetworkIsReportedAsFailed() throws Exception {
        NetworkAvailableProvider network = ReflectionHelpers.getField(HttpNetwork.getInstance(), "networkAvailableProvider");
        AtomicInteger status = new AtomicInteger();
        try {
            HttpNetwork.getInstance().init(() -> false);
            SPIService.getSPIService().getDirections(HuHost.place(), 1, (result, code, message) -> status.set(code));
            PhoneFlow.runUntil(() -> status.get() != 0);
            assertEquals(MapServiceStatus.UnknownError.value(), status.get());
        } finally {
            HttpNetwork.getInstance().init(network);
        }
    }

    @Test
    public void shownDashboardFollowsTheCarsDrivingState() throws Exception {
        HuHost host = new HuHost().showVideo();
        host.push("Dashboard", null);
        View moving = host.hu.findViewById(R.id.movingHeader);
        try {
            SPIService.onDrivingRestrictionStateChanged(DrivingRestrictionLevel.DRIVING_RESTRICTION_DEFAULT);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertEquals(View.VISIBLE, moving.getVisibility());
        } finally {
            SPIService.onDrivingRestrictionStateChanged(DrivingRestrictionLevel.DRIVING_RESTRICTION_CANCEL);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        assertTrue(host.hu.findViewById(R.id.parkingHeader).isShown());
    }
}
