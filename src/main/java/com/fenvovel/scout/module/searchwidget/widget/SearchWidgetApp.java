/*
 * Process-wide singleton through which every widget entry point runs: the provider, the receiver
 * and the service each call init with the application context, then one of the onCreate overloads.
 * It keeps one SearchWidgetController per widget id in a SparseArray guarded by widgetsMutex and
 * persists the set of ids through SearchWidgetDao. It also registers a single runtime receiver
 * that redraws all stored widgets on screen-on and configuration changes.
 */
package com.fenvovel.scout.module.searchwidget.widget;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.SparseArray;

import com.fenvovel.app.resource.ResourceManager;
import com.fenvovel.core.connectivity.TnConnectivityManager;
import com.fenvovel.core.location.TnLocationManager;
import com.fenvovel.core.log.TnLog;
import com.fenvovel.entity.EntityServiceException;
import com.fenvovel.entity.EntityServiceManager;
import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.scout.asset.app.AppLocationAsset;
import com.fenvovel.scout.asset.service.EntityServiceAsset;
import com.fenvovel.scout.asset.service.UserServiceAsset;
import com.fenvovel.scout.context.ScoutAppInfo;
import com.fenvovel.scout.context.ScoutContextHelper;
import com.fenvovel.scout.data.store.SearchWidgetDao;
import com.fenvovel.scout.kontagent.KontagentLogger;
import com.fenvovel.scout.module.searchwidget.receiver.SearchWidgetReceiver;
import com.fenvovel.scout.module.searchwidget.vo.SearchWidgetCommand;
import com.fenvovel.user.UserServiceException;
import com.fenvovel.user.UserServiceManager;

import java.io.File;

public class SearchWidgetApp {

	/**
	 * Created eagerly when the class loads, so getInstance never returns null; appContext stays
	 * null until init runs.
	 */
	private static SearchWidgetApp instance = new SearchWidgetApp();

	/**
	 * Maps each widget id to its controller; findWidget creates controllers lazily and onDestroy
	 * drops them.
	 */
	private SparseArray<SearchWidgetController> widgets = new SparseArray<SearchWidgetController>();
	private SearchWidgetReceiver receiver;
	private final Object widgetsMutex = new Object();
	
	private Context appContext;

	public static SearchWidgetApp getInstance() {
		return instance;
	}
	
	/**
	 * Runs on every entry into the widget code, so each shared service is re-initialised each
	 * time. The context must be an Application, because it is cast to one here and in the init
	 * helpers; callers pass getApplicationContext().
	 */
	public void init(Context context) {
		KontagentLogger.INSTANCE.start(context);
		appContext = context;
		
		ScoutAppInfo appInfo = ScoutContextHelper.getInstance().getScoutAppInfo();
		appInfo.setAppContext((Application) context);
		appInfo.setAppPackageName(context.getPackageName());

		initResourceManager();
		initLocation();
		initConnectivity();
		initEntityService();
		initUserService();
	}
	
	private void initResourceManager() {
		File cacheFolder = appContext.getFilesDir();
		// If getFilesDir returns null, the path becomes "/res_cache". The build version is
		// "version.buildNumber", so 3.1 and 250 give "3.1.250".
		String libCache = (cacheFolder != null ? cacheFolder.getAbsolutePath() : "") + "/res_cache";
		String buildVersion = ScoutContextHelper.getInstance().getVersion() + "." + ScoutContextHelper.getInstance().getBuildNumber();
		ResourceManager.getInstance().init((Application) appContext, ScoutContextHelper.getInstance().getApplicationName(), ScoutContextHelper.getInstance().getApplicationId(), buildVersion, libCache);
	}
	
	private void initEntityService() {
		// A failure here is logged, and init carries on with the remaining services.
		try {
			EntityServiceManager.getInstance().init(EntityServiceAsset.getInstance().getEntityServiceConfig());
		} catch (EntityServiceException tnEx) {
			TnLog.log(LogEnum.LogPriority.warn, this.getClass(), "init entity service failed.");
		}
	}
	
	private void initUserService() {
		try {
			UserServiceManager.getInstance().init((Application) appContext, UserServiceAsset.getInstance().getUserServiceConfig());
		} catch (UserServiceException e) {
			TnLog.log(LogEnum.LogPriority.warn, this.getClass(), "init user service failed.");
		}
	}
	
	private void initLocation() {
		TnLocationManager.getInstance().init((Application) appContext, AppLocationAsset.getInstance().getLocationConfig());
	}
	
	private void initConnectivity() {
		TnConnectivityManager.getInstance().init((Application)
				appContext);
	}

	public void onCreate(int[] appWidgetIds) {
		if (appWidgetIds != null) {
			for (int appWidgetId : appWidgetIds) {
				onCreate(appWidgetId);
			}
		}
		registerReceivers();
	}

	/**
	 * Used by the receiver, which has no widget ids of its own, so the ids come from the stored
	 * set.
	 */
	public void onCreate() {
		int[] appWidgetIds = SearchWidgetDao.getInstance().getSearchWidgets();
		if (appWidgetIds != null) {
			for (int appWidgetId : appWidgetIds) {
				onCreate(appWidgetId);
			}
		}
		registerReceivers();
	}

	/**
	 * Creates the controller if this widget has none yet in this process, so a command that
	 * arrives after the process was recreated still has a target.
	 */
	public void onCreate(SearchWidgetCommand searchWidgetCommand) {
		SearchWidgetController searchWidgetController = findWidget(searchWidgetCommand
				.getSearchWidgetId());
		searchWidgetController.handleWidgetCommand(searchWidgetCommand);
		registerReceivers();
	}

	/**
	 * Removes each id from the stored widget set and from the stored maps, drops the controller
	 * under the lock, and calls its onDestroy outside the lock. A null array leaves all stored
	 * state unchanged.
	 */
	public void onDestroy(int[] appWidgetIds) {
		unregisterReceivers();

		if (appWidgetIds != null) {
			int lenght = appWidgetIds.length;
			for (int i = 0; i < lenght; i++) {
				SearchWidgetDao.getInstance().removeSearchWidget(appWidgetIds[i]);
				SearchWidgetDao.getInstance().removeMap(appWidgetIds[i]);

				SearchWidgetController searchWidgetController;
				synchronized (widgetsMutex) {
					searchWidgetController = widgets.get(appWidgetIds[i]);
					widgets.remove(appWidgetIds[i]);
				}
				if (searchWidgetController != null)
					searchWidgetController.onDestroy();

			}
		}
	}

	/**
	 * Get-or-create under widgetsMutex, so two callers asking for the same id at once receive the
	 * same controller.
	 */
	private SearchWidgetController findWidget(int appWidgetId) {
		synchronized (widgetsMutex) {
			SearchWidgetController searchWidgetController = widgets.get(appWidgetId);
			if (searchWidgetController == null) {
				searchWidgetController = new SearchWidgetController(appWidgetId);
				widgets.put(appWidgetId, searchWidgetController);
			}
			return searchWidgetController;
		}
	}

	private void registerReceivers() {
		// The field is only set here, so registration happens at most once per process and later
		// calls do nothing.
		if (receiver == null) {
			receiver = new SearchWidgetReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_SCREEN_ON);
			filter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
			appContext.registerReceiver(receiver, filter);
		}
	}

	private void unregisterReceivers() {
		
	}

	public Context getAppContext() {
		return appContext;
	}

	/**
	 * Records the id in SearchWidgetDao if it is new, so the no-argument onCreate can find it
	 * later, then has the controller redraw.
	 */
	public void onCreate(int appWidgetId) {
		if(!SearchWidgetDao.getInstance().hasSearchWidget(appWidgetId)) {
			SearchWidgetDao.getInstance().putSearchWidget(appWidgetId);
		}
		SearchWidgetController searchWidgetController = findWidget(appWidgetId);
		searchWidgetController.onCreate();
	}

}
