/*
 * Binds a POIDetailView to the views inside a source view. The constructor looks up each child by
 * resource id, casts it to the field's type and stores it in the target. It also attaches click
 * listeners to six of those views, each forwarding to a method on the target. These six views are
 * kept here as well, so that unbind can later null every target field, detach the listeners and
 * drop its own references. The constructor must run before unbind, and unbind may run only once.
 */
package com.fenvovel.lahaina.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvovel.app.android.scout4cars.R;

public class POIDetailView_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null here is what marks the bindings as
   * already released.
   */
  private POIDetailView target;

  /**
   * This and the five View fields below hold only the views that were given a click listener, so
   * unbind can remove exactly those listeners without looking the views up again.
   */
  private View view7f090311;

  private View view7f09050f;

  private View view7f090128;

  private View view7f090536;

  private View view7f090535;

  private View view7f090116;

  public POIDetailView_ViewBinding(final POIDetailView target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an IllegalStateException when the id is absent from source or
    // the view is not of the requested class, with the quoted description in the message. A
    // missing view therefore stops construction partway, leaving the earlier fields already
    // assigned.
    target.poiEta = Utils.findRequiredViewAsType(source, R.id.poieta, "field 'poiEta'", TextView.class);
    target.poiDetailsBottomText = Utils.findRequiredViewAsType(source, R.id.poiDetailsBottomText, "field 'poiDetailsBottomText'", TextView.class);
    target.bottomView = Utils.findRequiredViewAsType(source, R.id.bottomImageView, "field 'bottomView'", ImageView.class);
    // Views that also get a listener are first found as plain Views and only then cast for the
    // field, so the same uncast reference can be stored for unbind.
    view = Utils.findRequiredView(source, R.id.likebtn, "field 'likebtn' and method 'onLike'");
    target.likebtn = Utils.castView(view, R.id.likebtn, "field 'likebtn'", LinearLayout.class);
    view7f090311 = view;
    // ButterKnife's debouncing listener drops further clicks on any debounced view until its
    // posted re-enable runs, so two taps landing before that point reach onLike only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLike();
      }
    });
    view = Utils.findRequiredView(source, R.id.routebtn, "field 'routebtn' and method 'onRouteClicked'");
    target.routebtn = Utils.castView(view, R.id.routebtn, "field 'routebtn'", LinearLayout.class);
    view7f09050f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRouteClicked();
      }
    });
    target.routesTv = Utils.findRequiredViewAsType(source, R.id.routestv, "field 'routesTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.callbtn, "field 'callBtn' and method 'onCall'");
    target.callBtn = Utils.castView(view, R.id.callbtn, "field 'callBtn'", LinearLayout.class);
    view7f090128 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCall();
      }
    });
    target.callBtnTv = Utils.findRequiredViewAsType(source, R.id.calltv, "field 'callBtnTv'", TextView.class);
    target.poiDetailsToast = Utils.findRequiredViewAsType(source, R.id.poiDetailsToast, "field 'poiDetailsToast'", ViewGroup.class);
    target.callImage = Utils.findRequiredViewAsType(source, R.id.call_image_id, "field 'callImage'", ImageView.class);
    target.routeImage = Utils.findRequiredViewAsType(source, R.id.routes_image_id, "field 'routeImage'", ImageView.class);
    target.likeImage = Utils.findRequiredViewAsType(source, R.id.like_image_id, "field 'likeImage'", ImageView.class);
    target.likeText = Utils.findRequiredViewAsType(source, R.id.like_text_id, "field 'likeText'", TextView.class);
    // Kept as a plain View with no cast, so the layout may use any view class for this id.
    target.providerLayout = Utils.findRequiredView(source, R.id.provider_layout, "field 'providerLayout'");
    target.reviewNrText = Utils.findRequiredViewAsType(source, R.id.review_nr_text, "field 'reviewNrText'", TextView.class);
    target.ratingImage = Utils.findRequiredViewAsType(source, R.id.rating_image, "field 'ratingImage'", ImageView.class);
    target.poiGasRegular = Utils.findRequiredViewAsType(source, R.id.poi_detail_gasprices_regular, "field 'poiGasRegular'", TextView.class);
    target.poiGasPlus = Utils.findRequiredViewAsType(source, R.id.poi_detail_gasprices_plus, "field 'poiGasPlus'", TextView.class);
    target.poiGasPremium = Utils.findRequiredViewAsType(source, R.id.poi_detail_gasprices_premium, "field 'poiGasPremium'", TextView.class);
    target.poiGasDiesel = Utils.findRequiredViewAsType(source, R.id.poi_detail_gasprices_diesel, "field 'poiGasDiesel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.scroll_up_layout, "field 'scrollButtonUp'");
    target.scrollButtonUp = Utils.castView(view, R.id.scroll_up_layout, "field 'scrollButtonUp'", LinearLayout.class);
    view7f090536 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.scrollUpButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.scroll_down_layout, "field 'scrollButtonDown'");
    target.scrollButtonDown = Utils.castView(view, R.id.scroll_down_layout, "field 'scrollButtonDown'", LinearLayout.class);
    view7f090535 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.scrollDownButtonClicked();
      }
    });
    target.scrollButtonUpImageView = Utils.findRequiredViewAsType(source, R.id.scroll_button_up_image, "field 'scrollButtonUpImageView'", ImageView.class);
    target.scrollButtonDownImageView = Utils.findRequiredViewAsType(source, R.id.scroll_button_down_image, "field 'scrollButtonDownImageView'", ImageView.class);
    target.poiDetailsScrollView = Utils.findRequiredViewAsType(source, R.id.poiDetailsScrollView, "field 'poiDetailsScrollView'", NestedScrollView.class);
    target.poiDetailLayout = Utils.findRequiredViewAsType(source, R.id.poi_detail_layout, "field 'poiDetailLayout'", LinearLayout.class);
    target.poiDetailTopLayout = Utils.findRequiredViewAsType(source, R.id.poi_detail_top_layout, "field 'poiDetailTopLayout'", RelativeLayout.class);
    // The field takes the uncast View, so unlike the three button layouts above, this clickable
    // view need not be a LinearLayout.
    view = Utils.findRequiredView(source, R.id.bottombtn, "field 'bottomBtn' and method 'onDriveToClicked'");
    target.bottomBtn = view;
    view7f090116 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDriveToClicked();
      }
    });
    target.poiName = Utils.findRequiredViewAsType(source, R.id.name, "field 'poiName'", TextView.class);
    target.poiAddress = Utils.findRequiredViewAsType(source, R.id.address1, "field 'poiAddress'", TextView.class);
    target.poiDistance = Utils.findRequiredViewAsType(source, R.id.distance, "field 'poiDistance'", TextView.class);
    target.navigationBar = Utils.findRequiredViewAsType(source, R.id.navigationbar, "field 'navigationBar'", NavigationBar.class);
  }

  @Override
  public void unbind() {
    POIDetailView target = this.target;
    // A second unbind throws here, before it could try to call setOnClickListener on View fields
    // that the first call already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops this binding's hold on the views, and any later use of these
    // fields inside the target fails fast with a NullPointerException.
    target.poiEta = null;
    target.poiDetailsBottomText = null;
    target.bottomView = null;
    target.likebtn = null;
    target.routebtn = null;
    target.routesTv = null;
    target.callBtn = null;
    target.callBtnTv = null;
    target.poiDetailsToast = null;
    target.callImage = null;
    target.routeImage = null;
    target.likeImage = null;
    target.likeText = null;
    target.providerLayout = null;
    target.reviewNrText = null;
    target.ratingImage = null;
    target.poiGasRegular = null;
    target.poiGasPlus = null;
    target.poiGasPremium = null;
    target.poiGasDiesel = null;
    target.scrollButtonUp = null;
    target.scrollButtonDown = null;
    target.scrollButtonUpImageView = null;
    target.scrollButtonDownImageView = null;
    target.poiDetailsScrollView = null;
    target.poiDetailLayout = null;
    target.poiDetailTopLayout = null;
    target.bottomBtn = null;
    target.poiName = null;
    target.poiAddress = null;
    target.poiDistance = null;
    target.navigationBar = null;

    // Removing each listener stops a click that arrives after unbind from calling back into the
    // target, whose view fields are now null.
    view7f090311.setOnClickListener(null);
    view7f090311 = null;
    view7f09050f.setOnClickListener(null);
    view7f09050f = null;
    view7f090128.setOnClickListener(null);
    view7f090128 = null;
    view7f090536.setOnClickListener(null);
    view7f090536 = null;
    view7f090535.setOnClickListener(null);
    view7f090535 = null;
    view7f090116.setOnClickListener(null);
    view7f090116 = null;
  }
}
