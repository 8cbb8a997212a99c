package com.fenvovel.scout.module.dsr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.scout.module.PhoneFlow;
import com.fenvovel.scout.module.dashboard.DashboardActivity;
import com.fenvovel.scout.module.place.list.PlaceListActivity;
import com.fenvovel.speech.recognition.Recognition;
import com.fenvovel.standin.StandInBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** P9: "coffee" said after the dashboard's voice button is recognised and searched, and the place list shows the coffee places. */
@RunWith(RobolectricTestRunner.class)
public class VoiceSearchTest {

    private StandInBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = PhoneFlow.startBackend();
        PhoneFlow.grantAll();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void spokenSearchOpensThePlaceList() throws Exception {
        DashboardActivity dashboard = PhoneFlow.open(new Intent(RuntimeEnvironment.getApplication(), DashboardActivity.class));
        dashboard.findViewById(R.id.commonOneboxDsrButton).performClick();
        Intent next = PhoneFlow.nextStarted(dashboard);
        assertEquals(DsrActivity.class.getName(), next.getComponent().getClassName());

        backend.hear("SEARCH", "coffee");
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
}
