/*
 * Connects a DashboardView to the views of an already inflated layout and routes their taps back
 * to it. The constructor looks up each view by resource id, casts it to the field's declared type
 * and stores it on the target. Where a tap should do something, it attaches a debounced click
 * listener that calls a handler method on the target, and keeps that view in a field of this
 * binding. unbind later clears the target's view fields and detaches exactly those listeners, and
 * it may run only once per binding.
 */
package com.fenvovel.lahaina.view;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvovel.app.android.scout4cars.R;

/**
 * Provides view binding for {@link DashboardView}
 * */
public class DashboardView_ViewBinding implements Unbinder {
    /**
     * The view whose fields are filled in; unbind sets it to null, and that null is the sign that
     * bindings were already cleared.
     */
    private DashboardView target;
    /**
     * This and the following View fields hold only the views that received click listeners, kept
     * as plain Views so unbind can remove each listener without needing the target's typed fields.
     */
    private View parkingSearchView;
    private View parkingFavoriteView;
    private View parkingNearbyView;
    private View parkingOptionView;
    private View movingSearchView;
    private View movingFavoriteView;
    private View movingNearbyView;
    private View cardsListControllerView;
    private View movingOptionView;
    private View gotItButtonView;
    private View okBtnView;

    /**
     * source is the root searched for every id, so the layout must be inflated before this runs;
     * each required lookup fails with an exception whose message uses the quoted description when
     * the id is absent.
     */
    public DashboardView_ViewBinding(DashboardView target, View source) {
        this.target = target;
        target.parkingHeader = Utils.findRequiredViewAsType(source, R.id.parkingHeader, "field 'parkingHeader'", RelativeLayout.class);
        // The lookup and the cast are separate steps because the same object is needed twice:
        // typed for the target's field and untyped for the listener bookkeeping below.
        View clickView = Utils.findRequiredView(source, R.id.parking_search, "field 'parkingSearch' and method 'onSearchClicked'");
        target.parkingSearch = Utils.castView(clickView, R.id.parking_search, "field 'parkingSearch'", LinearLayout.class);
        this.parkingSearchView = clickView;
        // A debouncing listener drops a click that arrives while an earlier debounced click is
        // still pending, so a quick double tap reaches the handler once.
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The listener captures the constructor parameter rather than this.target, so
                // clearing the field in unbind would not stop it; unbind removes the listener
                // itself instead.
                target.onSearchClicked();
            }
        });
        target.searchParkedIcon = Utils.findRequiredViewAsType(source, R.id.search_parked_icon, "field 'searchParkedIcon'", ImageView.class);
        // The field name and the id differ here (favoriteParkedIcon is bound to parking_favorite),
        // so search by id when tracing this view in the layout.
        clickView = Utils.findRequiredView(source, R.id.parking_favorite, "field 'favoriteParkedIcon' and method 'onFavoriteClicked'");
        target.favoriteParkedIcon = Utils.castView(clickView, R.id.parking_favorite, "field 'favoriteParkedIcon'", ImageView.class);
        this.parkingFavoriteView = clickView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFavoriteClicked();
            }
        });
        clickView = Utils.findRequiredView(source, R.id.parking_nearby, "field 'nearbyParkedIcon' and method 'onNearbyClicked'");
        target.nearbyParkedIcon = Utils.castView(clickView, R.id.parking_nearby, "field 'nearbyParkedIcon'", ImageView.class);
        this.parkingNearbyView = clickView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNearbyClicked();
            }
        });
        clickView = Utils.findRequiredView(source, R.id.parking_option, "field 'optionsParkedIcon' and method 'onOptionClicked'");
        target.optionsParkedIcon = Utils.castView(clickView, R.id.parking_option, "field 'optionsParkedIcon'", ImageView.class);
        this.parkingOptionView = clickView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onOptionClicked();
            }
        });
        // Views from here to parkingSearchHolder are bound without listeners, so they get no
        // tracking field and unbind only nulls them on the target.
        target.topBarHolder = Utils.findRequiredViewAsType(source, R.id.headerHolder, "field 'topBarHolder'", FrameLayout.class);
        target.mapOverlay = Utils.findRequiredViewAsType(source, R.id.overlay_map_coachmarks, "field 'mapOverlay'", RelativeLayout.class);
        target.mapOverlayImage = Utils.findRequiredViewAsType(source, R.id.overlay_map_arrow, "field 'mapOverlayImage'", ImageView.class);
        target.dashboardRootLayout = Utils.findRequiredViewAsType(source, R.id.hu_dashboard_root_layout, "field 'dashboardRootLayout'", FrameLayout.class);
        target.overlaySearchHolder = Utils.findRequiredViewAsType(source, R.id.overlay_parking_search_holder, "field 'overlaySearchHolder'", RelativeLayout.class);
        target.parkingSearchHolder = Utils.findRequiredViewAsType(source, R.id.parking_search_holder, "field 'parkingSearchHolder'", LinearLayout.class);
        target.movingHeader = Utils.findRequiredViewAsType(source, R.id.movingHeader, "field 'movingHeader'", LinearLayout.class);
        // The moving header repeats the parking header's actions: moving_search calls the same
        // onSearchClicked as parking_search, and the favorite, nearby and option icons pair up the
        // same way, so each handler has two entry points.
        clickView = Utils.findRequiredView(source, R.id.moving_search, "field 'movingSearch' and method 'onSearchClicked'");
        target.movingSearch = Utils.castView(clickView, R.id.moving_search, "field 'movingSearch'", ImageView.class);
        this.movingSearchView = clickView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSearchClicked();
            }
        });
        target.searchBoxTv = Utils.findRequiredViewAsType(source, R.id.search_box_tv, "field 'searchBoxTv'", TextView.class);
        clickView = Utils.findRequiredView(source, R.id.moving_favorite, "field 'movingFavorite' and method 'onFavoriteClicked'");
        target.movingFavorite = Utils.castView(clickView, R.id.moving_favorite, "field 'movingFavorite'", ImageView.class);
        this.movingFavoriteView = clickView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFavoriteClicked();
            }
        });
        clickView = Utils.findRequiredView(source, R.id.moving_nearby, "field 'movingNearby' and method 'onNearbyClicked'");
        target.movingNearby = Utils.castView(clickView, R.id.moving_nearby, "field 'movingNearby'", ImageView.class);
        this.movingNearbyView = clickView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNearbyClicked();
            }
        });
        // Typed only as ViewGroup, so the layout may use any container for this id without
        // breaking the cast.
        target.dashBoardToast = Utils.findRequiredViewAsType(source, R.id.dashBoardToast, "field 'dashBoardToast'", ViewGroup.class);
        // Bound to the id listView, which differs from the field name cardsListView.
        target.cardsListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'cardsListView'", RecyclerView.class);
        // The only ImageButton here; its taps go to onCardsControllerClicked.
        clickView = Utils.findRequiredView(source, R.id.cards_list_controller, "field 'cardsListController' and method 'onCardsControllerClicked'");
        target.cardsListController = Utils.castView(clickView, R.id.cards_list_controller, "field 'cardsListController'", ImageButton.class);
        this.cardsListControllerView = clickView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCardsControllerClicked();
            }
        });
        clickView = Utils.findRequiredView(source, R.id.moving_option, "field 'movingOption' and method 'onOptionClicked'");
        target.movingOption = Utils.castView(clickView, R.id.moving_option, "field 'movingOption'", ImageView.class);
        this.movingOptionView = clickView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onOptionClicked();
            }
        });
        // The got-it button is the only Button-typed view; its taps go to onGotItClicked.
        clickView = Utils.findRequiredView(source, R.id.got_it_button, "field 'gotItButton' and method 'onGotItClicked'");
        target.gotItButton = Utils.castView(clickView, R.id.got_it_button, "field 'gotItButton'", Button.class);
        this.gotItButtonView = clickView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onGotItClicked();
            }
        });
        // The no-route dialog is assembled from separate views; cancelBtn is bound below but gets
        // no listener here.
        target.noRouteAvailableDialog = Utils.findRequiredViewAsType(source, R.id.confirmDialog, "field 'noRouteAvailableDialog'", FrameLayout.class);
        // transparentView and dialogButtonSeparator use findRequiredView without a type, so the
        // target sees them as plain View.
        target.transparentView = Utils.findRequiredView(source, R.id.transparentView, "field 'transparentView'");
        target.cancelBtn = Utils.findRequiredViewAsType(source, R.id.cancelBtn, "field 'cancelBtn'", TextView.class);
        target.dialogButtonSeparator = Utils.findRequiredView(source, R.id.dialogButtonsSeparator, "field 'dialogButtonSeparator'");
        clickView = Utils.findRequiredView(source, R.id.confirmBtn, "field 'okBtn'");
        target.okBtn = Utils.castView(clickView, R.id.confirmBtn, "field 'okBtn'", TextView.class);
        this.okBtnView = clickView;
        // Taps on the confirm view call onRouteNotAvailableOkClicked.
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRouteNotAvailableOkClicked();
            }
        });
        // The final lookup; if any earlier required view is missing, the constructor throws before
        // reaching it and the binding is never returned.
        target.noRouteAvailableTV = Utils.findRequiredViewAsType(source, R.id.confirmationTV, "field 'noRouteAvailableTV'", TextView.class);
    }

    /**
     * CallSuper means a subclass that overrides unbind must call this version, or the listeners
     * and references below would stay in place.
     */
    @Override
    @CallSuper
    public void unbind() {
        // Reading the field into a local and nulling this.target first makes the null check the
        // single guard, so a repeated call falls through to the exception.
        DashboardView target = this.target;
        if (target != null) {
            this.target = null;
            // Nulling every bound field lets the target drop its references to layout views, so it
            // no longer keeps that view tree reachable through these fields after unbind.
            target.parkingHeader = null;
            target.parkingSearch = null;
            target.searchParkedIcon = null;
            target.favoriteParkedIcon = null;
            target.nearbyParkedIcon = null;
            target.optionsParkedIcon = null;
            target.topBarHolder = null;
            target.mapOverlay = null;
            target.mapOverlayImage = null;
            target.dashboardRootLayout = null;
            target.overlaySearchHolder = null;
            target.parkingSearchHolder = null;
            target.movingHeader = null;
            target.movingSearch = null;
            target.searchBoxTv = null;
            target.movingFavorite = null;
            target.movingNearby = null;
            target.dashBoardToast = null;
            target.cardsListView = null;
            target.cardsListController = null;
            target.movingOption = null;
            target.gotItButton = null;
            target.noRouteAvailableDialog = null;
            target.transparentView = null;
            target.cancelBtn = null;
            target.dialogButtonSeparator = null;
            target.okBtn = null;
            target.noRouteAvailableTV = null;
            // Each removed listener held the target, so detaching them cuts the link from the
            // views back to the target; the tracking field is nulled after its listener is cleared
            // because the view is needed for that call.
            this.parkingSearchView.setOnClickListener((OnClickListener) null);
            this.parkingSearchView = null;
            this.parkingFavoriteView.setOnClickListener((OnClickListener) null);
            this.parkingFavoriteView = null;
            this.parkingNearbyView.setOnClickListener((OnClickListener) null);
            this.parkingNearbyView = null;
            this.parkingOptionView.setOnClickListener((OnClickListener) null);
            this.parkingOptionView = null;
            this.movingSearchView.setOnClickListener((OnClickListener) null);
            this.movingSearchView = null;
            this.movingFavoriteView.setOnClickListener((OnClickListener) null);
            this.movingFavoriteView = null;
            this.movingNearbyView.setOnClickListener((OnClickListener) null);
            this.movingNearbyView = null;
            this.cardsListControllerView.setOnClickListener((OnClickListener) null);
            this.cardsListControllerView = null;
            this.movingOptionView.setOnClickListener((OnClickListener) null);
            this.movingOptionView = null;
            this.gotItButtonView.setOnClickListener((OnClickListener) null);
            this.gotItButtonView = null;
            this.okBtnView.setOnClickListener((OnClickListener) null);
            this.okBtnView = null;
        } else {
            // A second unbind on the same binding throws instead of doing nothing, so callers must
            // track whether they already unbound.
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
