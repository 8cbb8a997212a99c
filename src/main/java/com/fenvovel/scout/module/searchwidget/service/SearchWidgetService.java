/*
 * Started-only service that turns each start intent back into a SearchWidgetCommand, hands it to
 * SearchWidgetApp and then stops itself. Intents that carry no command are ignored.
 */
package com.fenvovel.scout.module.searchwidget.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.fenvovel.scout.module.searchwidget.vo.SearchWidgetCommand;
import com.fenvovel.scout.module.searchwidget.widget.SearchWidgetApp;

public class SearchWidgetService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The system can deliver a null intent when it restarts a service.
		if (intent == null)
			return START_NOT_STICKY;
		
		SearchWidgetCommand command = SearchWidgetCommand.fromIntent(intent);
		
		if (command == null)
			return START_NOT_STICKY;
		
		SearchWidgetApp.getInstance().init(getApplicationContext());
		SearchWidgetApp.getInstance().onCreate(command);
		// With START_NOT_STICKY the system does not recreate the service after it is killed, so
		// nothing runs until the next start request.
		this.stopSelf();
		
		return START_NOT_STICKY;
	}

}
