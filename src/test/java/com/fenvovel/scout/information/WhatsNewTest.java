package com.fenvovel.scout.information;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenvovel.core.app.TnApplication;
import com.fenvovel.scout.data.store.ScoutApplicationStateDao;
import com.fenvovel.scout.data.store.UserProfileDao;
import com.fenvovel.scout.module.PhoneFlow;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** P19: "what's new" is due once after an update, not after a fresh install, and Continue ends it. */
@RunWith(RobolectricTestRunner.class)
public class WhatsNewTest {

    @After
    public void pauseScreens() {
        PhoneFlow.pauseScreens();
    }

    @Test
    public void dueAfterAnUpdateAndClearedByContinue() {
        TnApplication app = TnApplication.application;
        ScoutApplicationStateDao.getInstance().updateAppVersion(8007000);
        UserProfileDao.getInstance().setCanPromptWhatsNew(false);
        app.handleAppVersion();
        assertTrue(UserProfileDao.getInstance().canPromptWhatsNew());

        ActivityController<WhatsNewActivity> screen = Robolectric.buildActivity(WhatsNewActivity.class).setup();
        screen.get().findViewById(com.fenvovel.app.android.scout4cars.R.id.whats_new_continue).performClick();
        assertFalse(UserProfileDao.getInstance().canPromptWhatsNew());
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void notDueAfterAFreshInstallOrTheSameVersion() {
        TnApplication app = TnApplication.application;
        UserProfileDao.getInstance().setCanPromptWhatsNew(false);
        ScoutApplicationStateDao.getInstance().updateAppVersion(0);
        app.handleAppVersion();
        assertFalse(UserProfileDao.getInstance().canPromptWhatsNew());
        app.handleAppVersion();
        assertFalse(UserProfileDao.getInstance().canPromptWhatsNew());
    }
}
