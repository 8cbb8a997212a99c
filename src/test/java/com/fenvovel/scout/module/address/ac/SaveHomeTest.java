package com.fenvovel.scout.module.address.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.scout.data.store.DashboardDao;
import com.fenvovel.scout.data.store.HomeWorkDao;
import com.fenvovel.scout.module.PhoneFlow;
import com.fenvovel.scout.module.dashboard.DashboardActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * P8: the dashboard's Home, with no home yet, captures the address typed; the stand-in finds it and
 * the dashboard shows it. An address that fits several places asks "Did you mean?".
 */
@RunWith(RobolectricTestRunner.class)
public class SaveHomeTest {

    @Rule
    public final PhoneFlow.Host phone = new PhoneFlow.Host();

    @Before
    public void setUp() throws Exception {
        // A new install has never refreshed its dashboard nor made a trip (an earlier test's app in
        // this process may have).
        DashboardDao.getInstance().setLastUpdated(0L);
        DashboardDao.getInstance().removeLastTripDest();
    }

    @Test
    public void homeTypedOnTheDashboardIsSavedAndShown() throws Exception {
        // The phone's fix: Union Square, San Francisco.
        PhoneFlow.locate(37.7880, -122.4075);
        DashboardActivity dashboard = PhoneFlow.open(new Intent(RuntimeEnvironment.getApplication(), DashboardActivity.class));
        dashboard.findViewById(R.id.dashboard0DriveHomeButtonPortrait).performClick();
        Intent capture = PhoneFlow.nextStarted(dashboard);
        assertEquals(AddressCaptureActivity.class.getName(), capture.getComponent().getClassName());

        AddressCaptureActivity activity = PhoneFlow.open(capture);
        TextView done = activity.findViewById(R.id.addressCaptureDoneButton);
        assertFalse(done.isEnabled());
        ((EditText) activity.findViewById(R.id.addressCaptureStreetView)).setText("4075 18th St");
        ((EditText) activity.findViewById(R.id.addressCaptureCityView)).setText("San Francisco");
        assertTrue(done.isEnabled());
        done.performClick();
        PhoneFlow.runUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("4075 18th St, San Francisco, CA 94114", HomeWorkDao.getInstance().getHomeAddress().getAddress().getFormattedAddress());

        shadowOf(dashboard).receiveResult(capture, Activity.RESULT_OK, shadowOf(activity).getResultIntent());
        // The dashboard asks the stand-in for the drive home: 5.4 km along the streets at 50 km/h.
        final TextView homeEta = dashboard.findViewById(R.id.dashboard0DriveHomeMainPortrait);
        PhoneFlow.runUntil(() -> "00:06".contentEquals(homeEta.getText()));
        assertEquals("00:06", homeEta.getText().toString());
    }

    @Test
    public void anAmbiguousAddressIsChosenFromTheList() throws Exception {
        PhoneFlow.locate(37.7880, -122.4075);
        DashboardActivity dashboard = PhoneFlow.open(new Intent(RuntimeEnvironment.getApplication(), DashboardActivity.class));
        dashboard.findViewById(R.id.dashboard0DriveHomeButtonPortrait).performClick();
        AddressCaptureActivity activity = PhoneFlow.open(PhoneFlow.nextStarted(dashboard));
        // A street without a house number: two places on it.
        ((EditText) activity.findViewById(R.id.addressCaptureStreetView)).setText("Mission St");
        ((EditText) activity.findViewById(R.id.addressCaptureCityView)).setText("San Francisco");
        activity.findViewById(R.id.addressCaptureDoneButton).performClick();
        Intent choices = PhoneFlow.nextStarted(activity);
        assertEquals(AddressCaptureListActivity.class.getName(), choices.getComponent().getClassName());

        AddressCaptureListActivity list = PhoneFlow.open(choices);
        ListView rows = list.findViewById(R.id.addressCaptureListView);
        assertEquals(Arrays.asList("833 Mission St, San Francisco, CA 94103", "2300 Mission St, San Francisco, CA 94110"),
                PhoneFlow.rowsOf(rows, R.id.addressCaptureList0ItemTextView));
        PhoneFlow.clickRow(rows, 1);
        assertTrue(list.isFinishing());
        shadowOf(activity).receiveResult(choices, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        PhoneFlow.runUntil(activity::isFinishing);
        assertEquals("2300 Mission St, San Francisco, CA 94110", HomeWorkDao.getInstance().getHomeAddress().getAddress().getFormattedAddress());
    }

    @Test
    public void anAddressNotFoundIsSaidAndNotSaved() throws Exception {
        DashboardActivity dashboard = PhoneFlow.open(new Intent(RuntimeEnvironment.getApplication(), DashboardActivity.class));
        dashboard.findViewById(R.id.dashboard0DriveHomeButtonPortrait).performClick();
        AddressCaptureActivity activity = PhoneFlow.open(PhoneFlow.nextStarted(dashboard));
        ((EditText) activity.findViewById(R.id.addressCaptureStreetView)).setText("1 Nowhere Rd");
        ((EditText) activity.findViewById(R.id.addressCaptureCityView)).setText("Atlantis");
        activity.findViewById(R.id.addressCaptureDoneButton).performClick();

        final String notFound = activity.getString(2131821398, "1 Nowhere Rd, Atlantis");
        PhoneFlow.runUntil(() -> notFound.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(notFound, ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertNull(HomeWorkDao.getInstance().getHomeAddress());
    }
}
