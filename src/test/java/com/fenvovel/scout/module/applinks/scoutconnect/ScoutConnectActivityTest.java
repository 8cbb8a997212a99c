package com.fenvovel.scout.module.applinks.scoutconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.scout.module.PhoneFlow;
import com.fenvovel.scout.module.login.signup.SignUpActivity;
import com.fenvovel.scout.module.login.signup.SignUpDialogActivity;
import com.fenvovel.scout.module.place.list.PlaceListActivity;
import com.fenvovel.scout.module.splash.SplashActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Map;

/**
 * P16: a fenvovel:// search link (the one the widget's coffee button sends) goes through
 * ScoutConnectActivity's MaiTai handling and the splash screen to the place list of its term.
 */
@RunWith(RobolectricTestRunner.class)
public class ScoutConnectActivityTest {

    @Rule
    public final PhoneFlow.Host phone = new PhoneFlow.Host();

    @Before
    public void setUp() throws Exception {
        final SignUpDialogActivity signUp = PhoneFlow.open(new Intent(RuntimeEnvironment.getApplication(), SignUpDialogActivity.class)
                .putExtra("type", SignUpActivity.Types.anonymousSignUp.name()));
        PhoneFlow.runUntil(signUp::isFinishing);
    }

    @Test
    public void searchLinkListsThePlacesOfItsTerm() throws Exception {
        ScoutConnectActivity link = PhoneFlow.open(new Intent(Intent.ACTION_VIEW,
                Uri.parse("fenvovel://search?v=2.0&namedAddr=CURRENT&term=coffee&c=cn&cb=fenvovel%2Fsearchwidget"))
                .setClass(RuntimeEnvironment.getApplication(), ScoutConnectActivity.class));
        Intent next = PhoneFlow.nextStarted(link);
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());

        next = PhoneFlow.nextStarted(PhoneFlow.open(next));
        assertEquals(PlaceListActivity.class.getName(), next.getComponent().getClassName());
        PlaceListActivity list = PhoneFlow.open(next);
        final ListView rows = list.findViewById(R.id.placeListListView);
        PhoneFlow.runUntil(() -> PhoneFlow.rowTexts(rows).contains("Blue Door Coffee"));
        assertEquals(Arrays.asList("Palo Alto Coffee Corner", "Mission Coffee Roasters", "Blue Door Coffee",
                "Harbor Espresso Bar", "Sunset Coffee House"), PhoneFlow.rowsOf(rows, R.id.placeList0NormalItemBrandName));
    }

    @Test
    public void linkOfUnknownVersionIsAnsweredWithItsStatus() throws Exception {
        ScoutConnectActivity link = PhoneFlow.open(new Intent(Intent.ACTION_VIEW, Uri.parse("fenvovel://map?v=9.9&ll=37.7,-122.4"))
                .setClass(RuntimeEnvironment.getApplication(), ScoutConnectActivity.class));
        assertTrue(link.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(link).getResultCode());
        Map<?, ?> response = (Map<?, ?>) shadowOf(link).getResultIntent().getSerializableExtra("com.fenvovel.maitai.response");
        assertEquals("5050", response.get("status"));
        assertNull(shadowOf(link).getNextStartedActivity());
    }
}
