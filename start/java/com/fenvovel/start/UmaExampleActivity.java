package com.fenvovel.start;

import android.os.Bundle;
import android.view.Display;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import uie.renretor.app.UMAApplicationActivity;
import uie.renretor.app.UMAKeyboardInputManager;
import uie.renretor.app.UMAPresentation;
import uie.renretor.service.UMABeepSoundManager;
import uie.renretor.service.UMATTSManager;
import uie.renretor.service.UMAWindowManager;

/**
 * An example screen written as an app would write one on the projection library: it extends
 * UMAApplicationActivity, which binds the projector service and makes the beep, TTS and HID
 * managers, and puts a text field on the HU display (once the HU's setup asks for projection). Its
 * buttons bring up the library's keyboards for that field (dial, touch, the HU's own). It sets no
 * HID API key, so the HID manager is refused as the library says. Not part of the app; the start
 * opens it:
 * {@code intent:component=com.fenvovel.app.android.scout4cars/com.fenvovel.start.UmaExampleActivity}
 */
public class UmaExampleActivity extends UMAApplicationActivity {

    private EditText field;
    private TextView typed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout screen = new LinearLayout(this);
        screen.setOrientation(LinearLayout.VERTICAL);
        UMABeepSoundManager beep = (UMABeepSoundManager) getUMAService(UMA_BEEP_SOUND_SERVICE);
        UMATTSManager tts = (UMATTSManager) getUMAService(UMA_TTS_SERVICE);
        screen.addView(text("Beep sound manager: " + (beep != null ? "given" : "none")));
        screen.addView(text("TTS manager: " + (tts != null ? "given" : "none")));
        String hid;
        try {
            hid = "given " + getUMAService(UMA_HID_SERVICE);
        } catch (UnsupportedOperationException e) {
            hid = "refused: " + e.getMessage();
        }
        screen.addView(text("HID manager: " + hid));
        screen.addView(button("Dial keyboard", () -> keyboard(UMAPresentation.KeyboardType.ROTARY_KEYBOARD)));
        screen.addView(button("Touch keyboard", () -> keyboard(UMAPresentation.KeyboardType.TOUCH_KEYBOARD)));
        screen.addView(button("HU keyboard", () -> keyboard(UMAPresentation.KeyboardType.HU_NATIVE_KEYBOARD)));
        typed = text("Typed: ");
        screen.addView(typed);
        setContentView(screen);
    }

    /** The presentation on the HU display: a text field to type a destination into. */
    @Override
    protected UMAPresentation onPresentationRequested(Display display) {
        return new UMAPresentation(this, display) {
            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                field = new EditText(getContext());
                field.setHint("Where to?");
                setContentView(field);
                // the library's windows on the HU display (status bar, dial keyboard) go over it
                ((UMAWindowManager) getUMAService(UMA_PRESENTATION_WINDOW_SERVICE)).attach(this);
            }
        };
    }

    /** Brings up that keyboard for the field on the HU display; what is typed comes back here. */
    private void keyboard(UMAPresentation.KeyboardType type) {
        UMAKeyboardInputManager keyboards = getKeyboardInputManager(null);
        if (keyboards == null || field == null) {
            typed.setText("Typed: (no HU display)");
            return;
        }
        keyboards.setTitle("Where to?");
        keyboards.setUMAKeyboardInputManagerListener(new UMAKeyboardInputManager.UMAKeyboardInputManagerListener() {
            @Override
            public void inputFinished(TextView inputView, String input) {
                typed.setText("Typed: " + input);
            }

            @Override
            public void inputError(TextView inputView, int errorCode, String errorText) {
                typed.setText("Typed: (" + errorText + ")");
            }
        });
        keyboards.initialize(field, type);
        keyboards.showKeyboard();
    }

    private TextView text(String words) {
        TextView view = new TextView(this);
        view.setText(words);
        return view;
    }

    private Button button(String words, Runnable action) {
        Button button = new Button(this);
        button.setText(words);
        button.setOnClickListener(v -> action.run());
        return button;
    }
}
