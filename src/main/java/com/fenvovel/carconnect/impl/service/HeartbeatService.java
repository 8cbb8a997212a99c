/*
 * Tracks whether the head unit is alive from its heartbeats. Each notifyHeartbeatReceived marks
 * the link connected and restarts a one-shot timeout on a shared Timer; if that timeout elapses
 * first, the timer thread marks it disconnected. Both paths go through setConnectionState, which
 * reports only real changes to the single ConnectionStatusListener, held by the instance that
 * getDefaultInstance returns.
 */
package com.fenvovel.carconnect.impl.service;

import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class HeartbeatService {
	private static final String TAG_CONNECTIVITY = "TNCarConnectSDK-Connectivity";
	private static final String TAG = "TNCarConnectSDK-" + HeartbeatService.class.getSimpleName();
	
	private static HeartbeatService sInstance = new HeartbeatService();
	public static HeartbeatService getDefaultInstance()
	{
		return sInstance;
	}
	
    private ConnectionStatusListener mConnectionListener;

	private long mTimeoutInMilliSeconds = 15 * 1000;
	private volatile boolean mIsConnected = false;
	private HeartbeatTimeoutTask mTimeoutTask = new HeartbeatTimeoutTask();
	/**
	 * One background thread runs every timeout task, so disconnect callbacks caused by a timeout
	 * arrive on this thread.
	 */
	private Timer mTimeoutTimer = new Timer("HeartbeatService");
	
	
	public void setConnectionStatusListener(ConnectionStatusListener l) {
	    mConnectionListener = l;
	    // Pushes the current state at once, so a listener set late does not have to wait for the
	    // next change.
	    notifyStatus(mIsConnected);
	}
	
	/**
	 * set the heatbeat timeout in seconds, default is 15
	 */
	public void setTimeout(int timeoutSeconds) {
		mTimeoutInMilliSeconds = timeoutSeconds * 1000;
	}
	
	/**
	 * get heartbeat timeout in seconds
	 */
	public int getTimeout() {
		return (int) (mTimeoutInMilliSeconds / 1000);
	}
	
	public void notifyHeartbeatReceived() {
		setConnectionState(true);
		synchronized(this) {
			// Cancelling the pending task is what restarts the countdown: with a 15 s timeout,
			// heartbeats at 0 s and 10 s leave only one live task, which fires at 25 s.
			mTimeoutTask.cancel();
			mTimeoutTask = new HeartbeatTimeoutTask();
			mTimeoutTimer.schedule(mTimeoutTask, mTimeoutInMilliSeconds);
		}
	}
	
	private class HeartbeatTimeoutTask extends TimerTask {
		@Override
		public void run() {
			setConnectionState(false);
		}
	}
	
	public void setConnectionState(boolean connected) {
		synchronized(this) {
			if (mIsConnected == connected) {
				Log.d(TAG, "connection status not changed. this.mIsConnected = " + mIsConnected + ", connected = " + connected);
				return;
			}
			Log.d(TAG, "connection status chagned to : " + connected);
			mIsConnected = connected;
		}
		// Called outside the lock, so listener code never runs while this monitor is held.
		notifyStatus(connected);
	}
	
	
	private void notifyStatus(boolean isConnected) {
    	if (mConnectionListener == null) {
    		return;
    	}
    	if (isConnected) {
    	    Log.d(TAG_CONNECTIVITY, "notify hu connected");
    		mConnectionListener.onHUConnected();
    	}
    	else {
            Log.d(TAG_CONNECTIVITY, "notify hu disconnected");
    		mConnectionListener.onHUDisconnected();
    	}
    }
}
