package com.fenvovel.scout.widget;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvovel.app.android.scout4cars.R;

import java.util.Date;

/**
 * A list that asks its listener to refresh when the user pulls it down from the top. A header
 * tells "pull", "release" or "refreshing" and when the list was last updated.
 */
public class PullToRefreshListView extends ListView {

    /**
     * Hears the pull that asks for a refresh.
     */
    public interface IPullToRefreshListViewListener {
        void onRefresh();
    }

    private static final int PULL_DP = 60;

    private final TextView header;
    private final int pullDistance;
    private IPullToRefreshListViewListener onRefreshListener;
    private CharSequence refreshTime = "";
    private float downY = -1;
    private boolean refreshing;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pullDistance = (int) (PULL_DP * context.getResources().getDisplayMetrics().density + 0.5f);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setHeight(0);
        addHeaderView(header, null, false);
    }

    public void setOnRefreshListener(IPullToRefreshListViewListener listener) {
        onRefreshListener = listener;
    }

    /**
     * The time the header shows as the last update.
     */
    public void setRefreshTime(Date time) {
        refreshTime = DateFormat.getDateFormat(getContext()).format(time) + " "
                + DateFormat.getTimeFormat(getContext()).format(time);
    }

    /**
     * Ends the refresh: the header closes.
     */
    public void stopRefresh() {
        refreshing = false;
        header.setHeight(0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (downY < 0 && getFirstVisiblePosition() == 0) {
                    downY = ev.getY();
                }
                if (downY >= 0 && !refreshing && ev.getY() > downY) {
                    int pulled = (int) (ev.getY() - downY) / 2;
                    showHeader(pulled, pulled >= pullDistance ? R.string.pull_to_refresh_release : R.string.pull_to_refresh_pull);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (downY >= 0 && !refreshing && (ev.getY() - downY) / 2 >= pullDistance
                        && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    refreshing = true;
                    showHeader(pullDistance, R.string.pull_to_refresh_refreshing);
                    if (onRefreshListener != null) {
                        onRefreshListener.onRefresh();
                    }
                } else if (!refreshing) {
                    header.setHeight(0);
                }
                downY = -1;
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void showHeader(int height, int textId) {
        header.setText(getContext().getString(textId) + "\n" + getContext().getString(R.string.pull_to_refresh_last_updated, refreshTime));
        header.setHeight(height);
    }
}
