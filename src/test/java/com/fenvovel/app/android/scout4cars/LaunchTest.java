package com.fenvovel.app.android.scout4cars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.fenvovel.scout.app.ScoutApplication;
import com.fenvovel.scout.module.PhoneFlow;
import com.fenvovel.scout.module.splash.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** P1: the manifest's application boots and the launcher intent reaches the splash. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @After
    public void pauseScreens() {
        PhoneFlow.pauseScreens();
    }

    @Test
    public void launcherIntentReachesSplash() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof ScoutApplication);
        ScoutApplication.setAppRunning(false); // a new process, whatever an earlier test in this one left
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        assertEquals(FenvoVel.class.getName(), launcher.activityInfo.name);

        ActivityController<FenvoVel> controller = Robolectric.buildActivity(FenvoVel.class, launch).setup();

        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(controller.get().isFinishing());
    }
}
