package com.fenvovel.lahaina;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.fenvovel.core.app.TnApplication;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Started with the app and kept when its task is removed, so that it can take Scout off the HU
 * when the user swipes the app away.
 */
public class TaskRemovedMonitor extends Service {

    private static final Logger logger = LoggerFactory.getLogger("SCOUT/APP");

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        logger.debug("{} task removed, exit Scout on HU", "TaskRemovedMonitor");
        ((TnApplication) TnApplication.application).exitScoutOnHU();
        stopSelf();
    }
}
