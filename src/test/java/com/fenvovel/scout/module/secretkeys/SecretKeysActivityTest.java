package com.fenvovel.scout.module.secretkeys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.widget.CheckBox;
import android.widget.ListView;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.scout.data.store.LoggerDao;
import com.fenvovel.scout.module.PhoneFlow;
import com.fenvovel.scout.module.preference.about.AboutActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** P18: About's title taps open the hidden settings menu, and its logger screen switches logcat logging. */
@RunWith(RobolectricTestRunner.class)
public class SecretKeysActivityTest {

    @After
    public void pauseScreens() {
        PhoneFlow.pauseScreens();
    }

    @Test
    public void tapsOnTheAboutTitlesCornersOpenTheMenu() throws Exception {
        PhoneFlow.grantAll();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        View title = about.findViewById(R.id.profile_titleLabel);
        title.layout(0, 0, 500, 100);
        float[][] corners = {{10, 10}, {490, 10}, {490, 90}, {10, 90}};
        for (int i = 0; i < corners.length; i++) {
            assertEquals(null, shadowOf(about).getNextStartedActivity());
            long now = SystemClock.uptimeMillis();
            title.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, corners[i][0], corners[i][1], 0));
        }
        assertEquals(SecretKeysActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void menuOpensTheLoggerScreen() {
        SecretKeysActivity keys = Robolectric.buildActivity(SecretKeysActivity.class).setup().get();
        PreferenceFragment menu = (PreferenceFragment) keys.getFragmentManager().findFragmentByTag("SecretKey");
        Preference logger = menu.findPreference(keys.getString(R.string.secret_key_logger_config));
        assertNotNull(logger);

        ListView list = menu.getView().findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == logger) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        Intent child = shadowOf(keys).getNextStartedActivity();
        assertEquals(SecretKeyLoggerActivity.class.getName(), child.getComponent().getClassName());

        ActivityController<SecretKeyLoggerActivity> loggerScreen = Robolectric.buildActivity(SecretKeyLoggerActivity.class, child).setup();
        boolean logCat = LoggerDao.getInstance().isLogCatEnabled();
        CheckBox logCatBox = loggerScreen.get().findViewById(R.id.enableLogger);
        assertEquals(logCat, logCatBox.isChecked());
        logCatBox.performClick();
        loggerScreen.get().onBackPressed();
        assertEquals(!logCat, LoggerDao.getInstance().isLogCatEnabled());
        LoggerDao.getInstance().setLogCatEnabled(logCat); // kept in the process: later tests find it as before
    }
}
