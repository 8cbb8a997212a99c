package com.fenvovel.lahaina.screen;

import static org.junit.Assert.assertTrue;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.core.app.TnApplication;
import com.fenvovel.lahaina.model.WelcomeModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * H9: the welcome and blocking pages, pushed through PageManager onto HUActivity on the HU display, show their
 * messages (end of subscription is what a car connection shows today).
 */
@RunWith(RobolectricTestRunner.class)
public class HuScreensTest {

    @After
    public void pauseHu() throws Exception {
        HuHost.pauseShown();
    }

    @Test
    public void blockingPagesShowTheirMessages() {
        HuHost host = new HuHost().showVideo();

        assertTrue(host.push("EndSubscription", null)
                .contains(TnApplication.application.getString(R.string.navsdk_subscription_sunset_message)));
        assertTrue(host.push("FtueWarning", null)
                .contains(TnApplication.application.getString(R.string.navsdk_ftue_warning_message)));
        assertTrue(host.push("Welcome", new WelcomeModel())
                .contains(TnApplication.application.getString(R.string.hus_label_get_started)));
    }
}
