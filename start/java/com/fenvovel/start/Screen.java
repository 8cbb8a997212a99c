package com.fenvovel.start;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

/**
 * What a person sees of the app and reaches with a finger: the windows the top screen shows (its
 * own, then its dialogs, menus and popups, bottom to top), the texts that are on screen and not
 * covered by a view drawn over them, and the view that a tap reaches.
 */
final class Screen {

    private Screen() {
    }

    /** The windows of an activity, bottom to top: its own, then the dialogs and popups it shows. */
    static List<View> windows(Activity activity) {
        List<View> windows = new ArrayList<>();
        View decor = activity.getWindow().getDecorView();
        windows.add(decor);
        // a window is the activity's when it was made in it or hangs on its window (a context menu's dialog)
        List<Object> tokens = new ArrayList<>(java.util.Arrays.asList(activity.getWindow().getAttributes().token, decor.getWindowToken()));
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            Object token = root.getLayoutParams() instanceof WindowManager.LayoutParams ? ((WindowManager.LayoutParams) root.getLayoutParams()).token : null;
            if (root != decor && root.getVisibility() == View.VISIBLE && (activityOf(root.getContext()) == activity || token != null && tokens.contains(token))) {
                windows.add(root);
                tokens.add(root.getWindowToken());
            }
        }
        return windows;
    }

    /** The windows a tap reaches, top first: a window that takes every touch hides those below it. */
    static List<View> touchable(Activity activity) {
        List<View> windows = windows(activity), reached = new ArrayList<>();
        for (int i = windows.size() - 1; i >= 0; i--) {
            int flags = flags(windows.get(i));
            if ((flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0) continue;
            reached.add(windows.get(i));
            if ((flags & WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL) == 0) break;
        }
        return reached;
    }

    /** "popup" for a panel that hangs on a view (a popup menu), else "dialog" (a context menu is one). */
    static String kind(View window) {
        int type = ((WindowManager.LayoutParams) window.getLayoutParams()).type;
        return type >= WindowManager.LayoutParams.FIRST_SUB_WINDOW && type <= WindowManager.LayoutParams.LAST_SUB_WINDOW
                && type != WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG ? "popup" : "dialog";
    }

    private static int flags(View window) {
        return window.getLayoutParams() instanceof WindowManager.LayoutParams
                ? ((WindowManager.LayoutParams) window.getLayoutParams()).flags : 0;
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    /** The texts of a window that are on screen and not covered, in order. */
    static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        for (View view : views(root, new ArrayList<>())) {
            if (!(view instanceof TextView) || !seen(root, view)) continue;
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) texts.add(text.toString());
            else if (view instanceof EditText && ((EditText) view).getHint() != null) texts.add("[" + ((EditText) view).getHint() + "]");
        }
        return texts;
    }

    /** Taps a view as a person would: the nearest pressable view around it, or a list row as its item. */
    static void click(View view) {
        while (!view.isClickable() && view.getParent() instanceof View && !(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        if (!view.isClickable() && view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
    }

    /** A view outside any window (a toast's, a notification's) laid out at a width, as tall as it needs. */
    static View laidOut(View view, int width) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return view;
    }

    /** A view on screen whose text, hint or id name is the key and that a tap reaches. */
    static View find(View root, String key) {
        View found = reached(root, key);
        if (found != null) return found;
        for (View view : views(root, new ArrayList<>())) { // on screen but under another view
            float[] p = matches(view, key) ? point(root, view) : null;
            // a word drawn on a button takes no touch itself: a tap on it goes on to the button
            if (p != null && seen(root, view)) return at(root, p[0], p[1], Screen::takesTouch);
            if (p != null) throw new IllegalArgumentException(key + " is under " + name(at(root, p[0], p[1], Screen::takesTouch)));
        }
        return null;
    }

    private static View reached(View root, String key) {
        for (View view : views(root, new ArrayList<>())) {
            if (matches(view, key) && reached(root, view)) return view;
        }
        return null;
    }

    /** Whether a tap at the view's middle reaches it: nothing that takes touches lies over it. */
    private static boolean reached(View root, View view) {
        float[] p = point(root, view);
        return p != null && related(at(root, p[0], p[1], Screen::takesTouch), view);
    }

    private static boolean seen(View root, View view) {
        float[] p = point(root, view);
        return p != null && related(at(root, p[0], p[1], Screen::draws), view);
    }

    /**
     * Scrolls the biggest list or scroll view on screen a page at a time, down and then up, until
     * the key is on screen; false if it is not in there. Each page is laid out by the frame.
     */
    static boolean scrollTo(View root, String key, Runnable frame) {
        View scroller = null;
        for (View view : views(root, new ArrayList<>())) {
            if ((view.canScrollVertically(1) || view.canScrollVertically(-1)) && point(root, view) != null
                    && (scroller == null || view.getWidth() * view.getHeight() > scroller.getWidth() * scroller.getHeight())) {
                scroller = view;
            }
        }
        for (int direction : new int[] {1, -1}) {
            for (int page = 0; page < 100 && scroller != null; page++) {
                if (reached(root, key) != null) return true;
                if (!scroller.canScrollVertically(direction)) break;
                int by = direction * scroller.getHeight() * 2 / 3;
                if (scroller instanceof AbsListView) ((AbsListView) scroller).scrollListBy(by);
                else scroller.scrollBy(0, by);
                frame.run();
            }
        }
        return reached(root, key) != null;
    }

    private static boolean matches(View view, String key) {
        if (view instanceof TextView && key.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof TextView && ((TextView) view).getHint() != null && key.contentEquals(((TextView) view).getHint())) return true;
        return key.equals(idName(view));
    }

    private static String idName(View view) {
        try {
            return view.getId() == View.NO_ID ? null : view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) { // an id made in code has no name
            return null;
        }
    }


    private static String name(View view) {
        if (view == null) return "nothing";
        String id = idName(view);
        return view.getClass().getSimpleName() + (id != null ? " " + id : "");
    }

    /** The views that are not hidden, as in the tree. */
    private static List<View> views(View view, List<View> out) {
        if (view.getVisibility() != View.VISIBLE) return out;
        out.add(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            views(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    /** The middle of a view in the window, or null if it is off screen, clipped away, hidden or clear. */
    private static float[] point(View root, View view) {
        if (view.getWidth() == 0 || view.getHeight() == 0) return null;
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        for (View v = view; v != root; v = (View) v.getParent()) {
            if (!(v.getParent() instanceof View) || v.getVisibility() != View.VISIBLE || v.getAlpha() <= 0) return null;
            View parent = (View) v.getParent();
            x += v.getLeft() + v.getTranslationX() - parent.getScrollX();
            y += v.getTop() + v.getTranslationY() - parent.getScrollY();
            if (x < 0 || y < 0 || x >= parent.getWidth() || y >= parent.getHeight()) return null;
        }
        return new float[] {x, y};
    }

    /** The topmost view at a point (in the view's own coordinates) that the test stops at. */
    private static View at(View view, float x, float y, Predicate<View> stops) {
        if (view.getVisibility() != View.VISIBLE || view.getAlpha() <= 0
                || x < 0 || y < 0 || x >= view.getWidth() || y >= view.getHeight()) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            List<View> drawn = new ArrayList<>();
            for (int i = 0; i < group.getChildCount(); i++) drawn.add(group.getChildAt(i)); // drawn in order, then by elevation
            drawn.sort(Comparator.comparing(View::getZ));
            for (int i = drawn.size() - 1; i >= 0; i--) {
                View child = drawn.get(i);
                View found = at(child, x + group.getScrollX() - child.getLeft() - child.getTranslationX(),
                        y + group.getScrollY() - child.getTop() - child.getTranslationY(), stops);
                if (found != null) return found;
            }
        }
        return stops.test(view) ? view : null;
    }

    /** Null (nothing there), the view, one inside it or one it lies in. */
    private static boolean related(View hit, View view) {
        return hit == null || within(hit, view) || within(view, hit);
    }

    private static boolean within(View view, View outer) {
        for (Object v = view; v instanceof View; v = ((View) v).getParent()) {
            if (v == outer) return true;
        }
        return false;
    }

    private static boolean takesTouch(View view) {
        return view.isClickable() || view.isLongClickable();
    }

    /** Whether a view paints something at its place: a background, a text, an image or its own drawing. */
    private static boolean draws(View view) {
        Drawable background = view.getBackground() == null ? null : view.getBackground().getCurrent();
        if (background instanceof RippleDrawable) { // a ripple shows only while pressed, unless it has a layer
            RippleDrawable ripple = (RippleDrawable) background;
            for (int i = 0; i < ripple.getNumberOfLayers(); i++) {
                if (ripple.getId(i) != android.R.id.mask) return true;
            }
        } else if (background != null && background.getOpacity() != PixelFormat.TRANSPARENT) {
            return true;
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText().length() > 0 || ((TextView) view).getHint() != null && ((TextView) view).getHint().length() > 0;
        }
        if (view instanceof ImageView) return ((ImageView) view).getDrawable() != null;
        return !(view instanceof ViewGroup) && view.getClass() != View.class;
    }
}
