package com.fenvovel.scout.widget.swipelist;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.fenvovel.app.android.scout4cars.R;

/**
 * SwipeListItem:
 * The Swipe list item.
 *
 */
public class SwipeListItem extends LinearLayout {
    /**
     * Receiver for the swipe.
     */
    public interface OnSwipeListener {
        /**
         * Notify the receiver with the swipe state.
         * @param view The swipe view.
         * @param status The swipe state.
         */
        public void onSwipe(final View view, final int status);
    }

    private Scroller mScroller;
    private OnSwipeListener mOnSwipeListener;
    /**
     * 0 means not measured yet. getHolderWidth caches the first nonzero value.
     */
    private int mHolderWidth = 0;
    private int mLastX = 0;
    private int mLastY = 0;
	private int swipeBackViewId;
    private boolean isSwipeEnable = true;

    /**
     * Set swipe enable to true or false.
     *
     * @param isSwipeEnable Flag to indicate whether need swipe.
     */
    public void setSwipeEnable(boolean isSwipeEnable) {
        this.isSwipeEnable = isSwipeEnable;
    }

    public SwipeListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }
	
	private void initView(AttributeSet attrs) {
		Context context = getContext();
        mScroller = new Scroller(context);

        if (attrs != null) {
        	TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SwipeListItem);
        	if (array != null) {
    	    	// Index 0 is the first attribute of the SwipeListItem styleable. If it is absent
    	    	// the id stays 0.
    	    	this.swipeBackViewId = array.getResourceId(0, 0);
    	    	array.recycle();
        	}
        }
        
        // Every item needs a swipe-back view id, or construction fails.
        if (this.swipeBackViewId == 0) {
        	throw new RuntimeException("You forgot the attribute of swipeBackView.");
        }
	}
	
    /**
     * Set the swipe receiver.
     */
    public void setOnSwipeListener(OnSwipeListener listener) {
        this.mOnSwipeListener = listener;
    }

    /**
     * Shrink the view.
     */
    public void shrink() {
        // Skipped at 0 to avoid starting an empty scroll animation.
        if(getScrollX() != 0) {
            this.smoothScrollTo(0, 0);
        }
    }

    /**
     * Function to handle the required event from SwipeListView.
     * Handle the Touch event.
     * @param event The MotionEvent we need to handle.
     */
    public void onRequireTouchEvent(MotionEvent event) {
        int x = (int)event.getX();
        int y = (int)event.getY();

        int scrollX = getScrollX();
        //If is not swipe able, do nothing.
        if (!isSwipeEnable) {
            return;
        }
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //Touch down start scroll
            	if (!mScroller.isFinished()) {
            		mScroller.abortAnimation();
            	}
                if (mOnSwipeListener != null) {
                    //have grabbed focus
                    mOnSwipeListener.onSwipe(this, 1);
                }
                break;
            case MotionEvent.ACTION_MOVE: {
                int dx = x - mLastX;
                int dy = y - mLastY;
                // Scrolls only on a clearly horizontal move: dx 10 with dy 4 scrolls, but with dy
                // 6 it does not.
                if (Math.abs(dx) >= Math.abs(dy) * 2) {
                    // Dragging left (negative dx) raises scrollX and reveals the hidden view. The
                    // offset is kept between 0 and the holder width.
                    int newScrollX = scrollX - dx;
                    if (dx != 0) {
                        if (newScrollX < 0) {
                            newScrollX = 0;
                        } else if (newScrollX > getHolderWidth()) {
                            newScrollX = getHolderWidth();
                        }
                        this.scrollTo(newScrollX, 0);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                // 滑动时松开手指, 根据当前滑动位置确定是展开或者收缩
                int newScrollX = 0;
                // Snaps open only past 75% of the holder width. For example, a holder of 200 needs
                // scrollX above 150.
                if ((scrollX - getHolderWidth() * 0.75) > 0) {
                    newScrollX = getHolderWidth();
                }
                this.smoothScrollTo(newScrollX, 0);
                if (mOnSwipeListener != null) {
                    mOnSwipeListener.onSwipe(this, newScrollX == 0 ? 0:2);
                }
            }
        }
        // Recorded after every action, including DOWN, so the first MOVE delta is measured from
        // the touch-down point.
        mLastX = x;
        mLastY = y;
    }

    /**
     * Scroll the view to the expect position.
     * Slide the hidden view show out or disappear.
     * @param newScrollX The expect x value to scroll.
     * @param newScrollY The expect y value to scroll.
     */
    private void smoothScrollTo(int newScrollX, int newScrollY) {
        int dx = newScrollX - getScrollX();
        // The duration is 3 ms per pixel, so 200 px takes 600 ms.
        mScroller.startScroll(getScrollX(), 0, dx, 0, Math.abs(dx) * 3);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Keeps stepping the animation each frame until the scroller finishes.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }

    /**
     * Get the width of the hidden menu.
     * @return the width of the hidden menu.
     */
    private int getHolderWidth() {
    	// Before layout this returns 0 and tries again on the next call.
    	if (this.mHolderWidth == 0) {
        	View swipeBackView = this.findViewById(this.swipeBackViewId);
    		this.mHolderWidth = swipeBackView.getMeasuredWidth();
    	}
        return this.mHolderWidth;
    }
}
