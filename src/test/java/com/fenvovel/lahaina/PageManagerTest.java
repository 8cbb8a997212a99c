package com.fenvovel.lahaina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Point;

import com.fenvovel.core.app.TnApplication;
import com.fenvovel.lahaina.core.LahainaModule;
import com.fenvovel.lahaina.core.pm.Dispatcher;
import com.fenvovel.lahaina.core.pm.PageModel;
import com.fenvovel.lahaina.core.pm.Traversal;
import com.fenvovel.lahaina.core.pm.TraversalCallback;
import com.fenvovel.lahaina.reduce.UJBCVersionManager;
import com.fenvovel.receipts.UserReceiptManager;
import com.fenvovel.scout.context.ScoutContextHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import dagger.ObjectGraph;
import mortar.MortarScope;
import mortar.dagger1support.ObjectGraphService;

/**
 * H9: pages pushed through PageManager reach the HU display and come back off it; past the sunset
 * date the end of subscription takes the display and no other page is shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PageManagerTest {

    /** The application's HU services, in a Mortar root scope built as TnApplication builds it. */
    static class HuApplication extends TnApplication {
        MortarScope rootScope;

        void attach(Context base) {
            attachBaseContext(base);
        }

        @Override
        public Context getApplicationContext() {
            return this;
        }

        @Override
        public Object getSystemService(String name) {
            return rootScope != null && rootScope.hasService(name) ? rootScope.getService(name) : super.getSystemService(name);
        }
    }

    /** The HU display in video mode: records the page objects PageManager resolves. */
    static class HuDisplay implements Dispatcher {
        final List<String> shown = new ArrayList<>();

        @Override
        public void dispatch(Traversal traversal, TraversalCallback callback) {
            PageModel top = traversal.destination.top();
            shown.add(traversal.getPageObject(top).getClass().getSimpleName());
            callback.onTraversalCompleted(top);
        }

        @Override
        public boolean workFor(String mode, String screenType) {
            return "VIDEO_MODE".equals(mode) && "FULL_SCREEN".equals(screenType);
        }
    }

    private PageManager pm;
    private final HuDisplay display = new HuDisplay();

    @Before
    public void connect() {
        HuApplication app = new HuApplication();
        app.attach(RuntimeEnvironment.getApplication());
        ScoutContextHelper.getInstance().getScoutAppInfo().setAppContext(app);
        MqttMessenger mm = new MqttMessenger();
        app.rootScope = MortarScope.buildRootScope()
                .withService(ObjectGraphService.SERVICE_NAME, ObjectGraph.create(new LahainaModule()))
                .withService(PageManager.SERVICE_NAME, new PageManager())
                .withService(MqttMessenger.SERVICE_NAME, mm)
                .withService(VRManager.SERVICE_NAME, new VRManager(mm))
                .withService(UJBCVersionManager.SERVICE_NAME, new UJBCVersionManager(mm))
                .withService(DialogManager.SERVICE_NAME, new DialogManager(mm))
                .build("Root");
        pm = PageManager.getPageManager();
        pm.setShowHUFtue(false);
        pm.setFtueFlag(false);
        pm.setMode("VIDEO_MODE", new Point(800, 480));
    }

    @Test
    public void pagesArePushedAndPoppedUntilTheSunsetEndsTheSubscription() {
        pm.setDispatcher(display);
        pm.push("Settings", null);
        pm.push("SettingsUnit", null);
        assertEquals("[Dashboard, Settings, SettingsUnit]", pm.getHistory().toString());
        pm.pop();
        pm.clearTop("Dashboard");
        assertEquals("[DashboardScreen, SettingsScreen, SettingsUnitScreen, SettingsScreen, DashboardScreen]",
                display.shown.toString());
        assertTrue(pm.isPageDispatched("Dashboard"));

        // the car connection check: past the sunset date the subscription has ended
        assertTrue(UserReceiptManager.getInstance().hasTrialOrSubscriptionExpired());
        pm.setEndSubscription();
        pm.push("Settings", null);
        assertTrue(pm.isPageDispatched("EndSubscription"));
        assertEquals("EndSubscriptionScreen", display.shown.get(display.shown.size() - 1));
        assertFalse(pm.hasPage("Settings"));
        assertFalse(pm.goBack());
    }

    @Test
    public void withoutDisplayPagesWaitAndTheFtueWarningGoesOnTop() {
        pm.push("Settings", null);
        assertTrue(display.shown.isEmpty());
        pm.setFtueFlag(true);
        pm.setDispatcher(display);
        assertEquals("[FtueWarningScreen]", display.shown.toString());
        assertEquals("[Dashboard, Settings, FtueWarning]", pm.getHistory().toString());
        pm.setFtueFlag(false);
        assertTrue(pm.isPageDispatched("Settings"));
    }
}
