package com.fenvovel.scout.module.rating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.fenvovel.app.android.scout4cars.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The thanks popup at the end of the rating and feedback flow. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ThanksPopupActivityTest {

    @Test
    public void feedbackScopeThanksForTheFeedbackAndATapCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThanksPopupActivity.class).putExtra("scope_key", "feedback");
        ThanksPopupActivity activity = Robolectric.buildActivity(ThanksPopupActivity.class, intent).setup().get();
        TextView message = activity.findViewById(R.id.message_tv);
        assertEquals("Thanks for your feedback!", message.getText().toString());
        message.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void subscriptionScopeThanksForSubscribing() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThanksPopupActivity.class).putExtra("scope_key", "subscription");
        ThanksPopupActivity activity = Robolectric.buildActivity(ThanksPopupActivity.class, intent).setup().get();
        assertEquals("Thanks for subscribing!", ((TextView) activity.findViewById(R.id.message_tv)).getText().toString());
    }
}
