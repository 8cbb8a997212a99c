package com.fenvovel.lahaina.screen;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.fenvovel.app.android.scout4cars.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * H9: the blocking pages, pushed through PageManager onto HUActivity on the HU display, show their
 * messages (end of subscription is what a car connection shows today).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HuScreensTest {

    @Test
    public void blockingPagesShowTheirMessages() throws Exception {
        HuHost host = new HuHost();
        host.showVideo();
        Application app = RuntimeEnvironment.getApplication();

        assertTrue(host.push("EndSubscription", null)
                .contains(app.getString(R.string.navsdk_subscription_sunset_message)));
        assertTrue(host.push("FtueWarning", null)
                .contains(app.getString(R.string.navsdk_ftue_warning_message)));
    }
}
