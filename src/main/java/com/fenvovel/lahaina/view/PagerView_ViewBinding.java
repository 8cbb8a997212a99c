/*
 * Finds the pager, page indicator and navigation bar in a view hierarchy and assigns them to a
 * PagerView's fields, then clears those fields on unbind.
 */
package com.fenvovel.lahaina.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.lahaina.view.category.CirclePageIndicator;
import com.fenvovel.lahaina.view.category.CustomViewPager;

public class PagerView_ViewBinding implements Unbinder {
  private PagerView target;

  public PagerView_ViewBinding(PagerView target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so a layout lacking
    // any of these views fails here, not later with a null.
    target.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", CustomViewPager.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", CirclePageIndicator.class);
    target.navBar = Utils.findRequiredViewAsType(source, R.id.navbar, "field 'navBar'", NavigationBar.class);
  }

  @Override
  public void unbind() {
    PagerView target = this.target;
    // Since target is nulled next, a second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPager = null;
    target.mIndicator = null;
    target.navBar = null;
  }
}
