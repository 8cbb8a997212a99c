/*
 * Tracks abnormal exits with a flag in CrashMonitorDao. updateCrashRecord raises the crash count
 * when the flag is unset, clamping a negative stored count to zero first, and then clears the
 * flag. removeCrashMarker sets it, so a run that skips removeCrashMarker counts as a crash.
 */
package com.fenvovel.scout.util;

import com.fenvovel.scout.data.store.CrashMonitorDao;

public class CrashMonitorUtil {
    public static void updateCrashRecord(){

        //exit app abnormally
        if (!CrashMonitorDao.getInstance().isExitAppNormal()){
            int times = CrashMonitorDao.getInstance().getCrashTimes();
            if (times < 0){
                times = 0;
            }
            times ++;
            CrashMonitorDao.getInstance().setCrashTimes(times);
        }

        CrashMonitorDao.getInstance().setExitAppNormal(false);
    }

    public static void removeCrashMarker(){
        //remove the exit marker
        CrashMonitorDao.getInstance().setExitAppNormal(true);
    }
}
