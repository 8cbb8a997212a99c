/*
 * Activity entry point that does launch-time setup before handing off to ScoutActivity.onCreate:
 * it initialises billing, and for a USB accessory attach intent it records the accessory
 * manufacturer on the application and posts an attach event. It reads a "capp.launch" extra naming
 * a companion app package. When that extra is present, it stops the application's microserver and
 * may flag its own intent as brought to front. The package is stored on TnApplication in onCreate
 * and again in onNewIntent, so each new intent overwrites it, with null when the extra is absent.
 */
package com.fenvovel.app.android.scout4cars;

import android.app.ActivityManager;
import android.content.Intent;
import android.hardware.usb.UsbManager;
import android.os.Bundle;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenvovel.core.app.TnApplication;
import com.fenvovel.lahaina.LahainaUtils;
import com.fenvovel.receipts.UserReceiptManager;
import com.fenvovel.scout.app.ScoutActivity;
import com.fenvovel.scout.module.accessoryconnected.UsbAccessoryEvent;

import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FenvoVel extends ScoutActivity {
    private static final Logger logger = LoggerFactory.getLogger("SCOUT/APP");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Billing is initialised before super.onCreate, so it is already set up when the inherited
        // creation logic runs.
        UserReceiptManager.getInstance().initialiseBillingManager(this);
        String cappPackage = null;
        if (getIntent() != null) {
            String action = getIntent().getAction();
            if (UsbManager.ACTION_USB_ACCESSORY_ATTACHED.equals(action)) {
                // This reads the application through the static TnApplication.application field,
                // not through getApplication() as the later lines do.
                TnApplication tnApplication = (TnApplication) TnApplication.application;
                tnApplication.setUsbAccessoryManufacturer(LahainaUtils.getUsbAccessoryManufacturer(getIntent()));
                // The manufacturer is stored before the event is posted, and both happen before
                // super.onCreate.
                EventBus.getDefault().post(new UsbAccessoryEvent(UsbManager.ACTION_USB_ACCESSORY_ATTACHED));
            }
            // If the extra is missing, cappPackage stays null and the else branch below is taken.
            cappPackage = getIntent().getStringExtra("capp.launch");
        }
        logger.debug("{} Fenvovel onCreate, cappPackage = {} ", "TNCarConnectSDK-Connectivity", cappPackage);
        // Both branches store cappPackage on the application and then call super.onCreate; in the
        // else branch the stored value is null, which clears any package set by an earlier launch.
        if (cappPackage != null) {
            FirebaseCrashlytics.getInstance().log("Fenvovel \t stop microserver");
            TnApplication tnApplication = (TnApplication) this.getApplication();
            tnApplication.stopMicroserver();

            ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            // Integer.MAX_VALUE asks for every running task. Only the first task topped by FenvoVel
            // is checked.
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(Integer.MAX_VALUE);
            Iterator<ActivityManager.RunningTaskInfo> iterator = tasks.iterator();
            // Look for the first task whose top activity is this one
            while (iterator.hasNext()) {
                ActivityManager.RunningTaskInfo taskInfo = iterator.next();
                String mainActivity = FenvoVel.class.getName();
                if (mainActivity.equals(taskInfo.topActivity.getClassName())) {
                    // More than one activity in the task topped by FenvoVel means other screens
                    // are already stacked there, so the flag is added to this activity's own
                    // launching intent.
                    if (taskInfo.numActivities > 1) {
                        getIntent().addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                    }
                    break;
                }
            }
            ((TnApplication) this.getApplication()).setCompanionAppPackage(cappPackage);
            super.onCreate(savedInstanceState);
        } else {
            ((TnApplication) this.getApplication()).setCompanionAppPackage(cappPackage);
            super.onCreate(savedInstanceState);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // getIntent() still returns the launching intent, because setIntent is not called here;
        // only the stored companion package changes.
        String cappPackage = intent.getStringExtra("capp.launch");
        logger.debug("{} Fenvovel onNewIntent, cappPackage = {} ", "TNCarConnectSDK-Connectivity", cappPackage);
        ((TnApplication) this.getApplication()).setCompanionAppPackage(cappPackage);
    }
}
