/*
 * Drives one widget's display. createView draws the base view, then starts background tasks for
 * the home and work ETAs, reverse geocoding and a map image, as far as the saved data and location
 * allow. Each task runs SearchWidgetModel.doInBackground with an action name; back on the main
 * thread, onPostExecute routes to a handler that reads results from the extras of the Intent
 * shared with the model and pushes them to SearchWidgetView. Tap commands are logged as custom
 * events and passed on to MaitaiConnect.
 */
package com.fenvovel.scout.module.searchwidget.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.AsyncTask;

import com.fenvovel.core.location.TnLocationManager;
import com.fenvovel.entity.vo.Entity;
import com.fenvovel.scout.asset.app.BrandAsset;
import com.fenvovel.scout.data.store.HomeWorkDao;
import com.fenvovel.scout.kontagent.KontagentLogger;
import com.fenvovel.scout.module.ResponseStatus;
import com.fenvovel.scout.module.searchwidget.maitai.MaitaiConnect;
import com.fenvovel.scout.module.searchwidget.util.SearchWidgetUtil;
import com.fenvovel.scout.module.searchwidget.vo.SearchWidgetCommand;

/**
 * @description: Manages a single search widget: its view, its model and the commands it receives.
 */
class SearchWidgetController {

	private SearchWidgetModel model;
	/**
	 * Shared with the model from construction; the post handlers read every result from its
	 * extras.
	 */
	private Intent intent;
	private SearchWidgetView view;
	private int searchWidgetId;
	/**
	 * True while a map request is outstanding, so repeated redraws don't queue more requests; only
	 * onPostMap clears it.
	 */
	private boolean isRequestingMap;

	public SearchWidgetController(int searchWidgetId) {
		this.searchWidgetId = searchWidgetId;
		this.intent = new Intent();
		model = new SearchWidgetModel(intent, searchWidgetId);
		view = new SearchWidgetView(searchWidgetId);
	}

	public void onCreate() {
		createView();
	}

	/**
	 * refresh redraws and returns without launching anything. Every other command goes to
	 * MaitaiConnect; oneBoxSearch falls to the default branch, so it is launched without logging
	 * an event.
	 */
	public void handleWidgetCommand(SearchWidgetCommand command) {
		switch (command.getCommand()) {
		case refresh:
			KontagentLogger.INSTANCE.addCustomEvent("ScoutWidget", "Manual_Refresh");
			onCreate();
			return;
		case catSearch:
			// The event name is the category plus "_Clicked", for example "Coffee_Clicked".
			String category = SearchWidgetUtil.getCatNameFromViewId(command.getViewId()) + "_Clicked";
			KontagentLogger.INSTANCE.addCustomEvent("ScoutWidget", category);
			break;
		case driveHome:
			KontagentLogger.INSTANCE.addCustomEvent("ScoutWidget", "Home_Clicked");
			break;
		case driveWork:
			KontagentLogger.INSTANCE.addCustomEvent("ScoutWidget", "Work_Clicked");
			break;
		case map:
			KontagentLogger.INSTANCE.addCustomEvent("ScoutWidget", "Map_Clicked");
			break;
		case setupHome:
			KontagentLogger.INSTANCE.addCustomEvent("ScoutWidget", "Set_Up_Home_Clicked");
			break;
		case setupWork:
			KontagentLogger.INSTANCE.addCustomEvent("ScoutWidget", "Set_Up_Work_Clicked");
			break;
		default:
			break;
		}

		new MaitaiConnect().handleSearchWidgetCommand(command);
	}

	/**
	 * ETA tasks run only for a saved home or work entity. The address and map tasks need a last
	 * known location, so without one the view keeps what initView drew.
	 */
	private void createView() {
		Entity homeEntity = HomeWorkDao.getInstance().getHomeAddress();
		Entity workEntity = HomeWorkDao.getInstance().getWorkAddress();
		Location location = TnLocationManager.getInstance().getLastKnownLocation();
		view.initView(homeEntity, workEntity);
		if (homeEntity != null) {
			postAsync(Actions.etaHome.name());
		}
		if (workEntity != null) {
			postAsync(Actions.etaWork.name());
		}
		if (location != null) {
			postAsync(Actions.rgc.name());
			if (!isRequestingMap) {
				isRequestingMap = true;
				postAsync(Actions.map.name());
			}
		}
	}

	private void onPostExecute(String actionName, ResponseStatus responseStatus) {
		// Action names come from Actions.name() in postAsync callers, so valueOf finds a match for
		// each one.
		Actions action = Actions.valueOf(actionName);
		switch (action) {
		case rgc:
			onPostRgc();
			break;
		case map:
			onPostMap();
			break;
		case etaHome:
			onPostEta(true);
			break;
		case etaWork:
			onPostEta(false);
			break;
		case weather:
			onPostWeather();
			break;
		}
	}

	private void onPostRgc() {
		Entity entity = intent.getParcelableExtra(Keys.address.name());
		String address = SearchWidgetUtil.getApproximateAddress(entity);
		if (address != null)
			view.updateAddress(address);
	}

	private void onPostWeather() {
		String temperature = intent.getStringExtra(Keys.temperature.name());
		if (temperature != null)
			view.updateWeather(temperature);
	}

	private void onPostEta(boolean isHome) {

		// Without a travel-time extra for that destination, the view's ETA is left unchanged.
		if (!intent.hasExtra(isHome ? Keys.travelTimeHome.name() : Keys.travelTimeWork.name()))
			return;
		long travelTime = intent.getLongExtra(isHome ? Keys.travelTimeHome.name()
				: Keys.travelTimeWork.name(), 0);
		long trafficTime = intent.getLongExtra(isHome ? Keys.trafficTimeHome.name()
				: Keys.trafficTimeWork.name(), 0);

		// Times are treated as seconds: a total of 4500 gives 1 hour and 15 minutes, and leftover
		// seconds are dropped.
		long totalTime = travelTime + trafficTime;
		long hour = totalTime / 3600;
		long min = totalTime % 3600 / 60;
		
		Context context = SearchWidgetApp.getInstance().getAppContext();
		// ETA color resources: default, moderate traffic, heavy traffic
		int color = context.getResources().getColor(2131100185);
		if ("cingular".equalsIgnoreCase(BrandAsset.getInstance().getBrandName())) {
			// For this brand only, the colour depends on the traffic share as an integer percent.
			// 600 of 4000 seconds is 15 and gets the moderate colour, 700 of 4000 is 17 and gets
			// the heavy one, and anything under 5 keeps the default. The zero check avoids
			// dividing by zero when the total is 0.
			long t = totalTime > 0 ? trafficTime * 100 / totalTime : 0;
			if (t >= 5 && t <= 15) {
				color = context.getResources().getColor(2131100182);
			} else if (t > 15) {
				color = context.getResources().getColor(2131100183);
			}
		}
		
		view.updateEta(hour, min, color, isHome);
	}

	private void onPostMap() {
		// Cleared first, so a later createView can request a new map even when the bitmap is null.
		isRequestingMap = false;
		Bitmap bitmap = intent.getParcelableExtra(Keys.map.name());
		view.updateMap(bitmap);
	}

	/**
	 * Each call starts a new AsyncTask: doInBackground runs the model off the main thread, and
	 * onPostExecute hands the same action name back on the main thread.
	 */
	private void postAsync(final String action) {
		AsyncTask<Void, Void, ResponseStatus> overlayTask = new AsyncTask<Void, Void, ResponseStatus>() {

			@Override
			protected ResponseStatus doInBackground(Void... params) {
				return model.doInBackground(action);
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(ResponseStatus responseStatus) {
				super.onPostExecute(responseStatus);
				SearchWidgetController.this.onPostExecute(action, responseStatus);
			}

		};

		overlayTask.execute();
	}

	/**
	 * Names of the background actions, passed as strings through postAsync; weather has a handler,
	 * but createView never posts it.
	 */
	enum Actions {
		rgc, map, etaHome, etaWork, weather
	}
	
	/**
	 * Extra names under which the handlers read results from the shared Intent.
	 */
	enum Keys {
		travelTimeHome, trafficTimeHome, travelTimeWork, trafficTimeWork, address, temperature, map
	}

	public void onDestroy() {

	}

}
