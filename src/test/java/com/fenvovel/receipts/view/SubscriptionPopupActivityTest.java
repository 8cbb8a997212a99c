package com.fenvovel.receipts.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.scout.module.PhoneFlow;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** P20: the subscription popup as the application starts it; billing answers unpaid here. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionPopupActivityTest {

    @After
    public void pauseScreens() {
        PhoneFlow.pauseScreens();
    }

    @Test
    public void popupOffersTheSubscriptionAndAnUnpaidPurchaseKeepsItOpen() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        com.fenvovel.scout.module.PhoneFlow.grantAll();
        Intent intent = new Intent(app, SubscriptionPopupActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SubscriptionPopupActivity popup = Robolectric.buildActivity(SubscriptionPopupActivity.class, intent).setup().get();

        String title = ((TextView) popup.findViewById(R.id.title_tv)).getText().toString();
        assertTrue(title, title.startsWith("Your free trial"));
        Button subscribe = popup.findViewById(R.id.main_action_button);
        assertTrue(subscribe.getText().toString(), subscribe.getText().toString().startsWith("Subscribe for"));

        subscribe.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(popup.isFinishing());
        assertNull(shadowOf(popup).getNextStartedActivity());

        popup.findViewById(R.id.second_action_button).performClick();
        assertTrue(popup.isFinishing());
    }
}
