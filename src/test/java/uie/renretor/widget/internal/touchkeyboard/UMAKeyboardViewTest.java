package uie.renretor.widget.internal.touchkeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.inputmethodservice.KeyboardView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import uie.renretor.R;
import uie.renretor.view.UMAFocusManager;

/** H4: the dial moves the focus over the HU keyboard's keys and a press types the focused key. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UMAKeyboardViewTest {

    @Test
    public void dialMovesFocusOverKeysAndPressTypesTheFocusedKey() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout frame = new FrameLayout(activity);
        UMAKeyboardView keyboardView = new UMAKeyboardView(activity, null);
        frame.addView(keyboardView, new FrameLayout.LayoutParams(800, 480));
        activity.setContentView(frame);
        final List<Integer> typed = new ArrayList<Integer>();
        keyboardView.setOnKeyboardActionListener(new Recorder(typed));
        keyboardView.setKeyboard(new NavigableKeyboard(activity, R.xml.qwerty_lower, 0, 800, 480));
        frame.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        frame.layout(0, 0, 800, 480);

        UMAFocusManager focusManager = new UMAFocusManager(activity);
        assertTrue(focusManager.setFocusRoot(frame));
        keyboardView.setFocus(focusManager);
        assertEquals('q', keyOf(focusManager.getCurrentFocus()));
        // the dial pushed right twice, then down
        assertTrue(focusManager.moveFocus(1, View.FOCUS_RIGHT));
        assertTrue(focusManager.moveFocus(1, View.FOCUS_RIGHT));
        assertEquals('e', keyOf(focusManager.getCurrentFocus()));
        assertTrue(focusManager.moveFocus(1, View.FOCUS_DOWN));
        assertEquals('d', keyOf(focusManager.getCurrentFocus()));

        View focused = focusManager.getCurrentFocus();
        float x = focused.getX() + focused.getWidth() / 2;
        float y = focused.getY() + focused.getHeight() / 2;
        long down = SystemClock.uptimeMillis();
        keyboardView.onTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        keyboardView.onTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
        assertEquals(Integer.valueOf('d'), typed.get(typed.size() - 1));
    }

    @Test
    public void dialTurnedWhileTheOnlyKeyIsHiddenLeavesTheFocusAlone() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout frame = new FrameLayout(activity);
        // counts the focus walk's looks at the key once the dial turns: a walk that never ends fails
        final int[] looks = {-1};
        View key = new View(activity) {
            @Override
            public int getVisibility() {
                if (looks[0] >= 0 && ++looks[0] > 1000) throw new AssertionError("the focus walk does not end");
                return super.getVisibility();
            }
        };
        key.setFocusable(true);
        frame.addView(key, new FrameLayout.LayoutParams(100, 100));
        activity.setContentView(frame);
        UMAFocusManager focusManager = new UMAFocusManager(activity);
        assertTrue(focusManager.setFocusRoot(frame));
        key.setVisibility(View.INVISIBLE);

        looks[0] = 0;
        assertTrue(focusManager.moveFocus(1, View.FOCUS_FORWARD));
        assertTrue(focusManager.moveFocus(1, View.FOCUS_BACKWARD));
        assertEquals(null, focusManager.getCurrentFocus());
    }

    private static char keyOf(View view) {
        return (char) ((UMAKeyboardView.KeyView) view).key.codes[0];
    }

    private static class Recorder implements KeyboardView.OnKeyboardActionListener {
        private final List<Integer> typed;

        Recorder(List<Integer> typed) {
            this.typed = typed;
        }

        @Override public void onKey(int primaryCode, int[] keyCodes) { typed.add(primaryCode); }
        @Override public void onPress(int primaryCode) { }
        @Override public void onRelease(int primaryCode) { }
        @Override public void onText(CharSequence text) { }
        @Override public void swipeLeft() { }
        @Override public void swipeRight() { }
        @Override public void swipeDown() { }
        @Override public void swipeUp() { }
    }
}
