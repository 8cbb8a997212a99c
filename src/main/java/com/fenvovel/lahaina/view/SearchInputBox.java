/*
 * An EditText that takes focus on any touch and turns a press inside its bounds into a click,
 * instead of using its usual text-editing touch handling.
 */
package com.fenvovel.lahaina.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

public class SearchInputBox extends EditText {
    public SearchInputBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Focus is requested on every touch event, moves and releases included, whenever the box
        // is not already focused.
        if (!isFocused()) {
            requestFocus();
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float x = event.getX();
                float y = event.getY();
                // A press outside 0..width by 0..height (for example, x = -3) falls through to
                // return false. Inside those bounds, callOnClick returns whether a click listener
                // ran.
                if (x < 0 || x > getWidth() || y < 0 || y > getHeight()) {
                    break;
                } else {
                    return callOnClick();
                }
        }

        // No event is passed to the superclass, so the field's own touch handling never runs;
        // every event other than a press inside the bounds reports false.
        return false;
    }
}
