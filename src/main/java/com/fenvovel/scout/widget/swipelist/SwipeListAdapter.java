package com.fenvovel.scout.widget.swipelist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fenvovel.scout.kontagent.KontagentLogger;

/**
 * SwipeListAdapter:
 * The swipe list adapter.
 *
 */
public abstract class SwipeListAdapter extends BaseAdapter implements SwipeListItem.OnSwipeListener {
    /**
     * The single item currently left expanded. Expanding another item collapses this one.
     */
    private SwipeListItem mLastSwipeViewWithStatusOn;

    /**
     * Override the getView function.
     * @param position Item id in the list.
     * @param convertView The cached view.
     * @param parent Parent view.
     * @return Swipe list item.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // getItemView must return a SwipeListItem or null, or the casts below throw.
        View view = getItemView(position, convertView, parent);

        //The Adapter should implement OnSwipeListener to shrink other Views.
        if (view != null) {
            ((SwipeListItem)view).setOnSwipeListener(this);
            ((SwipeListItem)view).shrink();
        }

        return view;
    }

    /**
     * Get item view
     *
     * @param position Item id in the list.
     * @param convertView The cached view.
     * @param parent Parent view.
     * @return Swipe list item.
     */
    public abstract View getItemView(int position, View convertView, ViewGroup parent);

    /**
     * Implementation of the event Swipe listener.
     * @param view The swipe list item.
     * @param status View status.
     *               0 have shrunk;
     *               1 touched down;
     *               2 have expanded
     */
    @Override
    public void onSwipe(View view, int status) {
        // Any event from another item collapses the open one, including a touch-down (status 1).
        if (mLastSwipeViewWithStatusOn != null && mLastSwipeViewWithStatusOn != view) {
            mLastSwipeViewWithStatusOn.shrink();
        }
        // Only an expand (2) replaces the record. A shrink (0) leaves it set, which is harmless
        // because shrink does nothing at scroll 0.
        if(status == 2) {
            KontagentLogger.INSTANCE.addCustomEvent("Navigation",
                    "Traffic_Detour_Swipe");
            this.mLastSwipeViewWithStatusOn = (SwipeListItem) view;
        }
    }

    /**
     * Shrink last swipe view
     */
    public void shrinkLastSwipeView() {
        if (mLastSwipeViewWithStatusOn != null) {
            mLastSwipeViewWithStatusOn.shrink();
        }
    }
}
