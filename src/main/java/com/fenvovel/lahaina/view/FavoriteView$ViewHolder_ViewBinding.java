/*
 * Binds a favorites row holder to its subviews. The constructor finds each required view by id and
 * casts it to the field's type. It also installs debounced click listeners that forward to the
 * holder's handler methods. Every clicked view is kept so unbind can detach its listener. unbind
 * nulls the holder's fields and the kept views, and it may succeed only once.
 */
package com.fenvovel.lahaina.view;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvovel.app.android.scout4cars.R;

public class FavoriteView$ViewHolder_ViewBinding
  implements Unbinder
{
  /**
   * This is the holder being bound. It is null after unbind, which is how a second unbind call is
   * detected.
   */
  private FavoriteView.ViewHolder target;
  /**
   * These are the views that got click listeners, kept so unbind can detach them. This includes
   * the unlike and fav buttons, which have no holder field.
   */
  private View dotsClickView;
  private View unfavoriteClickView;
  private View driveClickView;
  private View unlikeClickView;
  private View favButtonClickView;

  /**
   * findRequiredView throws IllegalStateException quoting the description when the id is missing
   * from source. So the row layout must contain every id looked up here.
   */
  public FavoriteView$ViewHolder_ViewBinding(final FavoriteView.ViewHolder target, View source)
  {
    this.target = target;

    target.firstline = ((TextView)Utils.findRequiredViewAsType(source, R.id.listitem_firstline, "field 'firstline'", TextView.class));
    target.secondline = ((TextView)Utils.findRequiredViewAsType(source, R.id.listitem_secondline, "field 'secondline'", TextView.class));
    target.dist = ((TextView)Utils.findRequiredViewAsType(source, R.id.listitem_dist, "field 'dist'", TextView.class));

    // One lookup serves both the field and the click handler. castView fails with the same kind of
    // message if the found view is not an ImageButton.
    View view = Utils.findRequiredView(source, R.id.listitem_dots, "field 'listItemDots' and method 'onDotsClicked'");
    target.listItemDots = ((ImageButton)Utils.castView(view, R.id.listitem_dots, "field 'listItemDots'", ImageButton.class));
    dotsClickView = view;
    // DebouncingOnClickListener lets a quick double tap through only once, so onDotsClicked is not
    // run twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View v)
      {
        target.onDotsClicked();
      }
    });

    view = Utils.findRequiredView(source, R.id.listitem_unfavorite, "field 'listItemUnfavorite' and method 'deleteFavorite'");
    target.listItemUnfavorite = ((ImageView)Utils.castView(view, R.id.listitem_unfavorite, "field 'listItemUnfavorite'", ImageView.class));
    unfavoriteClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View v)
      {
        target.deleteFavorite();
      }
    });

    target.favoriteImage = ((ImageView)Utils.findRequiredViewAsType(source, R.id.favorite_image, "field 'favoriteImage'", ImageView.class));
    target.driveImage = ((ImageView)Utils.findRequiredViewAsType(source, R.id.drive_image, "field 'driveImage'", ImageView.class));

    view = Utils.findRequiredView(source, R.id.fav_drive, "field 'driveButton' and method 'onDrive'");
    target.driveButton = ((RelativeLayout)Utils.castView(view, R.id.fav_drive, "field 'driveButton'", RelativeLayout.class));
    driveClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View v)
      {
        target.onDrive();
      }
    });

    target.providerLayout = ((LinearLayout)Utils.findRequiredViewAsType(source, R.id.provider_layout, "field 'providerLayout'", LinearLayout.class));
    target.reviewNrText = ((TextView)Utils.findRequiredViewAsType(source, R.id.review_nr_text, "field 'reviewNrText'", TextView.class));
    target.ratingImage = ((ImageView)Utils.findRequiredViewAsType(source, R.id.rating_image, "field 'ratingImage'", ImageView.class));
    target.listItemMainLayout = ((LinearLayout)Utils.findRequiredViewAsType(source, R.id.listitem_main, "field 'listItemMainLayout'", LinearLayout.class));
    target.partone = ((RelativeLayout)Utils.findRequiredViewAsType(source, R.id.firstpart, "field 'partone'", RelativeLayout.class));
    target.parttwo = ((LinearLayout)Utils.findRequiredViewAsType(source, R.id.secondpart, "field 'parttwo'", LinearLayout.class));

    // Only the click is bound for this view. The holder keeps no reference to it, so
    // unlikeClickView is the only handle unbind has.
    view = Utils.findRequiredView(source, R.id.listitem_unlike, "method 'onUnlike'");
    unlikeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View v)
      {
        target.onUnlike();
      }
    });

    view = Utils.findRequiredView(source, R.id.fav_button, "method 'onItemClicked'");
    favButtonClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View v)
      {
        target.onItemClicked();
      }
    });
  }

  /**
   * This must be called at most once per binding. It clears the holder's view fields first, then
   * detaches and drops each kept click view.
   */
  public void unbind() {
    FavoriteView.ViewHolder t = this.target;
    // A second call fails here instead of hitting null click views further down.
    if (t == null) throw new IllegalStateException("Bindings already cleared.");

    t.firstline = null;
    t.secondline = null;
    t.dist = null;
    t.listItemDots = null;
    t.listItemUnfavorite = null;
    t.favoriteImage = null;
    t.driveImage = null;
    t.driveButton = null;
    t.providerLayout = null;
    t.reviewNrText = null;
    t.ratingImage = null;
    t.listItemMainLayout = null;
    t.partone = null;
    t.parttwo = null;

    // Removing the listeners releases the anonymous classes, which hold a reference to target.
    dotsClickView.setOnClickListener(null);
    dotsClickView = null;
    unfavoriteClickView.setOnClickListener(null);
    unfavoriteClickView = null;
    driveClickView.setOnClickListener(null);
    driveClickView = null;
    unlikeClickView.setOnClickListener(null);
    unlikeClickView = null;
    favButtonClickView.setOnClickListener(null);
    favButtonClickView = null;

    this.target = null;
  }
}
