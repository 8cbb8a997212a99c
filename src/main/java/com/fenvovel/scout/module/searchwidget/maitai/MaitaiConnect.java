/*
 * Launches the companion activity for a widget command. Setup commands travel as a plain extra and
 * all others as the URI from MaiTaiCommand; launchMaiTai then sets the action, category and flags
 * before starting the activity from the widget's application context.
 */
package com.fenvovel.scout.module.searchwidget.maitai;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.fenvovel.core.log.TnLog;
import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.scout.kontagent.KontagentLogger;
import com.fenvovel.scout.module.applinks.maitai.IMaiTaiConstants;
import com.fenvovel.scout.module.searchwidget.vo.SearchWidgetCommand;
import com.fenvovel.scout.module.searchwidget.widget.SearchWidgetApp;

public class MaitaiConnect implements IMaiTaiConstants {
	
	public void handleSearchWidgetCommand(SearchWidgetCommand command) {
		Intent intent = new Intent();
		if (command.getCommand() == SearchWidgetCommand.Command.setupHome
				|| command.getCommand() == SearchWidgetCommand.Command.setupWork) {
			// The extra holds the enum name, either "setupHome" or "setupWork".
			intent.putExtra("setup_address", command.getCommand().name());
		} else {
			String uri = MaiTaiCommand.fromSearchWidgetCommand(command);
			intent.putExtra("REQUEST_URI", uri);
		}
		launchMaiTai(intent);
	}

	private void launchMaiTai(Intent intent) {
		try {
			// Stops the event logger that SearchWidgetApp.init started; the next entry point's
			// init starts it again.
			KontagentLogger.INSTANCE.stop();
			Context context = SearchWidgetApp.getInstance().getAppContext();
			intent.setAction(getMaiTaiAction());
			intent.addCategory(getMaiTaiCategory());
			// Required because the activity is started from an application context, not from an
			// Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			TnLog.log(LogEnum.LogPriority.warn, this.getClass(), "maitai isn't existed", e);
		}
	}

	/**
	 * The action and the category are each this package's name plus a fixed suffix, so they only
	 * match a component that declares those exact strings.
	 */
	private String getMaiTaiAction() {
		StringBuilder sb = new StringBuilder();
		sb.append(SearchWidgetApp.getInstance().getAppContext().getPackageName()).append(
				".searchwidget.maitai.action");
		return sb.toString();
	}

	private String getMaiTaiCategory() {
		StringBuilder sb = new StringBuilder();
		sb.append(SearchWidgetApp.getInstance().getAppContext().getPackageName()).append(
				".searchwidget.maitai.category");
		return sb.toString();
	}

}
