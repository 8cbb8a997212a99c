package com.fenvovel.scout.widget.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Opens or closes a view by its height (the map's parking card).
 */
public class ResizeAnimation extends Animation {

    private static final long DURATION = 300;

    private final View view;
    private final int fromHeight;
    private final int toHeight;

    private ResizeAnimation(View view, int fromHeight, int toHeight) {
        this.view = view;
        this.fromHeight = fromHeight;
        this.toHeight = toHeight;
        setDuration(DURATION);
    }

    /**
     * Shows the view and grows it from nothing to its full height; a fullHeight of 0 means the
     * height its content wants.
     */
    public static void verticalExpand(View view, int fullHeight) {
        if (fullHeight <= 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getWidth(), View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            fullHeight = view.getMeasuredHeight();
        }
        view.getLayoutParams().height = 0;
        view.setVisibility(View.VISIBLE);
        view.startAnimation(new ResizeAnimation(view, 0, fullHeight));
    }

    /**
     * Shrinks the view from its full height to nothing, then hides it.
     */
    public static void verticalCollapse(final View view, int fullHeight) {
        ResizeAnimation animation = new ResizeAnimation(view, fullHeight, 0);
        animation.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation a) {
            }

            @Override
            public void onAnimationEnd(Animation a) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation a) {
            }
        });
        view.startAnimation(animation);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        view.getLayoutParams().height = (int) (fromHeight + (toHeight - fromHeight) * interpolatedTime);
        view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
