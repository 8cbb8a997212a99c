/*
 * Keeps a cursor view, plus an optional translucent highlight, over whichever view is focused
 * inside a chosen focus root, and moves that focus on request. setFocusRoot must come first: it
 * attaches cursor and highlight to the root's top-level view and collects the root's focusables.
 * moveFocus walks those focusables linearly, asks FocusFinder for arrow directions, or hands
 * ListView and GridView roots to adapter-position logic that scrolls the target toward the middle.
 * Each accepted move ends in onGlobalFocusChanged, which records currentFocus, moves the cursor
 * and repositions the highlight; pushState and popState save and restore root and focus together.
 */
package uie.renretor.view;

import android.content.Context;
import android.graphics.Point;
import android.os.Looper;
import android.view.FocusFinder;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import uie.renretor.R;
import uie.renretor.service.UMAWindowManager;
import app.renretor.util.AppLog;

/**
 * A helper class, whose objects manage the RenreTor cursor displaying (moving it on the screen as the focus changes)
 */
public class UMAFocusManager implements ViewTreeObserver.OnGlobalFocusChangeListener {

    /**
     * The constructor builds the cursor's initial padding from this pair (width as x, height as
     * y); setPadding replaces it per instance.
     */
    private static int screenHeight;
    private static int screenWidth;
    /**
     * Overlay inset 14 px inside the focused view; stays GONE until setHighlight(true).
     */
    private View highlight;
    private FrameLayout background;

    /**
     * Cursor whose FrameLayout margins and size place it over a target; followView either jumps or
     * animates it there.
     */
    private static class FocusCursor extends View {

        /**
         * Interpolates the cursor's margins and size from where it is now to the target view's
         * location and padded size. As an inner class of FocusCursor, the getLayoutParams and
         * getRootView calls below refer to the cursor itself.
         */
        private class CursorMoveAnimation extends Animation {
            private int[] fromPosition = new int[2];
            private int[] targetPosition = new int[2];
            private int[] fromSize = new int[2];
            private int[] targetSize = new int[2];
            private View target;

            public CursorMoveAnimation(View target, View view) {
                this.target = target;
                if (getLayoutParams() instanceof FrameLayout.LayoutParams) {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
                    if (params != null) {
                        fromPosition[0] = params.leftMargin;
                        fromPosition[1] = params.topMargin;
                    }
                }
                view.getLocationOnScreen(targetPosition);
                int[] winLocation = new int[2];
                view.getLocationInWindow(winLocation);
                // screen and window coordinates differ: use the window ones, minus the root padding
                if(targetPosition[0] != winLocation[0] && targetPosition[1] != winLocation[1]) {
                    int x, y;
                    // The cursor's own root view supplies the padding that is subtracted. The
                    // adjustment runs only when both x and y differ, so an offset on one axis
                    // alone keeps the screen coordinates.
                    View root = getRootView();
                    x = root.getPaddingLeft();
                    y = root.getPaddingTop();
                    targetPosition[0] = winLocation[0] - x;
                    targetPosition[1] = winLocation[1] - y;
                }

                // Starts from the cursor's measured size and ends at the target's measured size
                // plus the padding Point; e.g. a 200x80 view with padding (10, 10) gives 210x90.
                fromSize[0] = this.target.getMeasuredWidth();
                fromSize[1] = this.target.getMeasuredHeight();
                targetSize[0] = view.getMeasuredWidth() + padding.x;
                targetSize[1] = view.getMeasuredHeight() + padding.y;
                // Runs linearly over 180 ms; fillAfter keeps the last frame applied until
                // followView's listener clears the animation.
                setInterpolator(new LinearInterpolator());
                setFillAfter(true);
                setDuration(180);
            }

            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Each frame blends linearly: a left margin going from 100 to 300 at
                // interpolatedTime 0.5 gives 200, and width and height blend the same way.
                int posX = (int) (fromPosition[0] + (targetPosition[0] - fromPosition[0])
                        * interpolatedTime);
                int posY = (int) (fromPosition[1] + (targetPosition[1] - fromPosition[1])
                        * interpolatedTime);

                int width = (int) (fromSize[0] + (targetSize[0] - fromSize[0])
                        * interpolatedTime);
                int height = (int) (fromSize[1] + (targetSize[1] - fromSize[1])
                        * interpolatedTime);

                // Writes the frame straight into the cursor's layout params and relays it out, so
                // the end state stays in the layout even after the animation is cleared.
                if (target.getLayoutParams() != null) {
                    target.getLayoutParams().width = width;
                    target.getLayoutParams().height = height;
                    ((FrameLayout.LayoutParams) target.getLayoutParams()).leftMargin = posX;
                    ((FrameLayout.LayoutParams) target.getLayoutParams()).topMargin = posY;
                }

                target.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        }

        private Point padding;

        /**
         * Starts at 0x0; the first followView call that finds it unmeasured sizes and places it
         * without animating.
         */
        public FocusCursor(Context context, Point padding) {
            super(context);
            this.padding = padding;
            setBackgroundResource(R.drawable.cursor);
            setLayoutParams(new FrameLayout.LayoutParams(0, 0));
        }

        public void setCursorPadding(Point padding) {
            this.padding = padding;
        }

        /**
         * Posting to the target view's queue runs the move after pending layout, so measured sizes
         * and screen locations are current.
         */
        public void followView(final View view) {

            view.post(new Runnable() {
                @Override
                public void run() {
                    // A cursor with zero measured height, or one that is not VISIBLE, is placed
                    // directly rather than animated.
                    boolean isLaidOut = getMeasuredHeight() != 0;
                    if (isLaidOut && getVisibility() == View.VISIBLE) {
                        CursorMoveAnimation anim = new CursorMoveAnimation(FocusCursor.this, view);
                        anim.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // Detaches the finished animation; the params written by the last
                                // frame keep the cursor in place.
                                FocusCursor.this.clearAnimation();
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }

                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                        });
                        startAnimation(anim);
                    } else {
                        // The direct placement uses plain screen coordinates, without the window
                        // adjustment the animation applies.
                        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                                view.getMeasuredWidth() + padding.x,
                                view.getMeasuredHeight() + padding.y);
                        int[] location = new int[2];
                        view.getLocationOnScreen(location);
                        lp.leftMargin = location[0];
                        lp.topMargin = location[1];
                        setLayoutParams(lp);
                        requestLayout();
                    }
                }
            });
        }

    }

    //nullable
    private View currentFocus;
    //the focusables from a focus root
    private ArrayList<View> focusables = new ArrayList<View>();
    //nullable
    private ViewGroup focusRoot;
    //our cursor view;
    private FocusCursor cursor;
    //the last position index the user selected
    private int lastPosition;
    /**
     * Each entry is a two-element list written by pushState and read by popState: focus root at
     * index 0, focused view at index 1.
     */
    private Stack<List<Object>> stateStack = new Stack<List<Object>>();
    private FocusFinder ff;

    /**
     * Cursor and highlight start out sharing one 0x0 params object; updateHighlight and the
     * cursor's direct placement later give each its own.
     */
    public UMAFocusManager(Context context) {
        ff = FocusFinder.getInstance();
        cursor = new FocusCursor(context, new Point(screenWidth, screenHeight));
        highlight = new FrameLayout(context);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(0, 0);
        cursor.setLayoutParams(lp );
        highlight.setLayoutParams(lp );
        highlight.setBackgroundColor(0x33FFFFFF);
        highlight.setVisibility(View.GONE);

        background = new FrameLayout(context);
        background.setBackgroundColor(0);
        background.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

    }

    /**
     * Only stores the padding; it applies from the cursor's next followView, and the current
     * cursor size is not recomputed.
     */
    public void setPadding(Point padding) {
        this.cursor.setCursorPadding(padding);
    }

    /**
     * Retrieves the focused view.
     */
    public View getCurrentFocus() {
        return currentFocus;
    }

    /**
     * Returns the root of the system's focus
     */
    public View getFocusRoot() {
        return focusRoot;
    }

    /**
     * Sets the root of the focus for moving the focus (or requesting it)
     * around
     *
     * @param root the focus root
     * @return true if the focus root was set, false otherwise
     */
    public boolean setFocusRoot(ViewGroup root) {
        if (root == null) {
            AppLog.warn("A root view must not be null");
            return false;
        }
        // Stops any cursor move still in progress before the cursor is detached.
        cursor.clearAnimation();
        // Both overlays leave their old parent first, because a view that already has a parent
        // cannot be added to another ViewGroup.
        if (cursor.getParent() != null)
            ((ViewGroup) cursor.getParent()).removeView(cursor);
        if (highlight.getParent() != null)
            ((ViewGroup) highlight.getParent()).removeView(highlight);
        WindowManager.LayoutParams wmlp;
        // Both overlays are appended after the existing children of the root's top-level view.
        if (root.getRootView() != null) {
            wmlp = new WindowManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            ((ViewGroup) root.getRootView()).addView(cursor);
            ((ViewGroup) root.getRootView()).addView(highlight);
        }
        // Focus state starts over. The list and grid code also call this method to re-collect
        // focusables after scrolling, then set currentFocus and lastPosition again.
        currentFocus = null;
        lastPosition = 0;
        focusables.clear();
        focusRoot = root;
        // FOCUS_FORWARD gives the order moveFocus walks; FOCUSABLES_ALL collects every focusable,
        // not only those focusable in touch mode.
        focusRoot.addFocusables(focusables, View.FOCUS_FORWARD, View.FOCUSABLES_ALL);
        return true;
    }

    /**
     * Sets the cursor visibility
     *
     * @param visibility one of VISIBLE, INVISIBLE or GONE - see {@link View}'s visibility constants
     */
    public void setVisibility(int visibility) {
        // Hiding also stops any cursor move in progress.
        if (visibility == View.INVISIBLE || visibility == View.GONE)
            cursor.clearAnimation();
        cursor.setVisibility(visibility);
    }

    /**
     * Set highlight, which is a semi-transparent white rectangle over the focused view
     */
    public void setHighlight(boolean on) {
        if (on)
            highlight.setVisibility(View.VISIBLE);
        else
            highlight.setVisibility(View.GONE);
    }

    /**
     * Requests focus for the view specified.
     * The view must be focusable.
     */
    public boolean requestFocusForView(View view) {
        // A null view passes this check. List and grid roots reject it below; other roots return
        // false after the focusables lookup.
        if (view != null && !view.isFocusable())
            return false;
        if (focusRoot instanceof ListView || focusRoot instanceof GridView) {
            // A row whose top is at or above the list's top edge (top <= 0) is refused as well,
            // e.g. the first row of a list scrolled fully up.
            if (view == null || view.getTop() <= 0) {
                AppLog.warn("Request view is null");
                return false;
            }

            final AbsListView absListView = (AbsListView) focusRoot;
            final int position = absListView.getPositionForView(view);
            // Rows are focused directly rather than selected by the list. A click on the focused
            // row is therefore forwarded as an item click at its adapter position, and the
            // previous row's forwarding listener is removed first.
            if (currentFocus != null)
                currentFocus.setOnClickListener(null);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        absListView.performItemClick(v, position, v.getId());
                    } catch (NullPointerException e) {
                        AppLog.warn("Parent of view is null");
                    }
                }
            });
            // moveListFocus and moveGridFocus count their steps from this position.
            this.lastPosition = position;
        }
        // In both branches a non-null view is focused and the cursor moved; only the return value
        // tells whether the view was among the collected focusables.
        if (focusables != null && focusables.indexOf(view) != -1) {
            view.requestFocus();
            this.onGlobalFocusChanged(this.currentFocus, view);
            return true;
        } else {
            if (view != null) {
                view.requestFocus();
                this.onGlobalFocusChanged(this.currentFocus, view);
            }
            return false;
        }
    }

    /**
     * Moves the focus from its current position to a new one.
     * If there are no focusable views available under the
     * focus root, or no focus root is set, the function returns false.
     *
     * @param focusDistance how far we want to move: the algorithm tries to find the item
     *                      that many positions forward/backwards from the current item that is focusable
     *                      as long as FOCUS_FORWARD or FOCUS_BACKWARD is specified. Otherwise it is ignored
     * @param direction     the focus movement direction
     * @return true if the focus movement succeeded, false otherwise
     */
    public boolean moveFocus(int focusDistance, int direction) {
        // Moving the cursor and scrolling lists touch views, which Android allows only on the main
        // thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            AppLog.warn("moveFocus must be called on main thread");
            return false;
        }
        if (focusRoot == null) {
            AppLog.warn("setFocusRoot must be called first");
            return false;
        }
        if (focusables.size() == 0) {
            AppLog.warn("no focusable views");
            return false;
        }

        AppLog.debug("%d (%s)", focusDistance, directionToString(direction));

        // List and grid roots move by adapter position instead of through the focusables list.
        if (focusRoot instanceof ListView) {
            return moveListFocus(focusDistance, direction);
        } else if (focusRoot instanceof GridView) {
            return moveGridFocus(focusDistance, direction);
        }
        View toFocus = this.currentFocus;

        // The index is -1 when nothing is focused, so FORWARD starts at index 0 and BACKWARD,
        // after wrapping, at size - 2 (index 3 with 5 focusables).
        int idx = focusables.indexOf(toFocus);
        if (direction == View.FOCUS_BACKWARD) {
            int left = focusDistance;
            int i = idx - 1;
            int steps = 0;
            while (left > 0) {
                // Until a visible view is counted, steps caps the walk: once focusables.size()
                // probes have found none, the walk stops and keeps the current focus.
                if (left == focusDistance && steps++ == focusables.size()) {
                    toFocus = currentFocus;
                    break;
                }
                // Adding size before the modulo wraps -1 to the last index.
                i = (i + focusables.size()) % focusables.size();
                toFocus = focusables.get(i);
                // Coming all the way back to the current view ends the walk on it.
                if (toFocus == currentFocus)
                    break;
                // Only VISIBLE views use up distance; invisible and gone ones are stepped over.
                if (toFocus.getVisibility() == View.VISIBLE) {
                    left--;
                }
                i--;
            }
        } else if (direction == View.FOCUS_FORWARD) {
            int left = focusDistance;
            int i = idx + 1;
            int steps = 0;
            // Example: with [A, B, C, D], B focused, distance 2 and C hidden, C is skipped, D
            // counts 1, i wraps from 4 to 0, and A counts 2, so A is chosen.
            while (left > 0) {
                if (left == focusDistance && steps++ == focusables.size()) {
                    toFocus = currentFocus;
                    break;
                }
                i = i % focusables.size();
                toFocus = focusables.get(i);
                if (toFocus == currentFocus)
                    break;
                if (toFocus.getVisibility() == View.VISIBLE) {
                    left--;
                }
                i++;
            }
        } else if (direction == View.FOCUS_LEFT || direction == View.FOCUS_UP ||
                direction == View.FOCUS_RIGHT || direction == View.FOCUS_DOWN) {
            // FocusFinder picks the neighbour by geometry within focusRoot; a null result leaves
            // focus unchanged.
            toFocus = ff.findNextFocus(focusRoot, currentFocus, direction);
        } else {
            AppLog.warn("unknown direction");
            return false;
        }
        // onGlobalFocusChanged sets currentFocus to toFocus, so the next line focuses the new
        // view. The method reports true even when focus stayed put, e.g. distance 0 or no
        // neighbour in an arrow direction.
        if (toFocus != null && toFocus != currentFocus) {
            this.onGlobalFocusChanged(this.currentFocus, toFocus);
            this.currentFocus.requestFocus();
        }
        return true;
    }

    /**
     * Push the current state to the stack.
     */
    public void pushState() {
        List<Object> oldState = new ArrayList<Object>();
        oldState.add(focusRoot);
        oldState.add(currentFocus);
        stateStack.push(oldState);
    }

    /**
     * Restores the last pushed state from the stack.
     */
    public void popState() {
        if (stateStack.size() > 0) {
            List<Object> oldState = stateStack.pop();
            // The root is restored first because setFocusRoot clears currentFocus and
            // lastPosition; requestFocusForView then refocuses the saved view. setFocusRoot
            // refuses a null saved root, and the current root stays.
            setFocusRoot((ViewGroup) oldState.get(0));
            requestFocusForView((View) oldState.get(1));
        }
    }

    public void attach(UMAWindowManager manager) {
        manager.addView(cursor);
        manager.addView(highlight);
    }

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        // A null new focus is ignored; cursor, highlight and currentFocus keep their values.
        if (newFocus == null)
            return;
        // followView is posted, so the cursor moves after this call returns. updateHighlight must
        // come after the assignment because it reads currentFocus.
        cursor.followView(newFocus);
        this.currentFocus = newFocus;
        updateHighlight();
        if (focusRoot != null) {
            focusRoot.invalidate();
        }
    }

    private void updateHighlight() {
        int[] loc = new int[2];
        currentFocus.getLocationOnScreen(loc);
        // Insets 14 px on every side: a 200x100 view at (50, 80) gives a 172x72 highlight at (64,
        // 94). Screen coordinates are used as margins in the highlight's parent.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(currentFocus.getMeasuredWidth() - 28, currentFocus.getMeasuredHeight() - 28);
        params.leftMargin = loc[0] + 14;
        params.topMargin = loc[1] + 14;
        highlight.setLayoutParams(params );
    }

    /**
     * Visible positions map to existing children by their offset from the first visible one; other
     * positions are built by the adapter with no convertView, so that view is not attached to the
     * list. E.g. first visible 10 with 6 children covers 10..15, and 12 returns child 2.
     */
    public View getViewFromListViewByPosition(int requestPositionItem, ListView lv) {
        int FirstVin = lv.getFirstVisiblePosition();
        int LastVin = lv.getChildCount() + FirstVin - 1;
        if ((requestPositionItem >= FirstVin) && (requestPositionItem <= LastVin)) {
            return lv.getChildAt(requestPositionItem - FirstVin);
        } else {
            return lv.getAdapter().getView(requestPositionItem, null, lv);
        }
    }

    /**
     * Returns the first focusable adapter position, scanning from initialPosition, or -1 for an
     * empty adapter or when a full loop finds none. FORWARD scans upward and any other direction
     * scans downward, wrapping at both ends.
     */
    private int findNextFocusable(int initialPosition, int direction) {
        final ListView listView = (ListView) focusRoot;

        int size = listView.getAdapter().getCount();
        if (size == 0)
            return -1;
        int startPos = initialPosition;
        // An out-of-range start snaps to an end instead of wrapping by remainder: with 5 items, 7
        // starts at 0 and -2 starts at 4.
        if (startPos >= size) {
            startPos = 0;
        } else if (startPos < 0) {
            startPos = size - 1;
        }
        int stepDir = direction == View.FOCUS_FORWARD ? 1 : -1;
        int tempPos = startPos;
        do {
            View currentView = getViewFromListViewByPosition(tempPos, listView);
            if (currentView.isFocusable()) {
                return tempPos;
            }

            tempPos += stepDir;
            if (tempPos >= size) {
                tempPos = 0;
            } else if (tempPos < 0) {
                tempPos = size - 1;
            }
        }
        while (tempPos != startPos);

        return -1;
    }

    /**
     * Picks the target adapter position and decides whether to scroll so it lands near the middle
     * visible row. It then focuses that row's view and forwards its clicks as item clicks.
     */
    private boolean moveListFocus(int focusDistance, int direction) {
        if (!(focusRoot instanceof ListView))
            return false;
        final ListView listView = (ListView) focusRoot;

        // Counts from the last recorded adapter position, not from currentFocus.
        int rawPosition = lastPosition;
        switch (direction) {
            case View.FOCUS_BACKWARD:
                rawPosition -= focusDistance;
                break;
            case View.FOCUS_FORWARD:
                rawPosition += focusDistance;
                break;
            default:
                return false;
        }
        // From here on rawPosition is a focusable index inside the adapter; if none exists the
        // move fails.
        rawPosition = findNextFocusable(rawPosition, direction);
        if (rawPosition == -1)
            return false;

        int itemCount = listView.getAdapter().getCount();
        int firstPosition = listView.getFirstVisiblePosition();
        // This local shadows the field of the same name; below, the field is reached as
        // this.lastPosition or UMAFocusManager.this.lastPosition.
        int lastPosition = listView.getLastVisiblePosition();
        // midIndex is the adapter position of the middle visible row, the upper one for an even
        // count: visible 10..15 gives R 6 and midIndex 12, and 10..14 also gives 12.
        int R = lastPosition - firstPosition + 1;
        int midIndex = R % 2 == 0 ? R / 2 : R / 2 + 1;
        midIndex = firstPosition + (midIndex - 1);

        // position is the adapter position to scroll to the top; it stays -1 when the target is
        // already well placed, and then the list does not scroll.
        int position = -1;
        int focusPosition = 0;
        if (rawPosition >= itemCount) {
            position = 0;
            focusPosition = position;
        } else {
            if (rawPosition < 0) {
                position = itemCount - 1;
                focusPosition = position;
            } else {
                if (rawPosition > firstPosition) {
                    // && binds tighter than ||. The list scrolls when the target is at or past the
                    // last visible row. It also scrolls when the target has crossed the middle row
                    // in the move direction and the list can still scroll that way.
                    if (rawPosition >= lastPosition
                            || (direction == View.FOCUS_FORWARD && listView.getChildAt(rawPosition - firstPosition).getTop() > listView.getChildAt(midIndex - firstPosition).getTop()
                            || direction == View.FOCUS_BACKWARD && listView.getChildAt(rawPosition - firstPosition).getTop() < listView.getChildAt(midIndex - firstPosition).getTop())
                            && (direction == View.FOCUS_FORWARD ? itemCount - 1 > lastPosition : firstPosition > 0)) {
                        // Puts the target on the middle row: with first 10 and midIndex 12, target
                        // 14 gives top position 12.
                        position = rawPosition - (midIndex - firstPosition);
                    }
                    focusPosition = rawPosition;
                } else {
                    focusPosition = rawPosition;
                    // Target at or above the first visible row: the list scrolls so the target
                    // sits midIndex - firstPosition rows down, clamped at 0; target 10 with first
                    // 10 and midIndex 12 gives 8.
                    position = rawPosition - (midIndex - firstPosition);
                    if (position < 0) {
                        position = 0;
                    }
                }
            }
        }

        final int pos = focusPosition;
        if (position >= 0) {
            // setSelection scrolls, then setSelectionFromTop centres the row, e.g. an 800 px list
            // with a 100 px row puts it 350 px from the top.
            listView.setSelection(position);
            View view = listView.getChildAt(focusPosition - listView.getFirstVisiblePosition());
            if (view != null) {
                int h = listView.getHeight();
                int vh = view.getHeight();
                listView.setSelectionFromTop(focusPosition, h / 2 - vh / 2);
            }
            // Rows for the new scroll position exist only after the list lays out, so picking and
            // focusing the row view is posted.
            listView.post(new Runnable() {
               @Override
               public void run() {
                   ListView listView = (ListView) focusRoot;

                   View view = listView.getChildAt(pos - listView.getFirstVisiblePosition());
                   if (view != null) {
                       if (currentFocus != null)
                           currentFocus.setOnClickListener(null);
                       // Re-collects focusables for the rows now shown; this clears currentFocus
                       // and lastPosition, which the lines below set again.
                       setFocusRoot(focusRoot);
                       view.setOnClickListener(new View.OnClickListener() {
                           @Override
                           public void onClick(View v) {
                               ((ListView) focusRoot).performItemClick(v, pos, v.getId());
                           }
                       });
                       if (currentFocus != null)
                           currentFocus.setOnClickListener(null);
                       onGlobalFocusChanged(currentFocus, view);
                       currentFocus.requestFocus();
                       UMAFocusManager.this.lastPosition = pos;
                   }
               }
            });
        } else {
            // No scroll is needed: the target row is already on screen, so it is centred with
            // setSelectionFromTop and focused without waiting for layout.
            View view = listView.getChildAt(focusPosition - firstPosition);
            if (view != null) {
                int h = listView.getHeight();
                int vh = view.getHeight();
                listView.setSelectionFromTop(focusPosition, h / 2 - vh / 2);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((ListView) focusRoot).performItemClick(v, pos, v.getId());
                    }
                });
                if (currentFocus != null)
                    currentFocus.setOnClickListener(null);
                this.onGlobalFocusChanged(currentFocus, view);
                this.currentFocus.requestFocus();
                this.lastPosition = focusPosition;
            }
        }
        return true;
    }

    /**
     * Follows moveListFocus but works in whole rows. There is no focusable search, scrolls are
     * smooth, and focus is taken after a delay.
     */
    private boolean moveGridFocus(int focusDistance, int direction) {
        if (!(focusRoot instanceof GridView))
            return false;
        final GridView gridView = (GridView) focusRoot;

        int rawPosition = lastPosition;
        switch (direction) {
            case View.FOCUS_BACKWARD:
                rawPosition -= focusDistance;
                break;
            case View.FOCUS_FORWARD:
                rawPosition += focusDistance;
                break;
            default:
                return false;
        }
        int itemCount = gridView.getAdapter().getCount();
        int firstPosition = gridView.getFirstVisiblePosition();
        int lastPosition = gridView.getLastVisiblePosition();
        // Visible cells are counted as rows, and midIndex becomes the last cell of the middle row:
        // first 0, last 11 and 4 columns give 3 rows, midRow 2 and midIndex 7.
        int R = lastPosition - firstPosition + 1;
        int columns = gridView.getNumColumns();
        R = R % columns == 0 ? R / columns : R / columns + 1;
        int midRow = R % 2 == 0 ? R / 2 : R / 2 + 1;
        int midIndex = columns * midRow - 1;
        midIndex = firstPosition + midIndex;

        int position = -1;
        int focusPosition = 0;
        // Past the end wraps to item 0 and before the start to the last item, e.g. 20 items,
        // position 18, FORWARD by 3 gives 21 and so 0.
        if (rawPosition >= itemCount) {
            position = 0;
            focusPosition = position;
        } else {
            if (rawPosition < 0) {
                position = itemCount - 1;
                focusPosition = position;
            } else {
                if (rawPosition > firstPosition) {
                    // The grid scrolls when the target is in the last visible row. It also scrolls
                    // when the grid can still move that way and one more holds: the target or the
                    // previous position (the field) lies a full row or more from midIndex, or the
                    // target is past it. abs(...) / columns is nonzero exactly when the gap is at
                    // least one row.
                    if (rawPosition > (lastPosition - columns)
                            || (Math.abs(midIndex - rawPosition) / columns != 0 || Math.abs(midIndex - this.lastPosition) / columns != 0 || rawPosition > midIndex)
                            && (direction == View.FOCUS_FORWARD ? itemCount - 1 > lastPosition : firstPosition > 0)) {
                        // Moves the target up by midRow - 1 rows: target 9 with 4 columns and
                        // midRow 2 gives 5, one row above the target.
                        position = rawPosition - (midRow - 1) * columns;
                    }
                    focusPosition = rawPosition;
                } else {
                    focusPosition = rawPosition;
                    position = rawPosition - (midRow - 1) * columns;
                    if (position < 0) {
                        position = 0;
                    }
                }
            }
        }

        final int pos = focusPosition;
        if (position >= 0) {
            gridView.setSelection(position);
            // Centres the target once the selection has been laid out; 30 is the smooth-scroll
            // duration in ms.
            gridView.post(new Runnable() {
                @Override
                public void run() {
                    // Each grid runnable stops if the root has been replaced by something other
                    // than a GridView in the meantime.
                    if (!(focusRoot instanceof GridView))
                        return;
                    GridView gridView = (GridView) focusRoot;
                    View view = gridView.getChildAt(pos - gridView.getFirstVisiblePosition());
                    if (view != null) {
                        int h = gridView.getHeight();
                        int vh = view.getHeight();
                        gridView.smoothScrollToPositionFromTop(pos, h / 2 - vh / 2, 30);
                    }
                }
            });
            // Focus is taken 100 ms later, so the child lookup uses the first visible position
            // after the 30 ms scroll.
            gridView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!(focusRoot instanceof GridView))
                        return;
                    GridView gridView = (GridView) focusRoot;
                    View view = gridView.getChildAt(pos - gridView.getFirstVisiblePosition());
                    if (view != null) {
                        if (currentFocus != null)
                            currentFocus.setOnClickListener(null);
                        // Refreshes focusables for the cells now shown; setFocusRoot clears
                        // currentFocus and lastPosition, and both are set again just below.
                        setFocusRoot(focusRoot);
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ((GridView) focusRoot).performItemClick(v, pos, v.getId());
                            }
                        });
                        if (currentFocus != null)
                            currentFocus.setOnClickListener(null);
                        onGlobalFocusChanged(currentFocus, view);
                        currentFocus.requestFocus();
                        UMAFocusManager.this.lastPosition = pos;
                    }
                }
            }, 100);
        } else {
            View view = gridView.getChildAt(focusPosition - firstPosition);
            // && binds tighter than ||. This branch runs when the grid is at its top with the
            // target child present, or whenever its last item is visible. It smooth-scrolls and
            // focuses 100 ms later.
            if (view != null && firstPosition == 0 || gridView.getLastVisiblePosition() == gridView.getCount() - 1) {
                int h = gridView.getHeight();
                int vh = view.getHeight();
                gridView.smoothScrollToPositionFromTop(focusPosition, h / 2 - vh / 2, 30);
                gridView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!(focusRoot instanceof GridView))
                            return;
                        GridView gridView = (GridView) focusRoot;
                        View view = gridView.getChildAt(pos - gridView.getFirstVisiblePosition());
                        if (view != null) {
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ((GridView) focusRoot).performItemClick(v, pos, v.getId());
                                }
                            });
                            if (currentFocus != null)
                                currentFocus.setOnClickListener(null);
                            onGlobalFocusChanged(currentFocus, view);
                            currentFocus.requestFocus();
                            UMAFocusManager.this.lastPosition = pos;
                        }
                    }
                }, 100);
            } else if(view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((GridView) focusRoot).performItemClick(v, pos, v.getId());
                    }
                });
                if (currentFocus != null)
                    currentFocus.setOnClickListener(null);
                onGlobalFocusChanged(currentFocus, view);
                currentFocus.requestFocus();
                this.lastPosition = focusPosition;
            }
        }
        return true;
    }

    /**
     * Gives a label for the debug log in moveFocus; any unlisted value gives UNKNOWN.
     */
    private static String directionToString(int direction) {
        switch (direction) {
            case View.FOCUS_BACKWARD:
                return "BACKWARD";
            case View.FOCUS_RIGHT:
                return "RIGHT";
            case View.FOCUS_LEFT:
                return "LEFT";
            case View.FOCUS_UP:
                return "UP";
            case View.FOCUS_DOWN:
                return "DOWN";
            case View.FOCUS_FORWARD:
                return "FORWARD";
            default:
                return "UNKNOWN";
        }
    }
}
