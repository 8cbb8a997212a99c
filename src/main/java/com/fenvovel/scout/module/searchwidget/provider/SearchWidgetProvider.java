/*
 * Forwards home-screen widget lifecycle callbacks to the SearchWidgetApp singleton, which owns
 * every widget controller. Update and option changes re-run init before building views, while
 * deletion only tears down.
 */
package com.fenvovel.scout.module.searchwidget.provider;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.os.Bundle;

import com.fenvovel.scout.module.searchwidget.widget.SearchWidgetApp;

public class SearchWidgetProvider extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		// init must come before onCreate, because it sets the application context that the
		// controllers and receiver registration use.
		SearchWidgetApp.getInstance().init(context.getApplicationContext());
		SearchWidgetApp.getInstance().onCreate(appWidgetIds);
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
		SearchWidgetApp.getInstance().onDestroy(appWidgetIds);
	}

	@Override
	public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager,
			int appWidgetId, Bundle newOptions) {

		SearchWidgetApp.getInstance().init(context.getApplicationContext());
		// Rebuilds only the widget whose options changed; unlike onCreate(int[]), this overload
		// does not register the broadcast receiver.
		SearchWidgetApp.getInstance().onCreate(appWidgetId);
	}

}
