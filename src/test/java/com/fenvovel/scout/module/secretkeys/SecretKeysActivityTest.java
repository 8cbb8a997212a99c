package com.fenvovel.scout.module.secretkeys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.widget.CheckBox;
import android.widget.ListView;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.scout.data.store.LoggerDao;
import com.fenvovel.scout.module.PhoneFlow;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** P18: the hidden settings menu opens and its logger screen switches logcat logging. */
@RunWith(RobolectricTestRunner.class)
public class SecretKeysActivityTest {

    @After
    public void pauseScreens() {
        PhoneFlow.pauseScreens();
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
