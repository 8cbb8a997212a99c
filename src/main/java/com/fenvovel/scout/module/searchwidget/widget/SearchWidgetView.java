/*
 * Builds and pushes the RemoteViews for one app widget instance. The layout and the visible
 * sections depend on the widget's minimum height. Home and work slots show a setup or drive
 * layout, and clickable views get PendingIntents carrying SearchWidgetCommand service intents, or
 * one that opens OneboxActivity. initView must run first, because every update method writes into
 * the remoteViews it creates and then pushes the whole tree to AppWidgetManager. Texts set through
 * setText are remembered so updateMap can rebuild everything and show them again.
 */
package com.fenvovel.scout.module.searchwidget.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.RemoteViews;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.entity.vo.Entity;
import com.fenvovel.scout.module.onebox.OneboxActivity;
import com.fenvovel.scout.module.searchwidget.util.SearchWidgetUtil;
import com.fenvovel.scout.module.searchwidget.vo.SearchWidgetCommand;

/**
 * The view of SearchWidget
 */

class SearchWidgetView {

    private Context context;
    private int searchWidgetId;
    private RemoteViews remoteViews;
    /**
     * Kept so updateMap can rebuild the views with the same addresses.
     */
    private Entity home;
    private Entity work;
    /**
     * Last text per view id. Cleared on each initView and replayed by updateMap.
     */
    private final SparseArray<CharSequence> texts = new SparseArray<>();

    public SearchWidgetView(int appWidgetId) {
        this.searchWidgetId = appWidgetId;

        context = SearchWidgetApp.getInstance().getAppContext();
    }

    public void initView(Entity home, Entity work) {
        this.home = home;
        this.work = work;
        texts.clear();

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        Bundle options = appWidgetManager.getAppWidgetOptions(searchWidgetId);

        // Bundle.getInt gives 0 when the option is absent. Thresholds: below 110 hides home/work,
        // and below 180 hides the map and picks the smaller layout. For example, 150 gives the
        // smaller layout with home/work shown and the map hidden.
        int minHeight = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);

        // taller widgets get the layout with room for the map
        if (minHeight >= 180) {
            remoteViews = new RemoteViews(context.getPackageName(), 2131493205);
        } else {
            remoteViews = new RemoteViews(context.getPackageName(), 2131493195);
        }


        // Each address slot wires its own click target, setup or drive, depending on whether an
        // address is saved.
        createAddressLayout(R.id.searchwidget_setup_home_container, home, true);
        createAddressLayout(R.id.searchwidget_setup_work_container, work, false);
        createProgressMap();

        setOnClickOneBox();
        setOnClickCategory();
        setOnClickRefresh();

        int viewStatus = minHeight < 110 ? View.GONE : View.VISIBLE;
        remoteViews.setViewVisibility(R.id.searchwidget_setup_homework, viewStatus);

        viewStatus = minHeight < 180 ? View.GONE : View.VISIBLE;
        remoteViews.setViewVisibility(R.id.searchwidget_mapcontainer, viewStatus);

        appWidgetManager.updateAppWidget(searchWidgetId, remoteViews);
    }

    /**
     * The map container shows a progress layout until updateMap replaces it.
     */
    private void createProgressMap() {
        remoteViews.removeAllViews(R.id.searchwidget_mapcontainer);
        RemoteViews child = new RemoteViews(context.getPackageName(), 2131493201);
        remoteViews.addView(R.id.searchwidget_mapcontainer, child);
    }

    public void updateMap(Bitmap bitmap) {
        // The views are built again from scratch so earlier map bitmaps are not kept; the texts
        // shown so far are set again.
        SparseArray<CharSequence> shown = texts.clone();
        // The texts are cloned first because initView clears them. Replaying through setText
        // records them again.
        initView(home, work);
        for (int i = 0; i < shown.size(); i++) {
            setText(shown.keyAt(i), shown.valueAt(i));
        }

        // The progress child is swapped for the map layout. With a null bitmap, the layout stays
        // without an image, the current-location marker is not made visible and the map gets no
        // click handler.
        remoteViews.removeAllViews(R.id.searchwidget_mapcontainer);
        RemoteViews child = new RemoteViews(context.getPackageName(), 2131493200);
        remoteViews.addView(R.id.searchwidget_mapcontainer, child);

        if (bitmap != null) {
            child.setImageViewBitmap(R.id.searchwidget_map, bitmap);
            child.setViewVisibility(R.id.searchwidget_map_current_location, View.VISIBLE);
            setOnClickMap();
        }

        AppWidgetManager.getInstance(context).updateAppWidget(searchWidgetId, remoteViews);
    }

    public void updateAddress(String address) {
        setText(R.id.searchwidget_address, address);
        AppWidgetManager.getInstance(context).updateAppWidget(searchWidgetId, remoteViews);
    }

    public void updateWeather(String weather) {
        // The weather value gets a text resource appended before display.
        setText(R.id.searchwidget_weather, weather + context.getText(2131820833));
        AppWidgetManager.getInstance(context).updateAppWidget(searchWidgetId, remoteViews);
    }

    /**
     * Both durations go through SearchWidgetUtil.transformTime. The home flag picks which pair of
     * text views gets them.
     */
    public void updateEta(long travelTime, long trafficTime, int garbage, boolean home) {

        String travelTimeText = SearchWidgetUtil.transformTime(travelTime);

        String trafficTimeText = SearchWidgetUtil.transformTime(trafficTime);

        if (home) {
            setText(R.id.searchwidget_etaHomeHour, travelTimeText);
            setText(R.id.searchwidget_etaHomeMin, trafficTimeText);
        } else {
            setText(R.id.searchwidget_etaWorkHour, travelTimeText);
            setText(R.id.searchwidget_etaWorkMin, trafficTimeText);
        }

        AppWidgetManager.getInstance(context).updateAppWidget(searchWidgetId, remoteViews);
    }

    private void createAddressLayout(int addressId, Entity entity, boolean home) {

        // Existing children are removed first, so repeated initView calls do not stack layouts in
        // the slot.
        remoteViews.removeAllViews(addressId);

        if (entity == null) {

            // no address saved yet: show the setup layout
            int layoutId = home ? 2131493202 : 2131493203;
            RemoteViews child = new RemoteViews(context.getPackageName(), layoutId);
            remoteViews.addView(addressId, child);

            setOnClickSetup(home);

        } else {

            // address known: show the drive layout
            int layoutId = home ? 2131493197 : 2131493198;
            RemoteViews child = new RemoteViews(context.getPackageName(), layoutId);
            remoteViews.addView(addressId, child);

            setOnClickDrive(home);
        }
    }

    /**
     * Recording before setting lets the text survive the rebuild in updateMap.
     */
    private void setText(int viewId, CharSequence text) {
        texts.put(viewId, text);
        remoteViews.setTextViewText(viewId, text);
    }

    private void setOnClickOneBox() {
        Intent serviceIntent = new Intent(context, OneboxActivity.class);
        // FLAG_IMMUTABLE is required for PendingIntents on newer Android versions.
        // FLAG_UPDATE_CURRENT refreshes extras of a matching existing one.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, serviceIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.searchwidget_onebox_cat, pendingIntent);
    }

    private void setOnClickMap() {
        setOnClickPendingService(R.id.searchwidget_map, SearchWidgetCommand.Command.map);
    }

    private void setOnClickSetup(boolean home) {
        int id = home ? R.id.searchwidget_setup_home_container : R.id.searchwidget_setup_work_container;
        SearchWidgetCommand.Command command = home ? SearchWidgetCommand.Command.setupHome : SearchWidgetCommand.Command.setupWork;
        setOnClickPendingService(id, command);
    }

    private void setOnClickDrive(boolean home) {
        int id = home ? R.id.searchwidget_etaHome : R.id.searchwidget_etaWork;
        SearchWidgetCommand.Command command = home ? SearchWidgetCommand.Command.driveHome : SearchWidgetCommand.Command.driveWork;
        setOnClickPendingService(id, command);
    }

    private void setOnClickRefresh() {
        setOnClickPendingService(R.id.searchwidget_refresh, SearchWidgetCommand.Command.refresh);
    }

    private void setOnClickCategory() {
        // All four category views send the same catSearch command. They differ only by the view id
        // carried in the command.
        int[] ids = new int[]{R.id.searchwidget_coffee, R.id.searchwidget_food, R.id.searchwidget_gas, R.id.searchwidget_parking};
        for (int id : ids) {
            setOnClickPendingService(id, SearchWidgetCommand.Command.catSearch);
        }
    }

    private void setOnClickPendingService(int viewId, SearchWidgetCommand.Command command) {
        SearchWidgetCommand searchWidgetCommand = new SearchWidgetCommand(searchWidgetId, viewId, command);

        Intent serviceIntent = SearchWidgetCommand.toServiceIntent(searchWidgetCommand);

        int flag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        // PendingIntents match on request code and Intent.filterEquals, which ignores extras. With
        // request code 0 and FLAG_UPDATE_CURRENT, a later intent differing only in extras updates
        // an earlier matching one.
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, serviceIntent, flag);

        remoteViews.setOnClickPendingIntent(viewId, pendingIntent);
    }

}
