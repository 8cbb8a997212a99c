/*
 * Shows alternative routes with name, ETA and distance, lets the user pick one and start driving,
 * and can overlay a dialog asking to replace the current navigation. The constructor injects the
 * presenter; the view registers with it while attached to a window, and binds and sizes its
 * children in onFinishInflate. A row tap stores mSelectItem, tells the presenter and redraws the
 * list so the adapter highlights that row. showRoutes swaps in a new list and resets the selection
 * to the first route. Sizes and colours come from a layout manager and a resources manager that
 * each view creates for itself.
 */
package com.fenvovel.lahaina.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.core.app.TnApplication;
import com.fenvovel.lahaina.LahainaNavUtils;
import com.fenvovel.lahaina.LahainaUtils;
import com.fenvovel.lahaina.LayoutUpdateManager;
import com.fenvovel.lahaina.ScreenConfigManager;
import com.fenvovel.lahaina.layoutmanagers.RouteSelectionLayoutManager;
import com.fenvovel.lahaina.resourcesmanagers.HURouteSelectionResourcesManager;
import com.fenvovel.lahaina.screen.RouteSelectionScreen;
import com.fenvovel.map.vo.Route;

import java.util.List;

import javax.inject.Inject;

import mortar.dagger1support.ObjectGraphService;

public class RouteSelectionView extends RelativeLayout {
    @BindView(R.id.replacenavigation_continue_button)
    TextView replaceNavigationContinueButton;
    @BindView(R.id.replacenavigation_dialog)
    View replaceNavigationDialog;
    @BindView(R.id.bottombtn)
    View bottomBtn;
    @BindView(R.id.bottomImageView)
    ImageView carIcon;
    @BindView(R.id.route_selection_layout)
    RelativeLayout routeSelectionLayout;
    @BindView(R.id.navigationbar)
    NavigationBar navigationBar;
    @BindView(R.id.routelist)
    ListView routeList;

    @Inject
    RouteSelectionScreen.Presenter presenter;

    /**
     * Index into routes of the highlighted row; showRoutes resets it to 0, row taps change it and
     * onBottom passes it to the presenter.
     */
    int mSelectItem = 0;

    /**
     * Stays null until showRoutes runs; while it is null the adapter reports zero rows.
     */
    private List<Route> routes = null;
    private RouteAdapter adapter;

    private HURouteSelectionResourcesManager resourcesManager;
    private RouteSelectionLayoutManager layoutManager;

    public RouteSelectionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RouteSelectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Injection runs in the constructor, before onAttachedToWindow uses presenter, so the
        // context must carry an object graph that can provide RouteSelectionScreen.Presenter.
        ObjectGraphService.inject(context, this);

        resourcesManager = new HURouteSelectionResourcesManager();
        layoutManager = new RouteSelectionLayoutManager();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with dropView on detach, so the presenter holds this view only while it is in a
        // window.
        presenter.takeView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        presenter.dropView(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Must come first: every following line uses bound fields, which are null before this
        // call.
        ButterKnife.bind(this);

        adapter = new RouteAdapter();
        routeList.setAdapter(adapter);

        navigationBar.setTitle(TnApplication.application.getString(2131821594));
        // Back and close are passed straight to the presenter.
        navigationBar.setListener(new NavigationBar.NavListener() {
            @Override
            public void onBack() {
                presenter.back();
            }

            @Override
            public void onClose() {
                presenter.close();
            }
        });

        routeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selection is stored before the presenter hears of it; notifyDataSetChanged
                // then makes getView recolour and rehighlight each visible row against the new
                // index.
                mSelectItem = position;
                presenter.selectRoute(mSelectItem);
                adapter.notifyDataSetChanged();
            }
        });

        // swallow touches so the views behind the dialog don't get them
        replaceNavigationDialog.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // Runs after binding because setLayoutChanges and setLayoutResources reach into bound
        // children.
        setLayoutConfig();
    }

    /**
     * according to the different screen resolution to resize ui
     */
    public void setLayoutConfig() {
        // Sizes and margins are set before the screen-config manager calls, so the view's layout
        // params already hold the new values when those calls run.
        setLayoutChanges();
        setLayoutResources();
        ScreenConfigManager.getInstance().setScreenSize(this);
        ScreenConfigManager.getInstance().requestLayoutForScreen(this);
    }

    /**
     * Set the resources for views
     */
    private void setLayoutResources() {
        navigationBar.setBackgroundColor(resourcesManager.getHUNavBarColor());
        routeSelectionLayout.setBackgroundColor(resourcesManager.getHUBackgroundColor());
        bottomBtn.setBackgroundResource(resourcesManager.getGoButtonBg());
        carIcon.setImageResource(resourcesManager.getGoBtnCarImage());
    }

    /**
     * Update layout sizes and margins
     */
    private void setLayoutChanges() {
        RelativeLayout.LayoutParams layoutParam = (LayoutParams) routeSelectionLayout.getLayoutParams();
        // The cast assumes routeSelectionLayout sits in a RelativeLayout; any other parent causes
        // a ClassCastException here.
        layoutParam.width = layoutManager.getRouteSelectionWidth();

        MarginLayoutParams bottomBtnParam = (MarginLayoutParams) bottomBtn.getLayoutParams();
        int margin = layoutManager.getGoButtonMargin();
        // The same margin goes on all four sides; for example, a margin of 12 gives 12, 12, 12,
        // 12.
        bottomBtnParam.setMargins(margin, margin, margin, margin);
    }

    @OnClick
    public void onBottom() {
        // Drives the highlighted route, which is the first route unless the user tapped another.
        presenter.driveTo(mSelectItem);
    }

    /*
     * run the stored continue listener, then hide the replace navigation dialog
     */
    @OnClick
    public void onContinueButtonClick() {
        // The tag holds the listener passed to showDialog; when none is stored, the dialog simply
        // closes.
        if (replaceNavigationContinueButton.getTag() != null) {
            ((OnClickListener) replaceNavigationContinueButton.getTag()).onClick(replaceNavigationContinueButton);
        }

        replaceNavigationDialog.setVisibility(View.GONE);
        enableRoutesLayout(true);
    }

    /*
     * hide the replace navigation dialog
     */
    @OnClick
    public void onCancelButtonClick() {
        replaceNavigationDialog.setVisibility(View.GONE);
        enableRoutesLayout(true);
    }

    /*
     * load routes to list
     */
    public void showRoutes(List<Route> list) {
        // Each new list starts with its first route highlighted, whichever row was picked in the
        // previous list.
        mSelectItem = 0;
        this.routes = list;
        // Rebuilds the visible rows even when the row count stays the same.
        routeList.invalidateViews();
        adapter.notifyDataSetChanged();
    }

    public boolean isMapClickEnabled() {
        return layoutManager.isMapClickEnabled();
    }

    /**
     * show the replace navigation dialog; the listener runs when continue is clicked
     */
    public void showDialog(OnClickListener continueClickListener) {
        replaceNavigationContinueButton.setTag(continueClickListener);
        replaceNavigationDialog.setVisibility(View.VISIBLE);
        // The list is disabled while the dialog shows; the dialog's own touch listener keeps taps
        // from reaching views behind it.
        enableRoutesLayout(false);
    }

    /**
     * enable or disable the route list
     */
    public void enableRoutesLayout(boolean state) {
        routeList.setEnabled(state);
        LayoutUpdateManager.getLayoutUpdateManager().updateLayout();
    }

    /**
     * Reads the outer view's routes and mSelectItem on every call and keeps no data of its own;
     * showRoutes swaps the list and then notifies it.
     */
    private class RouteAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            if (routes != null) {
                return routes.size();
            }

            return 0;
        }

        @Override
        public Object getItem(int position) {
            // The list asks only for positions below getCount, which is nonzero only once routes
            // is set.
            return routes.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is the position; the holder's onClick passes it back to the item
            // listener.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            RouteViewHolder holder;
            // Rows are recycled: a new row is inflated and sized once and stores its holder as the
            // tag, and a reused row gets its holder back from that tag.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(2131493027, parent, false);
                ViewGroup rootLayout = (ViewGroup) convertView.findViewById(R.id.rootlayout);
                // Row height is set once, when the row is created; recycled rows keep it.
                rootLayout.getLayoutParams().height = layoutManager.getRouteSelectionItemHeight();

                holder = new RouteViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (RouteViewHolder) convertView.getTag();
            }

            Route route = routes.get(position);

            String name = LahainaNavUtils.validateRoadName(route.getRouteInfo().getSummary());
            // When the validated summary is empty, both the via label and the name are hidden with
            // INVISIBLE, which keeps their space so rows stay aligned.
            if (TextUtils.isEmpty(name)) {
                holder.prompt.setVisibility(INVISIBLE);
                holder.via.setVisibility(INVISIBLE);
            } else {
                holder.prompt.setText(name);
                holder.prompt.setVisibility(VISIBLE);
                holder.via.setVisibility(VISIBLE);
            }

            String eta = LahainaUtils.getEta(route);
            holder.eta.setText(eta);

            // The severity picks one of three strings to follow the distance: one for LIGHT, one
            // for MODERATE, and a third for any other value, null included.
            LahainaUtils.TrafficSeverity trafficSeverity = LahainaUtils.checkTrafficSeverity(route);
            String distanceUnit = null;
            if (trafficSeverity == LahainaUtils.TrafficSeverity.LIGHT) {
                distanceUnit = TnApplication.application.getString(2131821961);
            } else if (trafficSeverity == LahainaUtils.TrafficSeverity.MODERATE) {
                distanceUnit = TnApplication.application.getString(2131821962);
            } else {
                distanceUnit = TnApplication.application.getString(2131821960);
            }
            // The selected row's ETA uses a fixed colour resource, while other rows use the
            // resources manager. Both branches set both colours because a recycled row keeps its
            // last ones.
            if (mSelectItem == position) {
                holder.eta.setTextColor(getResources().getColor(2131099940));
                holder.distance.setTextColor(resourcesManager.getDistanceSelectedItemTextColor());
            } else {
                holder.eta.setTextColor(resourcesManager.getEtaTextColor());
                holder.distance.setTextColor(resourcesManager.getDistanceTextColor());
            }
            // Via, prompt and ETA share one size. Sizes are set in pixels, so the layout manager's
            // values are used without density scaling.
            holder.via.setTextSize(TypedValue.COMPLEX_UNIT_PX, layoutManager.getViaTextSize());
            holder.prompt.setTextSize(TypedValue.COMPLEX_UNIT_PX, layoutManager.getViaTextSize());
            holder.eta.setTextSize(TypedValue.COMPLEX_UNIT_PX, layoutManager.getViaTextSize());
            holder.distance.setTextSize(TypedValue.COMPLEX_UNIT_PX, layoutManager.getDistanceTextSize());

            ((MarginLayoutParams) holder.nameRow.getLayoutParams()).leftMargin = layoutManager.getItemLeftMargin();
            ((MarginLayoutParams) holder.distance.getLayoutParams()).leftMargin = layoutManager.getItemLeftMargin();

            String distance = LahainaUtils.convertDistance(route.getRouteInfo().getTravelDistanceInMeters());
            // The text is the converted distance, a space, then the severity string chosen above.
            holder.distance.setText(distance + " " + distanceUnit);

            boolean isSelected = mSelectItem == position ? true : false;
            // The highlight is set on every bind, for the same recycling reason as the colours.
            holder.hightlighted(isSelected);

            return convertView;
        }
    }

    /**
     * Caches a row's child views so reused rows need no new lookups; it is an inner class so it
     * can read resourcesManager and routeList.
     */
    public class RouteViewHolder {
        @BindView(R.id.via_text)
        TextView via;
        @BindView(R.id.distance)
        TextView distance;
        @BindView(R.id.prompt)
        TextView prompt;
        @BindView(R.id.eta)
        TextView eta;
        @BindView(R.id.name_row)
        LinearLayout nameRow;

        @BindView(R.id.rootlayout)
        LinearLayout rootLayout;
        View itemView;

        @OnClick
        void onClick() {
            // Because the root layout handles its own clicks, the list's item click would not
            // fire, so this finds the row's position and calls the list's item listener directly,
            // taking the same path as a list tap.
            int pos = routeList.getPositionForView(itemView);
            AdapterView.OnItemClickListener listener = routeList.getOnItemClickListener();
            if (listener != null) {
                listener.onItemClick(routeList, itemView, pos, routeList.getAdapter().getItemId(pos));
            }
        }

        public RouteViewHolder(View itemView) {
            // The views must be bound first, because the colours below are set on them.
            ButterKnife.bind(this, itemView);

            this.itemView = itemView;

            via.setTextColor(resourcesManager.getTextColor());
            prompt.setTextColor(resourcesManager.getTextColor());
        }

       /**
        * show or clear the highlight background of the item
        */
        public void hightlighted(boolean hightlighted) {
            if (hightlighted) {
                rootLayout.setBackgroundResource(resourcesManager.getHightlightedItemResource());
            } else {
                // Clearing the background removes a highlight that a recycled row kept from its
                // previous position.
                rootLayout.setBackground(null);
            }
        }
    }
}
