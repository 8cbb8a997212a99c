package uie.renretor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** H4: the HID knob manager stays behind its API-key check. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UMAApplicationActivityTest {

    /** A phone-side UMA activity as an app would write it. */
    public static class HostActivity extends UMAApplicationActivity {
    }

    @Test
    public void hidManagerNeedsTheRegisteredApiKey() {
        HostActivity activity = new HostActivity();
        try {
            activity.getUMAService(UMAApplicationActivity.UMA_HID_SERVICE);
            fail("HID manager handed out without an API key");
        } catch (UnsupportedOperationException expected) {
        }
        activity.setAPIKey("not-the-key");
        try {
            activity.getUMAService(UMAApplicationActivity.UMA_HID_SERVICE);
            fail("HID manager handed out for a wrong API key");
        } catch (UnsupportedOperationException expected) {
            assertEquals("Need to set API Key of UMAHIDManager.", expected.getMessage());
        }
    }
}
