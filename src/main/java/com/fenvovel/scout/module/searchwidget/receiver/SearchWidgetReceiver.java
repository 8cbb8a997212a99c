/*
 * Handles the broadcasts SearchWidgetApp registers it for (screen on, configuration change) by
 * re-initialising and redrawing every widget id stored in SearchWidgetDao, whichever broadcast
 * arrived.
 */
package com.fenvovel.scout.module.searchwidget.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenvovel.scout.module.searchwidget.widget.SearchWidgetApp;

public class SearchWidgetReceiver extends BroadcastReceiver {
		
	@Override
    public void onReceive(Context context, Intent intent) {
		SearchWidgetApp.getInstance().init(context.getApplicationContext());
		SearchWidgetApp.getInstance().onCreate();
	}

}
