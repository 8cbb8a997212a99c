/*
 * Finds CategoriesView's six child views by id in a source view and assigns them to its fields,
 * then clears them again in unbind. The constructor fails through findRequiredViewAsType when a
 * view is missing or has a different type. unbind may be called only once, because it clears the
 * target reference it checks.
 */
package com.fenvovel.lahaina.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.lahaina.view.category.CirclePageIndicator;
import com.fenvovel.lahaina.view.category.CustomViewPager;

public class CategoriesView_ViewBinding implements Unbinder {
  private CategoriesView target;

  public CategoriesView_ViewBinding(CategoriesView target, View source) {
    this.target = target;

    // The quoted field name is only used in the error message when lookup fails.
    target.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", CustomViewPager.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", CirclePageIndicator.class);
    target.viewPagerContent = Utils.findRequiredViewAsType(source, R.id.view_pager_content, "field 'viewPagerContent'", LinearLayout.class);
    target.scrollButtonLeft = Utils.findRequiredViewAsType(source, R.id.scroll_button_left, "field 'scrollButtonLeft'", ImageView.class);
    target.scrollButtonRight = Utils.findRequiredViewAsType(source, R.id.scroll_button_right, "field 'scrollButtonRight'", ImageView.class);
    target.navBar = Utils.findRequiredViewAsType(source, R.id.navbar, "field 'navBar'", NavigationBar.class);
  }

  @Override
  public void unbind() {
    CategoriesView target = this.target;
    // Target is cleared before the fields are cleared, so a second call finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPager = null;
    target.mIndicator = null;
    target.viewPagerContent = null;
    target.scrollButtonLeft = null;
    target.scrollButtonRight = null;
    target.navBar = null;
  }
}
