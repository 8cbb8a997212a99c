package com.fenvovel.scout.module.reportissue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.scout.module.PhoneFlow;
import com.fenvovel.standin.StandInBackend;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.TimeUnit;

/** P13: report an issue from the profile menu; the feedback reaches the user server. */
@RunWith(RobolectricTestRunner.class)
public class ReportIssueActivityTest {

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
    public void generalFeedbackIsSentToTheServer() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportIssueActivity.class)
                .putExtra("feedbackType", FeedbackType.PROFILE_MENU.getType());
        ReportIssueActivity report = Robolectric.buildActivity(ReportIssueActivity.class, intent).setup().get();
        RadioGroup answers = report.findViewById(R.id.radioGroup);
        assertEquals(5, answers.getChildCount());
        assertFalse(report.findViewById(R.id.submitButton).isEnabled());

        ((RadioButton) answers.getChildAt(0)).performClick();
        report.findViewById(R.id.submitButton).performClick();
        for (int i = 0; i < 100 && backend.feedback().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);

        JSONObject topic = backend.feedback().get(0).getJSONArray("feedback_topics").getJSONObject(0);
        assertEquals("General", topic.getString("topic"));
        assertEquals(report.getString(R.string.general_feedback1),
                topic.getJSONArray("feedback").getJSONObject(0).getJSONArray("answer_list").getString(0));
        AlertDialog submitted = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(report.getString(R.string.category_search_feedback_submitted), shadowOf(submitted).getMessage().toString());
        submitted.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(report.isFinishing());
        assertTrue(shadowOf(report).getResultIntent().getBooleanExtra("userLikedApp", false));
        assertEquals(Activity.RESULT_OK, shadowOf(report).getResultCode());
    }

    @Test
    public void anAnswerThatAsksForACommentKeepsSubmitOffUntilOneIsTyped() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportIssueActivity.class)
                .putExtra("feedbackType", FeedbackType.PROFILE_MENU.getType());
        ReportIssueActivity report = Robolectric.buildActivity(ReportIssueActivity.class, intent).setup().get();

        ((RadioButton) ((RadioGroup) report.findViewById(R.id.radioGroup)).getChildAt(1)).performClick();
        assertFalse(report.findViewById(R.id.submitButton).isEnabled());
        ((android.widget.EditText) report.findViewById(R.id.feedbackComment)).setText("The map is slow");
        assertTrue(report.findViewById(R.id.submitButton).isEnabled());
    }
}
