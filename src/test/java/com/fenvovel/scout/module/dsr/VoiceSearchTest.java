package com.fenvovel.scout.module.dsr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.scout.module.PhoneFlow;
import com.fenvovel.scout.module.applinks.searchwidget.SearchWidgetLinkActivity;
import com.fenvovel.scout.module.login.signup.SignUpActivity;
import com.fenvovel.scout.module.login.signup.SignUpDialogActivity;
import com.fenvovel.scout.module.nav.routeplanning.RoutePlanningActivity;
import com.fenvovel.scout.module.place.list.PlaceListActivity;
import com.fenvovel.speech.recognition.Recognition;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * P9: "coffee" said after the voice link opened the voice search is recognised and searched, and the
 * place list shows the coffee places; "drive to Castro Market" plans the route to the place that the
 * speech server found for the words.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceSearchTest {

    @Rule
    public final PhoneFlow.Host phone = new PhoneFlow.Host();

    @After
    public void tearDown() {
        // the dashboard that the link opened keeps "launch voice search" for the process: a new one starts without it
        org.robolectric.util.ReflectionHelpers.setStaticField(
                com.fenvovel.scout.module.dashboard.DashboardActivity.class, "isLaunchDsr", false);
    }

    @Test
    public void spokenSearchOpensThePlaceList() throws Exception {
        SignUpDialogActivity signUp = PhoneFlow.open(new Intent(RuntimeEnvironment.getApplication(), SignUpDialogActivity.class)
                .putExtra("type", SignUpActivity.Types.anonymousSignUp.name()));
        PhoneFlow.runUntil(signUp::isFinishing);
        // The voice link (fenvovel://dsr) that the search widget and other apps send: splash, then
        // the dashboard, which opens the voice search.
        Intent link = new Intent("com.fenvovel.app.android.scout4cars.searchwidget.maitai.action")
                .setClass(RuntimeEnvironment.getApplication(), SearchWidgetLinkActivity.class)
                .putExtra("REQUEST_URI", "fenvovel://dsr?v=2.0");
        Intent next = PhoneFlow.nextStarted(PhoneFlow.open(link));
        while (!DsrActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = PhoneFlow.nextStarted(PhoneFlow.open(next));
        }

        phone.backend().hear("SEARCH", "coffee");
        final DsrActivity dsr = PhoneFlow.open(next);
        final TextView status = dsr.findViewById(R.id.dsrRecordContainer).findViewById(R.id.dsrStatusView);
        PhoneFlow.runUntil(() -> status.getText().length() > 0);
        assertEquals("Say an address or place", status.getText().toString());
        // The phone buzzes when it starts listening; the speaker talks a moment, then stops.
        final Vibrator buzzer = (Vibrator) dsr.getSystemService(Context.VIBRATOR_SERVICE);
        PhoneFlow.runUntil(() -> shadowOf(buzzer).getMilliseconds() > 0);
        Thread.sleep(200);
        Recognition.INSTANCE.stop();
        next = PhoneFlow.nextStarted(dsr);
        assertEquals("coffee", ((TextView) dsr.findViewById(R.id.dsrKeywordView)).getText().toString());
        assertEquals(PlaceListActivity.class.getName(), next.getComponent().getClassName());
        PlaceListActivity list = PhoneFlow.open(next);
        final ListView rows = list.findViewById(R.id.placeListListView);
        PhoneFlow.runUntil(() -> PhoneFlow.rowTexts(rows).contains("Blue Door Coffee"));
        assertEquals(5, PhoneFlow.rowsOf(rows, R.id.placeList0NormalItemBrandName).size());
    }

    @Test
    public void spokenDriveToPlansTheRoute() throws Exception {
        // The phone's fix: Union Square, San Francisco.
        PhoneFlow.locate(37.7880, -122.4075);
        phone.backend().hear("DRIVE", "Castro Market");
        DsrActivity dsr = PhoneFlow.open(new Intent(RuntimeEnvironment.getApplication(), DsrActivity.class));
        final Vibrator buzzer = (Vibrator) dsr.getSystemService(Context.VIBRATOR_SERVICE);
        PhoneFlow.runUntil(() -> shadowOf(buzzer).getMilliseconds() > 0);
        Thread.sleep(200);
        Recognition.INSTANCE.stop();
        Intent next = PhoneFlow.nextStarted(dsr);
        assertEquals(RoutePlanningActivity.class.getName(), next.getComponent().getClassName());

        RoutePlanningActivity planning = PhoneFlow.open(next);
        final View panel = planning.findViewById(R.id.routePlanningPortrait);
        PhoneFlow.runUntil(panel.findViewById(R.id.routePlanningDriveView)::isEnabled);
        // The stand-in's route from Union Square to Castro Market along its street grid: 3.4 mi.
        assertTrue(PhoneFlow.texts(panel).toString(), PhoneFlow.texts(panel).contains("3.4 mi"));
    }
}
