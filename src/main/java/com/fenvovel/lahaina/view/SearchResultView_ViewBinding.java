package com.fenvovel.lahaina.view;

import android.view.View;


import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvovel.app.android.scout4cars.R;

/**
 * Binds the views and click handlers of {@link SearchResultView} to the ids of its layout.
 */
public class SearchResultView_ViewBinding implements Unbinder {
  private SearchResultView target;


  public SearchResultView_ViewBinding(final SearchResultView target, View source) {
    this.target = target;

    View view;
    target.navBar = Utils.findRequiredViewAsType(source, R.id.navbar, "field 'navBar'", NavigationBar.class);
    target.resultview = Utils.findRequiredViewAsType(source, R.id.search_result_list, "field 'resultview'", PagedListView.class);
  }

  @Override
  public void unbind() {
    SearchResultView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navBar = null;
    target.resultview = null;
  }
}
