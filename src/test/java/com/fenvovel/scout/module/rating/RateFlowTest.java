package com.fenvovel.scout.module.rating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;
import android.widget.TextView;

import com.fenvovel.app.android.scout4cars.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The rating flow's feedback screen: nothing is sent without a text, and the length limit is shown. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RateFlowTest {

    @Test
    public void feedbackIsNotSentWithoutATextAndWarnsAtTheLengthLimit() {
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        TextView info = activity.findViewById(R.id.info_text);
        activity.sendFeedBackClicked(null);
        assertEquals("Please enter your feedback.", info.getText().toString());
        assertFalse(activity.isFinishing());

        EditText text = activity.findViewById(R.id.feedback_ET);
        text.setText(new String(new char[300]).replace('\0', 'a'));
        assertEquals("Feedback can be at most 300 characters.", info.getText().toString());
        text.setText("The voice is too quiet");
        assertEquals("", info.getText().toString());
    }
}
