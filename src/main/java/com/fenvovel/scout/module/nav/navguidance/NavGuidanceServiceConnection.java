/*
 * Keeps one shared binding to NavGuidanceService and holds a Messenger for its binder, which
 * stopNavigation uses to send requests. doBindService and doUnbindService check mIsBound, so a
 * repeated call does nothing. The messenger is set when the service connects and cleared when it
 * disconnects.
 */
package com.fenvovel.scout.module.nav.navguidance;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;

import com.fenvovel.core.log.TnLog;
import com.fenvovel.foundation.log.LogEnum;

public class NavGuidanceServiceConnection implements ServiceConnection {
    private static NavGuidanceServiceConnection navGuidanceServiceConnection = new NavGuidanceServiceConnection();
    Messenger serviceMessenger = null;
    /**
     * Volatile because start() and stop() bind and unbind from different worker threads.
     */
    private volatile boolean mIsBound;

    private NavGuidanceServiceConnection() {
    }

    public static NavGuidanceServiceConnection getInstance() {
        return navGuidanceServiceConnection;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        serviceMessenger = new Messenger(service);
    }

    public Messenger getServiceMessenger() {
        return serviceMessenger;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        serviceMessenger = null;
    }

    void doBindService(Context context) {
        if (mIsBound) return;
        try {
            // bindService returns false when the bind fails, which leaves the flag clear so a
            // later call can try again.
            mIsBound = context.bindService(new Intent(context, NavGuidanceService.class), this, Context.BIND_AUTO_CREATE);
        } catch (Throwable tr) {
            TnLog.log(LogEnum.LogPriority.warn, getClass(), "doBindService", tr);
        }
    }

    void doUnbindService(Context context) {
        if (!mIsBound) return;
        try {
            context.unbindService(this);
        } catch (Throwable tr) {
            TnLog.log(LogEnum.LogPriority.warn, getClass(), "doUnbindService", tr);
        }
        // The flag is cleared even if unbindService threw.
        mIsBound = false;
    }
}
