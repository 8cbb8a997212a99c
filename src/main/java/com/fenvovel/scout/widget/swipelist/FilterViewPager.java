package com.fenvovel.scout.widget.swipelist;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of place cards on the map.
 */
public class FilterViewPager extends ViewPager {

    public FilterViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
