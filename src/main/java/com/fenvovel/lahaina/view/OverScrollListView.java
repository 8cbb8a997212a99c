/*
 * A ListView that reports overscroll to an optional listener. Its parent touch interception is
 * switched off whenever ScreenConfigManager reports the list as not touchable.
 */
package com.fenvovel.lahaina.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.fenvovel.lahaina.ScreenConfigManager;

public class OverScrollListView extends ListView {
    private OverScrollListener overscrollListener;

    public OverScrollListener getOverscrollListener() {
        return overscrollListener;
    }

    public void setOverscrollListener(OverScrollListener overscrollListener) {
        this.overscrollListener = overscrollListener;
    }

    public OverScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {


        // The listener sees each overscroll before the list applies it through super.
        if (overscrollListener != null) {
            overscrollListener.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        }

        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The singleton is checked on every event, so touchability can change mid-use. When it is
        // false, the list never steals a gesture from the child it started on.
        if (ScreenConfigManager.getInstance().isListTouchable()) {
            return super.onInterceptTouchEvent(ev);
        }
        return false;
    }

    /**
     * Package-private, so only classes in this package can implement or name it.
     */
    interface OverScrollListener {
        void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY);
    }
}
