package com.fenvovel.scout.widget.swipelist;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * SwipeListView:
 * The swipe list view.
 */
public class SwipeListView extends ListView {
    /**
     * Item gained focus.
     */
    private SwipeListItem mFocusedItemView = null;

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Should be called when this is touched.
     * @param event The event we need to handle
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Hit-testing happens on DOWN only. The rest of the gesture goes to the same item.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Cleared first so a DOWN outside every child leaves no item focused.
            mFocusedItemView = null;
            int x = (int)event.getX();
            int y = (int)event.getY();

            int count = this.getChildCount();
            Rect rect = new Rect();
            for (int i = 0; i < count; i++) {
                View view = this.getChildAt(i);
                view.getHitRect(rect);
                if (rect.contains(x, y)) {
                    // Every child must be a SwipeListItem, or this cast throws.
                    mFocusedItemView = (SwipeListItem)view;
                    break;
                }
            }
        }

        //If the touch down occurred not at the sub views of ListView, then do nothing
        if (mFocusedItemView != null) {
            mFocusedItemView.onRequireTouchEvent(event);
        }
        // Still passed to the list so vertical scrolling and item clicks keep working.
        return super.onTouchEvent(event);
    }
}
