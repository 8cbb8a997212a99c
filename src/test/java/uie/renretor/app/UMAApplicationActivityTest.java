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

    /** A presentation on an 800x480 HU display with the touch keyboard up for its one field. */
    private static UMAPresentation touchKeyboardUpOnTheHuDisplay() {
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        int id = org.robolectric.shadows.ShadowDisplayManager.addDisplay("w800dp-h480dp");
        android.view.Display display = ((android.hardware.display.DisplayManager) app.getSystemService(android.content.Context.DISPLAY_SERVICE)).getDisplay(id);
        UMAPresentation presentation = new UMAPresentation(app, display);
        android.widget.EditText field = new android.widget.EditText(presentation.getContext());
        presentation.setContentView(field);
        presentation.show();
        presentation.registerEditFieldForKeyboard(field);
        presentation.showKeyboard(field);
        return presentation;
    }

    @Test
    public void touchKeyboardComesUpForAFieldOnTheHuDisplay() {
        UMAPresentation presentation = touchKeyboardUpOnTheHuDisplay();
        android.view.View keys = presentation.getWindow().getDecorView().findViewById(uie.renretor.R.id.keyboardview);
        assertEquals(android.view.View.VISIBLE, keys.getVisibility());
        presentation.dismiss();
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void touchKeyboardTextScalesWithTheScreenHeightOnly() {
        UMAPresentation presentation = touchKeyboardUpOnTheHuDisplay();
        android.widget.TextView editor = presentation.getWindow().getDecorView().findViewById(uie.renretor.R.id.uma_keyboard_editor);
        android.widget.TextView asLaidOut = presentation.getLayoutInflater().inflate(uie.renretor.R.layout.keyboard_layout, null)
                .findViewById(uie.renretor.R.id.uma_keyboard_editor);
        int screenHeight = presentation.getContext().getResources().getDisplayMetrics().heightPixels;
        assertEquals(asLaidOut.getTextSize() * screenHeight / 480, editor.getTextSize(), 0.5f);
        presentation.dismiss();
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
