package com.fenvovel.scout.module.login.ftue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.scout.module.PhoneFlow;
import com.fenvovel.scout.module.dashboard.DashboardActivity;
import com.fenvovel.scout.module.login.signup.SignUpDialogActivity;
import com.fenvovel.standin.StandInBackend;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.TimeUnit;

/** P2: a first run as "phone only" signs up anonymously against the backend and opens the dashboard. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

    private static StandInBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = StandInBackend.start(StandInBackend.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @After
    public void pauseScreens() {
        PhoneFlow.pauseScreens();
    }

    @Test
    public void phoneOnlySignsUpAndOpensTheDashboard() throws Exception {
        com.fenvovel.scout.module.PhoneFlow.grantAll();
        // a first run: no account from an earlier test in this process
        com.fenvovel.scout.data.store.UserContextDao.getInstance().clearUserCredentialsAndTokenSet();
        ActivityController<FtueActivity> ftue = Robolectric.buildActivity(FtueActivity.class).setup();
        ftue.get().onContinueOnPhoneClicked(null); // the "Use phone only" button's onClick

        Intent signUp = shadowOf(ftue.get()).getNextStartedActivity();
        assertEquals(SignUpDialogActivity.class.getName(), signUp.getComponent().getClassName());
        SignUpDialogActivity dialog = Robolectric.buildActivity(SignUpDialogActivity.class, signUp).setup().get();
        for (int i = 0; i < 100 && !dialog.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());

        shadowOf(ftue.get()).receiveResult(signUp, Activity.RESULT_OK, null);
        Intent next = shadowOf(ftue.get()).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void withLocationOnTheFirstRunAsksForContactsWithTheTitleAboveTheMessage() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String[] location = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
        PhoneFlow.grantAll();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(location);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions("android.permission.READ_CONTACTS");
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        com.fenvovel.scout.data.store.UserContextDao.getInstance().clearUserCredentialsAndTokenSet();
        ActivityController<FtueActivity> ftue = Robolectric.buildActivity(FtueActivity.class).setup().visible();
        shadowOf(Looper.getMainLooper()).idle();

        // the person allows location: the first run moves on to Bluetooth (allowed) and contacts
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(location);
        ftue.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS); // the screen lays out

        View title = ftue.get().findViewById(R.id.text_initial_permission_title);
        View message = ftue.get().findViewById(R.id.text_initial_permission_message);
        View enable = ftue.get().findViewById(R.id.button_initial_permission_enable_access);
        assertTrue(ftue.get().findViewById(R.id.button_initial_permission_skip).isShown()); // the contacts screen
        assertTrue(title.getBottom() <= message.getTop() && message.getBottom() <= enable.getTop());
        assertTrue(title.getTop() >= 0 && enable.getBottom() <= ((View) enable.getParent()).getHeight());
    }
}
