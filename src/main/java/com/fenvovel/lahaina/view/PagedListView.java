/*
 * Turns a ListView into one that moves a whole page of pageSize rows at a time. A touch down, or
 * performListScroll, records the first visible row in before. On release, the new first visible
 * row is compared with it, and keepPage moves currentSelection a page forward, a page back or back
 * onto the same page, calling setSelection and telling the PageChangedListener. While SPIService
 * reports driving restriction mode, each move is checked against the highlighted item, and a move
 * that would leave it is consumed and reported to the ScrollLockListener. pageSize starts at 0, so
 * it must be set before paging does anything useful.
 */
package com.fenvovel.lahaina.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.fenvovel.lahaina.SPIService;
import com.fenvovel.lahaina.ScreenConfigManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PagedListView extends ListView {
  public interface ScrollLockListener {
    void onScrollLocked();
  }

  static Logger logger = LoggerFactory.getLogger("SCOUT/APP");

  private int pageSize = 0;
  /**
   * First visible row at the last down event; it is -1 until then and again after reset.
   */
  private int before = -1;
  /**
   * Row highlighted while driving is restricted; the lock rules measure one page forward and one
   * page back from it.
   */
  private int onDriverDistractionHighlightedItem = 0;
  private int currentSelection = 0;
  /**
   * Y of the last real touch down; performListScroll passes no event, so it leaves this value
   * unchanged.
   */
  private float actionDownY;
  private boolean swipeDown;

  private PageChangedListener listener = null;

  private ScrollLockListener scrollLockListener;


  public PagedListView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setPageSize(int pageSize) {
    this.pageSize = pageSize;
  }

  public int getPageSize() {
    return pageSize;
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    logger.debug("JW  dispatchTouchEvent {}", event.getAction());
    switch (event.getAction()) {
      //action up and down will trigger list action
      case MotionEvent.ACTION_DOWN:
        performListActionDownEvent(event);
        break;
      case MotionEvent.ACTION_UP:
        float deltaY = Math.abs(event.getY() - actionDownY);
        // A release within 5 pixels of the down point counts as a tap: it goes straight to the
        // list and skips both the page snap and the lock check.
        if (deltaY < 5) {
          return super.dispatchTouchEvent(event);
        }
        performListActionUpEvent(getFirstVisiblePosition());
        // an up event is also checked for a scroll lock, like a move
      case MotionEvent.ACTION_MOVE:
        // A finger above its starting point means an upward swipe; equal or lower counts as a
        // downward one.
        if (event.getY() < actionDownY) {
          swipeDown = false;
        } else {
          swipeDown = true;
        }
        if (performListActionMoveEvent(swipeDown)) {
          // Returning true consumes the event, so the list never scrolls for a locked move.
          return true;
        }
        break;
      default:
        break;
    }
    return super.dispatchTouchEvent(event);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    // Returning false keeps the list from intercepting, so touches stay with the row views instead
    // of being taken over for scrolling.
    if (ScreenConfigManager.getInstance().isListTouchable()) {
      return super.onInterceptTouchEvent(event);
    } else {
      return false;
    }
  }

  /**
   * Pages without a touch. For up, the lock check gets isDown false, and then Integer.MAX_VALUE,
   * which is always above before, selects the next page. For down, Integer.MIN_VALUE selects the
   * previous page. A locked move skips the page change.
   */
  public void performListScroll(boolean up) {
    performListActionDownEvent(null);
    boolean scrollLocked = performListActionMoveEvent(!up);
    if (!scrollLocked) {
      if (up) {
        performListActionUpEvent(Integer.MAX_VALUE);
      } else {
        performListActionUpEvent(Integer.MIN_VALUE);
      }
    }
  }

  private void performListActionDownEvent(MotionEvent motionEvent) {
    //record began position of list
    before = getFirstVisiblePosition();

    if (motionEvent != null) {
      actionDownY = motionEvent.getY();
    }
  }

  private void performListActionUpEvent(int after) {
    //stop any ongoing scroll before snapping to a page
    smoothScrollBy(0, 0);

    // Example with before 10: a release that shows row 13 first calls goNextPage, row 7 calls
    // goPreviousPage, and row 10 re-selects currentSelection.
    if (after > before) {
      goNextPage();
    } else if (after < before) {
      goPreviousPage();
    } else {
      keepPage(currentSelection);
    }
  }

  private boolean performListActionMoveEvent(boolean isDown) {
    int begin = getFirstVisiblePosition();
    int next = onDriverDistractionHighlightedItem + pageSize;
    int previous = onDriverDistractionHighlightedItem - pageSize;

    if (SPIService.isCarInDrivingRestrictionMode()) {

      swipeDown = isDown;

      // when the highlighted item is the first item on current page
      if (onDriverDistractionHighlightedItem == 0) {
        // Example with pageSize 5: next is 5, so the list moves while begin stays below 5 or the
        // swipe goes down. An upward swipe at begin 5 is locked.
        if (begin < next || isDown) {
          return false;
        }

        notifyScrollLocked();
        return true;
      }

      // when the highlighted item is the tail item on current page
      if (onDriverDistractionHighlightedItem == getCount() - 2) {
        // For this item only previous matters: a begin at or above the highlighted row minus
        // pageSize moves freely in either direction.
        if (begin >= previous) {
          return false;
        }

        notifyScrollLocked();
        return true;
      }

      // when the highlighted item is in a page with multiple items
      if (begin <= previous && swipeDown) {
        notifyScrollLocked();
        return true;
      }

      if (begin >= next && !swipeDown) {
        notifyScrollLocked();
        return true;
      }
    }
    //normal situation, list will not be blocked
    return false;
  }

  private void goPreviousPage() {
    int previous = currentSelection - pageSize;
    // Clamped at row 0: currentSelection 3 with pageSize 5 selects row 0.
    if (previous < 0) {
      previous = 0;
    }
    keepPage(previous);
  }

  public void reset() {
    // pageSize, the highlighted item and both listeners are left as they are.
    before = -1;
    currentSelection = 0;
  }

  public void setCurrentSelection(int selection) {
    this.currentSelection = selection;
  }

  private void goNextPage() {
    int next = currentSelection + pageSize;
    // Clamps so the last page is full: with 20 rows and pageSize 5, currentSelection 12 gives next
    // 17, and since 17 + 5 >= 20 it moves back to 15.
    if (next + pageSize >= getCount()) {
      next = getCount() - pageSize;
    }
    keepPage(next);
  }


  public void setPageChangedListener(PageChangedListener listener) {
    this.listener = listener;
  }

  private void notifyScrollLocked() {
    if (scrollLockListener != null) {
      scrollLockListener.onScrollLocked();
    }
  }

  public void setScrollLockListener(ScrollLockListener scrollLockListener) {
    this.scrollLockListener = scrollLockListener;
  }

  /**
   * setSelection always runs. currentSelection changes when the selection differs, and the callback
   * then runs only when a listener is set.
   */
  private void keepPage(int selection) {
    // The scrollbar is re-enabled on every page snap if something turned it off.
    if (!isVerticalScrollBarEnabled()) {
      setVerticalScrollBarEnabled(true);
    }

    setSelection(selection);

    // The listener runs before currentSelection is updated, so during the callback the field still
    // holds the old row while the argument holds the new one.
    if (selection != currentSelection) {
      if (listener != null) {
        listener.onPageChanged(selection);
      }
      currentSelection = selection;
    }
  }

  public void setOnDriverDistractionHighlightedItem(int position) {
    this.onDriverDistractionHighlightedItem = position;
  }

  public interface PageChangedListener {
    void onPageChanged(int currentSelection);
  }

}
