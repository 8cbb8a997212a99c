/*
 * Shows the navigation trip-details panel as a list with one row for the destination, or two rows
 * (waypoint first, final destination second) when the presenter reports a waypoint. Distance and
 * duration strings arrive through setters, which redraw the list only after showTripDetails has
 * created the adapter. Rows take their entities from the presenter, colors and images from the
 * resource manager, and sizes and paddings from the layout manager. Title, call and delete clicks
 * go back to the presenter. onFinishInflate must run before showTripDetails or
 * setTripDetailsResources, and the presenter and layout manager must be set before rows are drawn,
 * because getCount and getView read both.
 */
package com.fenvovel.lahaina.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.fenvovel.entity.vo.Entity;
import com.fenvovel.foundation.util.WordUtil;
import com.fenvovel.lahaina.LahainaUtils;
import com.fenvovel.lahaina.LayoutUpdateManager;
import com.fenvovel.lahaina.layoutmanagers.NavPanelLayoutManager;
import com.fenvovel.lahaina.resourcesmanagers.navigation.TripDetailsResourceManager;
import com.fenvovel.lahaina.screen.NavPanelScreen;
import com.fenvovel.scout.util.AddressUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TripDetailsPanelView extends RelativeLayout {
    private static Logger logger = LoggerFactory.getLogger("SCOUT/NAV");
    private NavPanelScreen.Presenter presenter;
    private TripDetailsResourceManager tripDetailsResourceManager;
    private NavPanelLayoutManager layoutManager;
    /**
     * distanceToDestination and duration fill row 0. The two FinalDestination fields fill row 1,
     * which exists only when there is a waypoint.
     */
    private String distanceToDestination;
    private String duration;
    private String durationToFinalDestination;
    private String distanceToFinalDestination;
    /**
     * Row index of the last delete click. isWayPoint and isDestination read it after the
     * confirmation dialog to tell which point was chosen.
     */
    private int selectedPosition;

    private TripDetailsAdapter tripDetailsAdapter;

    @BindView(R.id.tripDetailsListView)
    public ListView tripDetailsListView;

    @BindView(R.id.tripdetailspanel)
    RelativeLayout tripDetailsPanel;

    @BindView(R.id.tripdetailstitle)
    LinearLayout tripDetailsTopBar;

    public TripDetailsPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding fills the @BindView fields and hooks the title-bar click. The resource manager
        // is created here so it exists before showTripDetails or setTripDetailsResources use it.
        ButterKnife.bind(this);
        tripDetailsResourceManager = new TripDetailsResourceManager();
    }




    public void setPresenter(NavPanelScreen.Presenter presenter) {
        this.presenter = presenter;
    }

    public void setLayoutManager(NavPanelLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    /**
     * Each of these four setters stores the value and redraws only if an adapter exists. Values
     * set earlier are still picked up when the rows are first drawn.
     */
    public void setDistanceToDestination(String distanceToDestination) {
        this.distanceToDestination = distanceToDestination;
        if(null != tripDetailsAdapter) {
            tripDetailsAdapter.notifyDataSetChanged();
        }
    }

    public void setDuration(String duration) {
        this.duration = duration;
        if(null != tripDetailsAdapter) {
            tripDetailsAdapter.notifyDataSetChanged();
        }
    }

    public void setDurationToFinalDestination(String durationToFinalDestination) {
        this.durationToFinalDestination = durationToFinalDestination;
        if(null != tripDetailsAdapter) {
            tripDetailsAdapter.notifyDataSetChanged();
        }
    }

    public void setDistanceToFinalDestination(String distanceToFinalDestination) {
        this.distanceToFinalDestination = distanceToFinalDestination;
        if(null != tripDetailsAdapter) {
            tripDetailsAdapter.notifyDataSetChanged();
        }
    }

    public void showTripDetails() {
        setVisibility(VISIBLE);
        // A new adapter is created on every call, so the row count reflects presenter.hasWayPoint
        // at that moment. The divider is one pixel high in the resource manager's color.
        tripDetailsAdapter = new TripDetailsAdapter();
        tripDetailsListView.setAdapter(tripDetailsAdapter);
        tripDetailsListView.setDivider(new ColorDrawable(tripDetailsResourceManager.getTripDetailsListDividerColor()));
        tripDetailsListView.setDividerHeight(1);
    }



    public void setTripDetailsResources(boolean isDay){
        // isDay chooses only the panel background. The top bar gets the same resource in both
        // modes.
        if(isDay){
            tripDetailsPanel.setBackgroundResource(tripDetailsResourceManager.getNavMiddlePanelDayResource());
        }else{
            tripDetailsPanel.setBackgroundResource(tripDetailsResourceManager.getNavMiddlePanelNightResource());
        }
        tripDetailsTopBar.setBackgroundResource(tripDetailsResourceManager.getNavTopBarPanelResource());
    }

    public void setTripDetailsLayout(){
        // Needs layoutManager to be set and the view to already hold layout params from its
        // parent, because getLayoutParams returns null otherwise.
        getLayoutParams().width=layoutManager.getNavPanelWidth();
    }

    public boolean isWayPoint() {
        // Both checks are false whenever the list has one row. For example, with two rows and
        // delete clicked on row 1, selectedPosition is 1, so isDestination is true and isWayPoint
        // is false.
        return tripDetailsListView.getCount() == 2 && selectedPosition == 0;
    }

    public boolean isDestination() {
        return tripDetailsListView.getCount() == 2 && selectedPosition == 1;
    }

    @OnClick
    public void onTripDetailsTitleClick() {
        logger.debug("TripDetailsView onTripDetailsTitleClick");
        presenter.switchToNavScreen();
    }

    public class TripDetailsAdapter extends BaseAdapter {

        public TripDetailsAdapter() {
        }

        @Override
        public int getCount() {
            // A waypoint adds a second row ahead of the destination. Without one, the only row is
            // the destination.
            if(presenter.hasWayPoint()) {
                return 2;
            }
            return 1;
        }

        @Override
        public Entity getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Builds or reuses a row, picks its entity and strings by position, then sets text,
         * colors, icons, paddings and the call/delete state. Every styling call runs on each bind,
         * because a recycled row may still carry another row's state.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            TripDetailHolder holder;
            // The bottom margin is applied only at inflation, so recycled rows keep the margin
            // from when they were created.
            if(null == convertView) {
               LayoutInflater inflater = (LayoutInflater) tripDetailsListView.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
               convertView = inflater.inflate(2131493041, null, false);
               ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) convertView.findViewById(R.id.bottom_call_delete_container).getLayoutParams();
               params.bottomMargin = layoutManager.getNavTripDetailsItemMargin();
                holder = new TripDetailHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (TripDetailHolder)convertView.getTag();
            }
            Entity entity = null;
            String distance = null;
            String duration = null;
            // With a waypoint, row 0 is the waypoint using distanceToDestination and duration, and
            // row 1 is the destination using the final-destination pair. Without a waypoint, row 0
            // is the destination but still uses distanceToDestination and duration.
            if(position == 0 && presenter.hasWayPoint()) {
                entity = presenter.getWayPointEntity();
                distance = distanceToDestination;
                duration = TripDetailsPanelView.this.duration;
            } else if(position == 0 && !presenter.hasWayPoint()) {
                entity = presenter.getDestinationEntity();
                duration = TripDetailsPanelView.this.duration;
                distance = distanceToDestination;
            } else {
                entity = presenter.getDestinationEntity();
                duration = durationToFinalDestination;
                distance = distanceToFinalDestination;
            }
            // The street part is lowercased and then run through WordUtil.capitalize, and the city
            // goes on a second line. The same text is reused as the address line and as a name
            // fallback.
            String result = WordUtil.capitalize(AddressUtil.extractStreetAddress(entity).toLowerCase()) + "\n" + AddressUtil.extractCityAddress(entity);
            String pointName;
          
            pointName = AddressUtil.displayPoiNameWithLabel(entity);
            
            // The name falls back in order: labelled POI name, then the entity's own name, then
            // the two-line address.
            if(TextUtils.isEmpty(pointName)){
                if(!TextUtils.isEmpty(entity.getName())){
                    pointName = entity.getName();
                }else{
                    pointName = result;
                }
            }
            holder.poiNameTB.setText(pointName);
            holder.addressTV.setText(result);
            // A null distance shows as empty. ETA always ends with a bullet separator, so a null
            // duration shows just " •".
            holder.distanceTV.setText(distance == null ? "" : distance);
            holder.etaTV.setText(duration == null ? " \u2022" : duration + " \u2022");

            // change color
            holder.distanceTV.setTextColor(tripDetailsResourceManager.getTripDetailsItemTextColor());
            holder.addressTV.setTextColor(tripDetailsResourceManager.getTripDetailsAddressTextColor());
            holder.poiNameTB.setTextColor(tripDetailsResourceManager.getTripDetailsItemTextColor());
            holder.etaTV.setTextColor(tripDetailsResourceManager.getTripDetailsItemTextColor());

            holder.distanceTV.setIncludeFontPadding(layoutManager.hasTripDetailsTextPadding());
            holder.etaTV.setIncludeFontPadding(layoutManager.hasTripDetailsTextPadding());

            // Only the waypoint row (row 0 with a waypoint) gets the first icon. Every destination
            // row gets the second.
            if(position == 0 && presenter.hasWayPoint()){
                holder.tripDetailsPOIImage.setImageDrawable(getResources().getDrawable(2131231675));
            }else{
                holder.tripDetailsPOIImage.setImageDrawable(getResources().getDrawable(2131231677));
            }

            // Calling is allowed only if the entity's phone number passes both LahainaUtils
            // checks. When it fails, callBtn is disabled as well as greyed, so onCall does not
            // fire for that row.
            boolean isCallEnabled = LahainaUtils.isCallable(LahainaUtils.getPhoneNumberForCallAfterPhoneDataMashUpCheck(entity.getPhoneNumber()));

            if(!isCallEnabled){
                holder.callBtnTv.setCompoundDrawablesWithIntrinsicBounds(tripDetailsResourceManager.getTripDetailsCallButtonResourceDisabled(), 0, 0, 0);
                holder.callBtnTv.setTextColor(tripDetailsResourceManager.getTripDetailsCallDisabledTextColor());
                holder.callBtn.setEnabled(false);
            }else{
                holder.callBtnTv.setCompoundDrawablesWithIntrinsicBounds(tripDetailsResourceManager.getTripDetailsCallButtonResource(), 0, 0, 0);
                holder.callBtnTv.setTextColor(tripDetailsResourceManager.getTripDetailsItemButtonTextColor());
                holder.callBtn.setEnabled(true);
            }
            // The normal delete color and icon are set on every bind, so a recycled row loses the
            // greyed waypoint styling applied below.
            holder.deleteBtnTv.setTextColor(tripDetailsResourceManager.getTripDetailsItemButtonTextColor());
            holder.deleteBtnTv.setCompoundDrawablesWithIntrinsicBounds(tripDetailsResourceManager.getTripDetailsDeleteButtonResource(),0,0,0);

            holder.deleteBtn.setPadding(layoutManager.getTripdetailDeleteLeftPadding(),
                    layoutManager.getTripdetailUpDownPadding(), 0, layoutManager.getTripdetailUpDownPadding());

            holder.callBtn.setPadding(layoutManager.getTripdetailCallLeftPadding(),
                    layoutManager.getTripdetailUpDownPadding(), 0, layoutManager.getTripdetailUpDownPadding());

            // a waypoint already reached shows a disabled delete button
            if(position == 0 && presenter.hasWayPoint() && presenter.isArrivedToWayPoint()) {
                holder.deleteBtnTv.setTextColor(Color.parseColor("#999999"));
                holder.deleteBtnTv.setCompoundDrawablesWithIntrinsicBounds(2131231679, 0, 0, 0);
            }

            // The holder keeps the row index so that onDelete and onCall know which point they act
            // on.
            holder.position = position;
            convertView.setTag(holder);

            // Asks the shared LayoutUpdateManager for a layout update after every row bind.
            LayoutUpdateManager.getLayoutUpdateManager().updateLayout();
            return convertView;

        }

        class TripDetailHolder {
            @BindView(R.id.poiNameTV)
            public TextView poiNameTB;

            @BindView(R.id.addressTV)
            public TextView addressTV;

            @BindView(R.id.etaTV)
            public TextView etaTV;

            @BindView(R.id.distanceTV)
            public TextView distanceTV;

            @BindView(R.id.callBtn)
            public LinearLayout callBtn;

            @BindView(R.id.deleteBtn)
            public LinearLayout deleteBtn;

            @BindView(R.id.callBtn_tv)
            public TextView callBtnTv;

            @BindView(R.id.deleteBtn_tv)
            public TextView deleteBtnTv;


            @BindView(R.id.tripDetailsPOIImage)
            public ImageView tripDetailsPOIImage;

            /**
             * Row index written by getView on each bind, because one holder is reused for
             * different rows.
             */
            private int position;

            public TripDetailHolder(View convertView) {
                ButterKnife.bind(this, convertView);
            }

            @OnClick
            public void onDelete() {
                logger.debug("OnDelete");
                // Records the row before the dialog opens, so the presenter can later ask
                // isWayPoint or isDestination.
                selectedPosition = position;
                String confirmMessage = " ";
                // One row uses the first message. With two rows, row 0 uses the second message
                // unless the waypoint is reached, and then the message stays a single space. Row 1
                // uses the first message once the waypoint is reached and the second otherwise.
                if(tripDetailsListView.getCount() == 1) {
                    confirmMessage = TnApplication.application.getString(2131820718);
                } else if(tripDetailsListView.getCount() == 2) {
                    if(position == 0) {
                        // delete Waypoint
                        if(!presenter.isArrivedToWayPoint()) {
                            confirmMessage = TnApplication.application.getString(2131820838);
                        }
                    } else {
                        if(presenter.isArrivedToWayPoint()) {
                            confirmMessage = TnApplication.application.getString(2131820718);
                        } else {
                            confirmMessage = TnApplication.application.getString(2131820838);
                        }
                    }
                }
                presenter.showConfirmationDialog(confirmMessage);
            }

            @OnClick
            public void onCall() {
                logger.debug("onCall");
                boolean isWayPoint;
                // Only row 0 with a waypoint counts as the waypoint. Every other row calls the
                // destination.
                if(position == 0 && presenter.hasWayPoint()) {
                    isWayPoint = true;
                } else {
                    isWayPoint = false;
                }
                presenter.call(isWayPoint);
            }
        }
    }
}
