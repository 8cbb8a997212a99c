/*
 * Base class for activities opened from app links, which holds the launch behind at most one
 * blocking dialog. onCreate starts the Kontagent logger, then checks two conditions. If a head
 * unit is connected, it shows a dialog tagged "2000". If navigation is active and the subclass
 * wants the end-trip prompt, it shows a dialog tagged "1000". Otherwise it logs the launch and
 * calls onCreateDelegate. The dialog callbacks either resume the launch or finish the activity.
 * Subclasses supply the launch logging and the real setup.
 */
package com.fenvovel.scout.module.applinks.common;

import android.content.DialogInterface;
import android.os.Bundle;

import com.fenvovel.scout.context.ScoutContextHelper;
import com.fenvovel.scout.kontagent.KontagentLogger;
import com.fenvovel.scout.kontagent.KontagentLoggerHelper;
import com.fenvovel.scout.module.BaseFragmentActivity;
import com.fenvovel.scout.module.nav.movingmap.NavigationHelper;
import com.fenvovel.scout.module.nav.navguidance.NavGuidanceService;
import com.fenvovel.scout.module.spi.SPIStatusAdapter;

public abstract class AppLinksActivity extends BaseFragmentActivity {
	
	/**
	 * Because this is final, subclasses put their setup in onCreateDelegate, which runs only after
	 * the dialog checks pass.
	 */
	@Override
	protected final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		//log kt start event
		KontagentLogger.INSTANCE.start(ScoutContextHelper.getInstance().getScoutAppInfo().getAppContext());
		if (SPIStatusAdapter.isHUConnected()) {
			// if is HU, show message to inform user
			showMessageDialog("2000", getString(2131820643), 2131821376,
					true);
		} else if (NavGuidanceService.isInNavigationMode() && isNeedShowEndTripPopup()) {
			showMessageDialog("1000", getString(2131820924),
					new int[] { 2131821968, 2131821338 }, true);
		} else {
			logKtLaunchEvent();
			if (bundle == null) {
				onCreateDelegate();
			}
		}
	}
	
	/**
	 * need show end trip popup
	 */
	protected boolean isNeedShowEndTripPopup() {
		// The default always asks to end the trip; an override returning false lets the launch
		// continue during navigation.
		return true;
	}
	
	/**
	 * log kt launch event
	 */
	protected abstract void logKtLaunchEvent();

	@Override
	public void onDialogCancel(String tag) {
		super.onDialogCancel(tag);
		// Cancelling either dialog abandons the launch.
		finish();
	}

	@Override
	public void onDialogClick(String tag, int which) {
		super.onDialogClick(tag, which);
		if ("1000".equals(tag)) {
			// A positive answer stops the navigation session and closes its time logging before
			// resuming the same launch steps as the no-dialog path. Any other button finishes the
			// activity.
			if (DialogInterface.BUTTON_POSITIVE == which) {
				NavigationHelper.stopNavigationSession(this);
				KontagentLoggerHelper.endLogNavigationTimeWhenExit();
				logKtLaunchEvent();
				onCreateDelegate();
			} else {
				finish();
			}
		} else if ("2000".equals(tag)) {
			// The head-unit dialog only informs, so any button ends the launch.
			finish();
		}

	}
	
	/**
	 * called once no dialog blocks the launch
	 */
	protected abstract void onCreateDelegate();
	
}
