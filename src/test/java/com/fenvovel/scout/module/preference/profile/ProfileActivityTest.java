package com.fenvovel.scout.module.preference.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.scout.data.store.UserProfileDao;
import com.fenvovel.scout.module.PhoneFlow;
import com.fenvovel.scout.service.ServiceManager;
import com.fenvovel.user.vo.ListProfilesRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** P12: open the profile's general settings and change the units. */
@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

    /** The profile values stay cached in the process: later tests find the units as before. */
    @After
    public void unitsBack() {
        PhoneFlow.pauseScreens();
        UserProfileDao.getInstance().setUnitsType(UserProfileDao.UnitsType.imperial);
    }

    @Test
    public void generalSettingsChangeTheUnits() throws Exception {
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        clickRow(profile, R.string.pref_key_settings);
        Intent general = shadowOf(profile).getNextStartedActivity();
        ProfileActivity settings = Robolectric.buildActivity(ProfileActivity.class, general).setup().get();
        assertEquals("General", ((TextView) settings.findViewById(R.id.profile_titleLabel)).getText().toString());
        assertEquals("Miles", fragment(settings).findPreference(settings.getString(R.string.pref_key_units)).getSummary());

        clickRow(settings, R.string.pref_key_units);
        AlertDialog choices = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(choices).clickOnItem(1); // Kilometres
        // The list closes its dialog by a post to the dialog's window, which the host leaves queued
        // (a device runs it at once); closing the dialog hands the choice to the screen.
        choices.dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(UserProfileDao.UnitsType.metric, UserProfileDao.getInstance().getUnitsType());
        ListProfilesRequest stored = new ListProfilesRequest();
        stored.setKeyStartsWith(UserProfileDao.ProfileKeys.scout_general_units.name());
        assertEquals("metric", ServiceManager.getInstance().getUserService().listProfiles(stored).getProfiles().get(0).getValue());
    }

    private static PreferenceFragment fragment(Activity activity) {
        return (PreferenceFragment) activity.getFragmentManager().findFragmentByTag("profileFragmentTag");
    }

    /** Taps the row of the preference with that key, as a person taps a settings row. */
    private static void clickRow(Activity activity, int keyId) {
        ListView list = fragment(activity).getView().findViewById(android.R.id.list);
        String key = activity.getString(keyId);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        throw new AssertionError("no row " + key);
    }
}
