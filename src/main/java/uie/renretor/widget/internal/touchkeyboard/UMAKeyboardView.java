package uie.renretor.widget.internal.touchkeyboard;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import uie.renretor.app.UMAPresentation;
import uie.renretor.view.UMAFocusManager;

/**
 * The touch keyboard shown on the HU. For the rotary knob each key of the current keyboard gets a
 * focusable {@link KeyView} laid over it in the parent frame, so the focus cursor can move from
 * key to key. Keys with an icon set by code (the layout selector) show that icon, and the pressed
 * one stays pressed. The translation key (code 62002) can be disabled.
 */
public class UMAKeyboardView extends KeyboardView {
    private static final int TRANSLATION_KEY = 62002;

    /** A focus target laid over one key. */
    public static class KeyView extends View {
        final Keyboard.Key key;

        KeyView(Context context, Keyboard.Key key) {
            super(context);
            this.key = key;
            setFocusable(true);
        }
    }

    private final SparseArray<Drawable> keyIcons = new SparseArray<>();
    private final List<KeyView> keyViews = new ArrayList<>();
    private boolean translationKeyEnabled = true;
    private UMAPresentation presentation;

    public UMAKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPresentation(UMAPresentation presentation) {
        this.presentation = presentation;
    }

    public void setTranslationKeyEnabled(boolean enabled) {
        translationKeyEnabled = enabled;
    }

    @Override
    public void setOnKeyboardActionListener(final OnKeyboardActionListener listener) {
        super.setOnKeyboardActionListener(new OnKeyboardActionListener() {
            @Override
            public void onPress(int primaryCode) {
                if (accepts(primaryCode)) listener.onPress(primaryCode);
            }

            @Override
            public void onRelease(int primaryCode) {
                if (accepts(primaryCode)) listener.onRelease(primaryCode);
            }

            @Override
            public void onKey(int primaryCode, int[] keyCodes) {
                if (accepts(primaryCode)) listener.onKey(primaryCode, keyCodes);
            }

            @Override
            public void onText(CharSequence text) {
                listener.onText(text);
            }

            @Override
            public void swipeLeft() {
                listener.swipeLeft();
            }

            @Override
            public void swipeRight() {
                listener.swipeRight();
            }

            @Override
            public void swipeDown() {
                listener.swipeDown();
            }

            @Override
            public void swipeUp() {
                listener.swipeUp();
            }
        });
    }

    private boolean accepts(int code) {
        return translationKeyEnabled || code != TRANSLATION_KEY;
    }

    @Override
    public void setKeyboard(Keyboard keyboard) {
        super.setKeyboard(keyboard);
        for (Keyboard.Key key : keyboard.getKeys()) {
            Drawable icon = key.codes.length > 0 ? keyIcons.get(key.codes[0]) : null;
            if (icon != null) {
                key.icon = icon;
            }
        }
        layoutKeyViews(keyboard);
        invalidateAllKeys();
    }

    public void setKeyIcon(int code, Drawable icon) {
        keyIcons.put(code, icon);
        Keyboard keyboard = getKeyboard();
        if (keyboard != null) {
            for (Keyboard.Key key : keyboard.getKeys()) {
                if (key.codes.length > 0 && key.codes[0] == code) {
                    key.icon = icon;
                }
            }
            invalidateAllKeys();
        }
    }

    /**
     * Shows the key with the code pressed; the other icon keys (the layout selector) are released.
     */
    public void setKeyPressed(int code) {
        Keyboard keyboard = getKeyboard();
        if (keyboard == null) {
            return;
        }
        for (Keyboard.Key key : keyboard.getKeys()) {
            if (key.codes.length == 0) {
                continue;
            }
            if (key.codes[0] == code) {
                key.pressed = true;
            } else if (keyIcons.get(key.codes[0]) != null) {
                key.pressed = false;
            }
        }
        invalidateAllKeys();
    }

    /**
     * Puts the focus cursor on the first key.
     */
    public void setFocus(UMAFocusManager focusManager) {
        if (!keyViews.isEmpty()) {
            focusManager.requestFocusForView(keyViews.get(0));
        } else {
            focusManager.requestFocusForView(this);
        }
    }

    private void layoutKeyViews(Keyboard keyboard) {
        ViewGroup parent = getParent() instanceof FrameLayout ? (ViewGroup) getParent() : null;
        for (KeyView v : keyViews) {
            if (v.getParent() != null) {
                ((ViewGroup) v.getParent()).removeView(v);
            }
        }
        keyViews.clear();
        if (parent == null) {
            return;
        }
        for (Keyboard.Key key : keyboard.getKeys()) {
            KeyView v = new KeyView(getContext(), key);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(key.width, key.height);
            lp.leftMargin = getPaddingLeft() + key.x;
            lp.topMargin = getPaddingTop() + key.y;
            parent.addView(v, lp);
            keyViews.add(v);
        }
    }
}
