/*
 * Wakes the screen at full brightness for 15 seconds when the profile's backlight setting is
 * on_at_turns. A static timestamp shared by every caller in the process limits this to at most one
 * new wake lock per 10 seconds.
 */
package com.fenvovel.scout.module.nav.movingmap;

import android.content.Context;
import android.os.PowerManager;

import com.fenvovel.scout.data.store.UserProfileDao;

public class BacklightUtil {
	
	private static long lastTurnOnTime = 0;
	
	public static void turnOnBacklightAtTurnMode(Context context){
		
		if(!isBacklightOnAtTurnMode()){
			return;
		}
		
		// Example: a call 4000 ms after the last wake-up returns here, and one 12000 ms after it
		// goes on.
		if(System.currentTimeMillis() - lastTurnOnTime < 10000){
			return;
		}
		
		PowerManager pm = (PowerManager) context.getSystemService( Context.POWER_SERVICE );
		PowerManager.WakeLock wakeLock = pm.newWakeLock( PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "TAG" );
		// The timeout makes the lock release itself after 15 s, so no release call is needed.
		wakeLock.acquire(15000);
		
		lastTurnOnTime = System.currentTimeMillis();
	}
	
	public static boolean isBacklightOnAtTurnMode(){
		
		UserProfileDao.BackLight bl = UserProfileDao.getInstance().getBackLight();
		String value = bl.name();
		return (UserProfileDao.BackLight.on_at_turns.name().equals(value));
	}

}
