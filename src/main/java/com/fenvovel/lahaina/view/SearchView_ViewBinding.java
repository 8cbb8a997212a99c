package com.fenvovel.lahaina.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvovel.app.android.scout4cars.R;

/**
 * Binds the views and click handlers of {@link SearchView} to the ids of its layout.
 */
public class SearchView_ViewBinding implements Unbinder {
  private SearchView target;

  private View view_backButton;
  private View view_exitIcon;
  private View view_oneboxClearButton;
  private View view_searchboxLayout;

  public SearchView_ViewBinding(final SearchView target, View source) {
    this.target = target;

    View view;
    target.suggestionsAndResultsLayout = Utils.findRequiredViewAsType(source, R.id.suggestions_and_results, "field 'suggestionsAndResultsLayout'", FrameLayout.class);
    target.localSuggestionsList = Utils.findRequiredViewAsType(source, R.id.local_suggestions_list, "field 'localSuggestionsList'", SuggestionsListView.class);
    target.searchSuggestionsList = Utils.findRequiredViewAsType(source, R.id.search_suggestions_list, "field 'searchSuggestionsList'", ASListView.class);
    target.keyboard = Utils.findRequiredViewAsType(source, R.id.keyboard, "field 'keyboard'", Keyboard.class);
    target.scrollButtonUp = Utils.findRequiredViewAsType(source, R.id.scrollButtonUp, "field 'scrollButtonUp'", LinearLayout.class);
    target.scrollButtonDown = Utils.findRequiredViewAsType(source, R.id.scrollButtonDown, "field 'scrollButtonDown'", LinearLayout.class);
    target.scrollButtonUpImageView = Utils.findRequiredViewAsType(source, R.id.scrollButtonUpImageView, "field 'scrollButtonUpImageView'", ImageView.class);
    target.scrollButtonDownImageView = Utils.findRequiredViewAsType(source, R.id.scrollButtonDownImageView, "field 'scrollButtonDownImageView'", ImageView.class);
    target.searchbarLayout = Utils.findRequiredViewAsType(source, R.id.searchbar_layout, "field 'searchbarLayout'", LinearLayout.class);
    target.keyboarddisableView = Utils.findRequiredViewAsType(source, R.id.keyboard_disabled, "field 'keyboarddisableView'", TextView.class);
    target.searchbarInnerLayout = Utils.findRequiredViewAsType(source, R.id.searchbar_inner_layout, "field 'searchbarInnerLayout'", LinearLayout.class);
    target.searchBoxLayout = Utils.findRequiredViewAsType(source, R.id.searchboxLayout, "field 'searchBoxLayout'", RelativeLayout.class);
    target.inputbox = Utils.findRequiredViewAsType(source, R.id.inputbox, "field 'inputbox'", EditText.class);
    target.oneboxClearButton = Utils.findRequiredViewAsType(source, R.id.oneboxClearButton, "field 'oneboxClearButton'", Button.class);
    target.noRecentsTextView = Utils.findRequiredViewAsType(source, R.id.no_recents, "field 'noRecentsTextView'", TextView.class);
    target.searchImage = Utils.findRequiredViewAsType(source, R.id.searchImage, "field 'searchImage'", ImageView.class);
    target.backButton = Utils.findRequiredViewAsType(source, R.id.backButton, "field 'backButton'", ImageButton.class);
    target.driveRestrictionToast = Utils.findRequiredViewAsType(source, R.id.drive_restriction_toast, "field 'driveRestrictionToast'", ViewGroup.class);
    target.closeIcon = Utils.findRequiredViewAsType(source, R.id.exitIcon, "field 'closeIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.backButton, "method 'onBack'");
    view_backButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.exitIcon, "method 'onClose'");
    view_exitIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.oneboxClearButton, "method 'onInputBoxTextClear'");
    view_oneboxClearButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInputBoxTextClear();
      }
    });
    view = Utils.findRequiredView(source, R.id.searchboxLayout, "method 'searchBoxClicled'");
    view_searchboxLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchBoxClicled();
      }
    });
  }

  @Override
  public void unbind() {
    SearchView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.suggestionsAndResultsLayout = null;
    target.localSuggestionsList = null;
    target.searchSuggestionsList = null;
    target.keyboard = null;
    target.scrollButtonUp = null;
    target.scrollButtonDown = null;
    target.scrollButtonUpImageView = null;
    target.scrollButtonDownImageView = null;
    target.searchbarLayout = null;
    target.keyboarddisableView = null;
    target.searchbarInnerLayout = null;
    target.searchBoxLayout = null;
    target.inputbox = null;
    target.oneboxClearButton = null;
    target.noRecentsTextView = null;
    target.searchImage = null;
    target.backButton = null;
    target.driveRestrictionToast = null;
    target.closeIcon = null;
    if (view_backButton != null) {
      view_backButton.setOnClickListener(null);
      view_backButton = null;
    }
    if (view_exitIcon != null) {
      view_exitIcon.setOnClickListener(null);
      view_exitIcon = null;
    }
    if (view_oneboxClearButton != null) {
      view_oneboxClearButton.setOnClickListener(null);
      view_oneboxClearButton = null;
    }
    if (view_searchboxLayout != null) {
      view_searchboxLayout.setOnClickListener(null);
      view_searchboxLayout = null;
    }
  }
}
