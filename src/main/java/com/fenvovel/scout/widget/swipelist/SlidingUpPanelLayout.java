package com.fenvovel.scout.widget.swipelist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.customview.widget.ViewDragHelper;

/**
 * A layout of two children: the content (first) and a pane (second) that the user slides up over
 * it. The pane rests collapsed (a strip at the bottom), anchored (at the anchor point, a fraction
 * of the way up) or expanded (over the whole layout); it can also be hidden.
 */
public class SlidingUpPanelLayout extends ViewGroup {

    /**
     * Where the pane rests.
     */
    public enum SlideState {
        COLLAPSED, EXPANDED, ANCHORED
    }

    /**
     * Hears the pane move and come to rest.
     */
    public interface PanelSlideListener {
        /**
         * slideOffset: 0 collapsed, 1 expanded.
         */
        void onPanelSlide(View panel, float slideOffset);

        void onPanelReleased(View panel);

        void onPanelCollapsed(View panel);

        void onPanelExpanded(View panel);

        void onPanelAnchored(View panel);
    }

    private static final int COLLAPSED_HEIGHT_DP = 68;

    private final int panelHeight;
    private final ViewDragHelper dragHelper;
    private final Paint coveredFadePaint = new Paint();
    private SlideState slideState = SlideState.COLLAPSED;
    private float slideOffset;
    private float anchorPoint = 1f;
    private int coveredFadeColor;
    private boolean isTransparent;
    private boolean enableDragViewTouchEvents;
    private boolean firstLayout = true;
    private PanelSlideListener panelSlideListener;

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        panelHeight = (int) (COLLAPSED_HEIGHT_DP * context.getResources().getDisplayMetrics().density + 0.5f);
        dragHelper = ViewDragHelper.create(this, 1f, new DragHelperCallback());
        setWillNotDraw(false);
    }

    public SlideState getSlideState() {
        return slideState;
    }

    /**
     * Moves the pane to the state (at once before the first layout, else sliding).
     */
    public void setSlideState(SlideState state) {
        slideState = state;
        if (firstLayout || getPane() == null) {
            slideOffset = offsetOf(state);
            requestLayout();
        } else {
            smoothSlideTo(offsetOf(state));
        }
    }

    /**
     * anchorPoint: the fraction of the way up (0 to 1) where the anchored pane rests.
     */
    public void setAnchorPoint(float anchorPoint) {
        if (anchorPoint > 0 && anchorPoint <= 1) {
            this.anchorPoint = anchorPoint;
        }
    }

    /**
     * The colour drawn over the content as the pane covers it.
     */
    public void setCoveredFadeColor(int color) {
        coveredFadeColor = color;
        invalidate();
    }

    /**
     * true: the content fills the layout under the pane; false: the content stops above the
     * collapsed pane.
     */
    public void setIsTransparent(boolean isTransparent) {
        this.isTransparent = isTransparent;
        requestLayout();
    }

    /**
     * true: the pane's own views get the touches that don't drag it.
     */
    public void setEnableDragViewTouchEvents(boolean enable) {
        enableDragViewTouchEvents = enable;
    }

    /**
     * true: the next layout puts the pane where its state says, without sliding.
     */
    public void setFirstLayout(boolean firstLayout) {
        this.firstLayout = firstLayout;
    }

    public void setPanelSlideListener(PanelSlideListener listener) {
        panelSlideListener = listener;
    }

    public boolean isPaneVisible() {
        View pane = getPane();
        return pane != null && pane.getVisibility() == View.VISIBLE;
    }

    public void showPane() {
        View pane = getPane();
        if (pane != null) {
            pane.setVisibility(View.VISIBLE);
            requestLayout();
        }
    }

    public void hidePane() {
        View pane = getPane();
        if (pane != null) {
            pane.setVisibility(View.GONE);
            requestLayout();
        }
    }

    public void collapsePane() {
        setSlideState(SlideState.COLLAPSED);
    }

    private View getPane() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    private float offsetOf(SlideState state) {
        switch (state) {
            case EXPANDED:
                return 1f;
            case ANCHORED:
                return anchorPoint;
            default:
                return 0f;
        }
    }

    private int slideRange() {
        return Math.max(getMeasuredHeight() - getPaddingTop() - getPaddingBottom() - panelHeight, 0);
    }

    private int topForOffset(float offset) {
        return getMeasuredHeight() - getPaddingBottom() - panelHeight - (int) (offset * slideRange());
    }

    private void smoothSlideTo(float offset) {
        View pane = getPane();
        if (dragHelper.smoothSlideViewTo(pane, pane.getLeft(), topForOffset(offset))) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int innerWidth = width - getPaddingLeft() - getPaddingRight();
        int innerHeight = height - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount() && i < 2; i++) {
            View child = getChildAt(i);
            int childHeight = i == 0 && !isTransparent && isPaneVisible() ? innerHeight - panelHeight : innerHeight;
            child.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(childHeight, 0), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View content = getChildAt(0);
        if (content != null) {
            content.layout(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + content.getMeasuredWidth(),
                    getPaddingTop() + content.getMeasuredHeight());
        }
        View pane = getPane();
        if (pane != null) {
            if (firstLayout || dragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE) {
                slideOffset = offsetOf(slideState);
            }
            int top = topForOffset(slideOffset);
            pane.layout(getPaddingLeft(), top, getPaddingLeft() + pane.getMeasuredWidth(), top + pane.getMeasuredHeight());
        }
        firstLayout = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || !isPaneVisible()) {
            return false;
        }
        return dragHelper.shouldInterceptTouchEvent(ev) || !enableDragViewTouchEvents && isOnPane(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || !isPaneVisible()) {
            return super.onTouchEvent(ev);
        }
        dragHelper.processTouchEvent(ev);
        return isOnPane(ev) || dragHelper.getViewDragState() != ViewDragHelper.STATE_IDLE;
    }

    private boolean isOnPane(MotionEvent ev) {
        View pane = getPane();
        return ev.getY() >= pane.getTop() && ev.getY() < pane.getBottom();
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result = super.drawChild(canvas, child, drawingTime);
        if (child == getChildAt(0) && isPaneVisible() && slideOffset > 0 && coveredFadeColor != 0) {
            int alpha = (int) (((coveredFadeColor >>> 24) & 0xff) * slideOffset);
            coveredFadePaint.setColor(alpha << 24 | (coveredFadeColor & 0xffffff));
            canvas.drawRect(child.getLeft(), child.getTop(), child.getRight(), getPane().getTop(), coveredFadePaint);
        }
        return result;
    }

    private class DragHelperCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == getPane();
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return Math.max(topForOffset(1f), Math.min(top, topForOffset(0f)));
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return slideRange();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            int range = slideRange();
            slideOffset = range == 0 ? 0 : (float) (topForOffset(0f) - top) / range;
            invalidate();
            if (panelSlideListener != null) {
                panelSlideListener.onPanelSlide(changedView, slideOffset);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // fling up or down goes to the next rest point that way; else to the nearest one
            float[] rests = {0f, anchorPoint, 1f};
            float target = rests[0];
            for (float rest : rests) {
                boolean better = yvel < 0 ? rest >= slideOffset && (target < slideOffset || rest < target)
                        : yvel > 0 ? rest <= slideOffset && (target > slideOffset || rest > target)
                        : Math.abs(rest - slideOffset) < Math.abs(target - slideOffset);
                if (better) {
                    target = rest;
                }
            }
            slideState = target == 0f ? SlideState.COLLAPSED : target == 1f ? SlideState.EXPANDED : SlideState.ANCHORED;
            dragHelper.settleCapturedViewAt(releasedChild.getLeft(), topForOffset(target));
            invalidate();
            if (panelSlideListener != null) {
                panelSlideListener.onPanelReleased(releasedChild);
            }
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state != ViewDragHelper.STATE_IDLE || panelSlideListener == null || getPane() == null) {
                return;
            }
            View pane = getPane();
            if (slideState == SlideState.EXPANDED) {
                panelSlideListener.onPanelExpanded(pane);
            } else if (slideState == SlideState.ANCHORED) {
                panelSlideListener.onPanelAnchored(pane);
            } else {
                panelSlideListener.onPanelCollapsed(pane);
            }
        }
    }
}
