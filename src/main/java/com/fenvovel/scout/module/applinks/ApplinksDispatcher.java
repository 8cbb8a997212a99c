/*
 * Routes an app-link launch to a screen based on the origin recorded in the AppLinksDao singleton.
 * dispatch reads the origin, URL and shortcut type from that store and starts the matching screen.
 * For the shortcut, scoutconnect and searchwidget origins it then finishes the calling activity.
 * It then clears the stored origin and the earlier activities. launchActivity uses the stored
 * select type to choose between the search-widget setup fragment, the dashboard with a DSR flag,
 * and the entity validation fragment. execute starts the splash screen as a new task, then marks
 * the app as running.
 */
package com.fenvovel.scout.module.applinks;

import android.app.Activity;

import com.fenvovel.scout.app.ScoutApplication;
import com.fenvovel.scout.data.store.AppLinksDao;
import com.fenvovel.scout.module.BaseFragmentActivity;
import com.fenvovel.scout.module.applinks.common.EntityValidateFragment;
import com.fenvovel.scout.module.applinks.scoutconnect.ScoutConnectActivity;
import com.fenvovel.scout.module.applinks.searchwidget.SearchWidgetFragment;
import com.fenvovel.scout.module.applinks.vo.AppLinksSelectType;
import com.fenvovel.scout.module.dashboard.DashboardActivity;
import com.fenvovel.scout.module.map.MapActivity;
import com.fenvovel.scout.module.place.board.PlaceBoardActivity;
import com.fenvovel.scout.module.splash.SplashActivity;

public class ApplinksDispatcher {

	private BaseFragmentActivity activity;
	
	
	public static void execute(Activity activity) {
		
		SplashActivity.executeForNewTask(activity, ScoutApplication.isAppRunning());
		ScoutApplication.setAppRunning(true);
	
		
	
	}
	
	public static boolean dispatch(BaseFragmentActivity activity) {
		// With no stored origin nothing is launched or cleared, and the method returns false.
		if (null != AppLinksDao.getInstance().getComingFrom()) {
			String url = AppLinksDao.getInstance().getUrl();
			switch (AppLinksDao.getInstance().getComingFrom()) {
			case shortcut:
				String shortcutType = AppLinksDao.getInstance().getShortcutType();
				// Any other shortcut type starts nothing, but the type is still removed and the
				// activity is still finished.
				if (shortcutType.equals("shortcutMyMap")) {
					MapActivity.execute(activity, null);
				} else if (shortcutType.equals("shortcutMyPlace")) {
					PlaceBoardActivity.execute(activity);
				}
				AppLinksDao.getInstance().removeShortcutType();
				activity.finish();				
				break;
			case scoutconnect:				
				ScoutConnectActivity.execute(activity, url);
				activity.finish();
				break;
			case searchwidget:
				new ApplinksDispatcher().launchActivity(activity);
				activity.finish();
				break;
			// The maitai and plugin origins leave the calling activity open here; launchActivity
			// finishes it only for the dsr select type.
			case maitai:				
				new ApplinksDispatcher().launchActivity(activity);
				break;
			case plugin:
				new ApplinksDispatcher().launchActivity(activity);
				break;
			default :
				break;
			}
			// Clearing the origin makes a later dispatch return false until a new origin is
			// stored.
			AppLinksDao.getInstance().removeComingFromAppLinks();			
			BaseFragmentActivity.clearPreviousActivities(activity != null ? activity.getClass() : null);
			return true;
		}
		return false;
	}
	
	/**
	 * Only the dsr branch finishes the activity. The two fragment branches show a fragment on top
	 * of the calling activity, so it must stay alive.
	 */
	private void launchActivity(BaseFragmentActivity activity) {
		
		this.activity = activity;
		
		AppLinksSelectType type = AppLinksDao.getInstance().getSelectType();
		
		if (AppLinksSelectType.setupHome == type || AppLinksSelectType.setupWork == type) {
			SearchWidgetFragment.execute(activity, type);
		} else if (AppLinksSelectType.dsr == type) {
			activity.getIntent().putExtra(BaseFragmentActivity.CommonKeys.launchDsr.name(), true);
			DashboardActivity.execute(activity);
			activity.finish();
		} else {
			EntityValidateFragment.execute(activity);
		}
		
	}
}
