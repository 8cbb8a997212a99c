package com.fenvovel.lahaina.core;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Calls back once a view has been measured.
 */
public final class ViewMeasureUtils {

    public interface OnMeasuredCallback {
        void onMeasured(View view, int width, int height);
    }

    private ViewMeasureUtils() {
    }

    /**
     * Calls back at once if the view already has a size, else before its next draw.
     */
    public static void waitForMeasure(final View view, final OnMeasuredCallback callback) {
        int width = view.getWidth();
        int height = view.getHeight();
        if (width > 0 && height > 0) {
            callback.onMeasured(view, width, height);
            return;
        }
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            private boolean called;

            @Override
            public boolean onPreDraw() {
                ViewTreeObserver observer = view.getViewTreeObserver();
                if (observer.isAlive()) {
                    observer.removeOnPreDrawListener(this);
                }
                // A view taken off the window before its first draw can no longer remove this
                // listener from the window's observer; it still calls back only once.
                if (!called) {
                    called = true;
                    callback.onMeasured(view, view.getWidth(), view.getHeight());
                }
                return true;
            }
        });
    }
}
