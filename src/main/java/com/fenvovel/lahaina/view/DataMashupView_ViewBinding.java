package com.fenvovel.lahaina.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.core.widget.NestedScrollView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvovel.app.android.scout4cars.R;

/**
 * Binds the views and click handlers of {@link DataMashupView} to the ids of its layout.
 */
public class DataMashupView_ViewBinding implements Unbinder {
  private DataMashupView target;

  private View view_call_btn;
  private View view_datamashup_cancel_button;
  private View view_datamashup_continue_button;
  private View view_drive_btn;
  private View view_like_btn;
  private View view_route_btn;
  private View view_scroll_button_down;
  private View view_scroll_button_up;

  public DataMashupView_ViewBinding(final DataMashupView target, View source) {
    this.target = target;

    View view;
    target.poiNameTV = Utils.findRequiredViewAsType(source, R.id.poi_name_tv, "field 'poiNameTV'", TextView.class);
    target.poiAddressTV = Utils.findRequiredViewAsType(source, R.id.poi_address_tv, "field 'poiAddressTV'", TextView.class);
    target.etaText = Utils.findRequiredViewAsType(source, R.id.eta_text, "field 'etaText'", TextView.class);
    target.go_text = Utils.findRequiredViewAsType(source, R.id.go_text, "field 'go_text'", TextView.class);
    target.distanceText = Utils.findRequiredViewAsType(source, R.id.distance_text, "field 'distanceText'", TextView.class);
    target.driveBtn = Utils.findRequiredView(source, R.id.drive_btn, "field 'driveBtn'");
    target.routeBtn = Utils.findRequiredView(source, R.id.route_btn, "field 'routeBtn'");
    target.callBtn = Utils.findRequiredView(source, R.id.call_btn, "field 'callBtn'");
    target.callBtnTv = Utils.findRequiredViewAsType(source, R.id.call_btn_tv, "field 'callBtnTv'", TextView.class);
    target.callImage = Utils.findRequiredViewAsType(source, R.id.call_image_id, "field 'callImage'", ImageView.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", RelativeLayout.class);
    target.routesTv = Utils.findRequiredViewAsType(source, R.id.routestv, "field 'routesTv'", TextView.class);
    target.routeImage = Utils.findRequiredViewAsType(source, R.id.routes_image_id, "field 'routeImage'", ImageView.class);
    target.likeBtn = Utils.findRequiredView(source, R.id.like_btn, "field 'likeBtn'");
    target.likeImage = Utils.findRequiredViewAsType(source, R.id.like_image_id, "field 'likeImage'", ImageView.class);
    target.likeText = Utils.findRequiredViewAsType(source, R.id.like_text_id, "field 'likeText'", TextView.class);
    target.poiDetailsScrollView = Utils.findRequiredViewAsType(source, R.id.poiDetailsScrollView, "field 'poiDetailsScrollView'", NestedScrollView.class);
    target.scrollButtonDown = Utils.findRequiredViewAsType(source, R.id.scroll_button_down, "field 'scrollButtonDown'", LinearLayout.class);
    target.scrollButtonDownImageView = Utils.findRequiredViewAsType(source, R.id.scroll_button_down_image, "field 'scrollButtonDownImageView'", ImageView.class);
    target.scrollButtonUp = Utils.findRequiredViewAsType(source, R.id.scroll_button_up, "field 'scrollButtonUp'", LinearLayout.class);
    target.scrollButtonUpImageView = Utils.findRequiredViewAsType(source, R.id.scroll_button_up_image, "field 'scrollButtonUpImageView'", ImageView.class);
    target.poiDetailTopLayout = Utils.findRequiredViewAsType(source, R.id.poi_detail_top_layout, "field 'poiDetailTopLayout'", RelativeLayout.class);
    target.providerLayout = Utils.findRequiredView(source, R.id.provider_layout, "field 'providerLayout'");
    target.reviewNrText = Utils.findRequiredViewAsType(source, R.id.review_nr_text, "field 'reviewNrText'", TextView.class);
    target.ratingImage = Utils.findRequiredViewAsType(source, R.id.rating_image, "field 'ratingImage'", ImageView.class);
    target.carIcon = Utils.findRequiredViewAsType(source, R.id.bottomImageView, "field 'carIcon'", ImageView.class);
    target.dataMashupLayout = Utils.findRequiredViewAsType(source, R.id.data_mashup_layout, "field 'dataMashupLayout'", RelativeLayout.class);
    target.navigationBar = Utils.findRequiredViewAsType(source, R.id.navigationbar, "field 'navigationBar'", NavigationBar.class);
    target.datamashupDialog = Utils.findRequiredView(source, R.id.datamashup_dialog, "field 'datamashupDialog'");
    target.datamashupContent = Utils.findRequiredViewAsType(source, R.id.datamashup_content, "field 'datamashupContent'", TextView.class);
    target.datamashupContinueButton = Utils.findRequiredViewAsType(source, R.id.datamashup_continue_button, "field 'datamashupContinueButton'", TextView.class);
    target.datamashupToast = Utils.findRequiredViewAsType(source, R.id.datamashup_toast, "field 'datamashupToast'", ViewGroup.class);
    target.dataMashupContainer = Utils.findRequiredView(source, R.id.data_mashup_container, "field 'dataMashupContainer'");
    view = Utils.findRequiredView(source, R.id.call_btn, "method 'onCall'");
    view_call_btn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCall();
      }
    });
    view = Utils.findRequiredView(source, R.id.datamashup_cancel_button, "method 'onCancelButtonClick'");
    view_datamashup_cancel_button = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.datamashup_continue_button, "method 'onContinueButtonClick'");
    view_datamashup_continue_button = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinueButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.drive_btn, "method 'onDriveto'");
    view_drive_btn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDriveto();
      }
    });
    view = Utils.findRequiredView(source, R.id.like_btn, "method 'onFavorite'");
    view_like_btn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFavorite();
      }
    });
    view = Utils.findRequiredView(source, R.id.route_btn, "method 'onRoute'");
    view_route_btn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRoute();
      }
    });
    view = source.findViewById(R.id.scroll_button_down);
    if (view != null) {
      view_scroll_button_down = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.scrollDownButtonClicked();
        }
      });
    }
    view = source.findViewById(R.id.scroll_button_up);
    if (view != null) {
      view_scroll_button_up = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.scrollUpButtonClicked();
        }
      });
    }
  }

  @Override
  public void unbind() {
    DataMashupView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.poiNameTV = null;
    target.poiAddressTV = null;
    target.etaText = null;
    target.go_text = null;
    target.distanceText = null;
    target.driveBtn = null;
    target.routeBtn = null;
    target.callBtn = null;
    target.callBtnTv = null;
    target.callImage = null;
    target.loadingLayout = null;
    target.routesTv = null;
    target.routeImage = null;
    target.likeBtn = null;
    target.likeImage = null;
    target.likeText = null;
    target.poiDetailsScrollView = null;
    target.scrollButtonDown = null;
    target.scrollButtonDownImageView = null;
    target.scrollButtonUp = null;
    target.scrollButtonUpImageView = null;
    target.poiDetailTopLayout = null;
    target.providerLayout = null;
    target.reviewNrText = null;
    target.ratingImage = null;
    target.carIcon = null;
    target.dataMashupLayout = null;
    target.navigationBar = null;
    target.datamashupDialog = null;
    target.datamashupContent = null;
    target.datamashupContinueButton = null;
    target.datamashupToast = null;
    target.dataMashupContainer = null;
    if (view_call_btn != null) {
      view_call_btn.setOnClickListener(null);
      view_call_btn = null;
    }
    if (view_datamashup_cancel_button != null) {
      view_datamashup_cancel_button.setOnClickListener(null);
      view_datamashup_cancel_button = null;
    }
    if (view_datamashup_continue_button != null) {
      view_datamashup_continue_button.setOnClickListener(null);
      view_datamashup_continue_button = null;
    }
    if (view_drive_btn != null) {
      view_drive_btn.setOnClickListener(null);
      view_drive_btn = null;
    }
    if (view_like_btn != null) {
      view_like_btn.setOnClickListener(null);
      view_like_btn = null;
    }
    if (view_route_btn != null) {
      view_route_btn.setOnClickListener(null);
      view_route_btn = null;
    }
    if (view_scroll_button_down != null) {
      view_scroll_button_down.setOnClickListener(null);
      view_scroll_button_down = null;
    }
    if (view_scroll_button_up != null) {
      view_scroll_button_up.setOnClickListener(null);
      view_scroll_button_up = null;
    }
  }
}
