/*
 * Connects one suggestion row's views and click handlers to a
 * SuggestionsListView.SuggestionsHolder, and later disconnects them. The constructor looks up each
 * required view by id in the inflated row and stores it in the holder's fields. For four clickable
 * views it also installs a debouncing click listener that calls the matching holder method, and
 * keeps that view in its own field. unbind uses those stored views to take the listeners off
 * again, and clears every holder field.
 */
package com.fenvovel.lahaina.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvovel.app.android.scout4cars.R;

public class SuggestionsListView$SuggestionsHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound; it is set to null on unbind, and that null state is how a second
   * unbind call is detected.
   */
  private SuggestionsListView.SuggestionsHolder target;

  /**
   * Holds the remove button so that unbind can take its click listener off; the three fields below
   * do the same for the more button, the delete button and the info layout.
   */
  private View view7f0904d3;

  private View view7f09037a;

  private View view7f0901e5;

  private View view7f090602;

  public SuggestionsListView$SuggestionsHolder_ViewBinding(final SuggestionsListView.SuggestionsHolder target,
      View source) {
    this.target = target;

    View view;
    target.layout = Utils.findRequiredViewAsType(source, R.id.suggestionLayout, "field 'layout'", RelativeLayout.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    target.distance = Utils.findRequiredViewAsType(source, R.id.distance, "field 'distance'", TextView.class);
    target.suggestionImage = Utils.findRequiredViewAsType(source, R.id.suggestionImage, "field 'suggestionImage'", ImageView.class);
    // findRequiredView fails if the id is missing from the row. castView then checks the type, and
    // the same view object is stored both in the holder field and here for listener removal.
    view = Utils.findRequiredView(source, R.id.removerecent, "field 'removeButton' and method 'onRemoveRecent'");
    target.removeButton = Utils.castView(view, R.id.removerecent, "field 'removeButton'", Button.class);
    view7f0904d3 = view;
    // DebouncingOnClickListener ignores a click that arrives while an earlier click is still being
    // handled, so a rapid double tap removes only one row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRemoveRecent();
      }
    });
    view = Utils.findRequiredView(source, R.id.more, "field 'moreButton' and method 'OnMoreClicked'");
    target.moreButton = Utils.castView(view, R.id.more, "field 'moreButton'", ImageButton.class);
    view7f09037a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Only this handler passes the clicked view through; the other three call no-argument
        // methods.
        target.OnMoreClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_button_lexus, "field 'deleteButtonLexus' and method 'onDelete'");
    target.deleteButtonLexus = Utils.castView(view, R.id.delete_button_lexus, "field 'deleteButtonLexus'", RelativeLayout.class);
    view7f0901e5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDelete();
      }
    });
    view = Utils.findRequiredView(source, R.id.suggestion_info_layout, "field 'suggestionInfoLayout' and method 'onLocalItemClicked'");
    target.suggestionInfoLayout = Utils.castView(view, R.id.suggestion_info_layout, "field 'suggestionInfoLayout'", RelativeLayout.class);
    view7f090602 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLocalItemClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SuggestionsListView.SuggestionsHolder target = this.target;
    // Calling unbind a second time throws, because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.name = null;
    target.address = null;
    target.distance = null;
    target.suggestionImage = null;
    target.removeButton = null;
    target.moreButton = null;
    target.deleteButtonLexus = null;
    target.suggestionInfoLayout = null;

    view7f0904d3.setOnClickListener(null);
    view7f0904d3 = null;
    view7f09037a.setOnClickListener(null);
    view7f09037a = null;
    view7f0901e5.setOnClickListener(null);
    view7f0901e5 = null;
    view7f090602.setOnClickListener(null);
    view7f090602 = null;
  }
}
