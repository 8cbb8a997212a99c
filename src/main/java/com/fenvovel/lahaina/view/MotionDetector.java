/*
 * A FrameLayout that passes the coordinates of every touch event it dispatches to a MotionViewer,
 * when one is set, before normal dispatch.
 */
package com.fenvovel.lahaina.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MotionDetector
    extends FrameLayout
{
    private MotionViewer viewer = null;

    public MotionDetector(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public MotionDetector(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        if (viewer != null)
        {
            // A new gesture clears earlier points; every event's point, in this view's
            // coordinates, is then added, and dispatch continues unchanged.
            if (ev.getAction() == MotionEvent.ACTION_DOWN)
            {
                viewer.clear();
            }
            viewer.addPoint(ev.getX(), ev.getY());
        }
        return super.dispatchTouchEvent(ev);
    }
}
