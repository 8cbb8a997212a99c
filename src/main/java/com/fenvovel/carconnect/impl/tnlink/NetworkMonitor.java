/*
 * Watches Android connectivity broadcasts and keeps a flag for whether the active network is
 * connected, telling registered listeners only when that flag flips. The constructor registers the
 * receiver and reads the state once. Later CONNECTIVITY_ACTION broadcasts re-read it through
 * updateNetworkStatus, and finalize unregisters the receiver.
 */
package com.fenvovel.carconnect.impl.tnlink;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fenvovel.carconnect.logging.Log;

import java.util.ArrayList;
import java.util.List;

public class NetworkMonitor extends BroadcastReceiver {
	private static final String TAG = "TNCarConnectSDK-NetworkMonitor";
	private Context context;
	private volatile boolean networkConnected;
	private List<NetworkStatusListener> listeners;
	
	public interface NetworkStatusListener {
		public void onNetworkStatusChanged(boolean connected);
	}
	
	public NetworkMonitor(Context context) {
		this.context = context;
		listeners = new ArrayList<NetworkStatusListener>();
		IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		context.registerReceiver(this, intentFilter);
		// The flag starts false, so a connected start flips it, but no listener can be registered
		// yet to hear that; callers read isNetworkConnected instead.
		updateNetworkStatus(context);
	}
	
	@Override
	protected void finalize() throws Throwable {
		if (context != null) {
			context.unregisterReceiver(this);
		}
		super.finalize();
	}
	
	public boolean isNetworkConnected() {
		return networkConnected;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null && intent.getAction() != null && intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			updateNetworkStatus(context);
		}
	}
	
	public synchronized void registerListener(NetworkStatusListener listener) {
		// Registering the same listener twice has no effect, so it is called once per change.
		if (listeners.contains(listener)) {
			return;
		}
		listeners.add(listener);
	}
	
	public synchronized void unregisterListener(NetworkStatusListener listener) {
		listeners.remove(listener);
	}
	
	private void updateNetworkStatus(Context context) {
		boolean connected = false;
		ConnectivityManager manager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info != null && info.isConnected()) {
			connected = true;
			Log.v(TAG, "connected. : \n" + info.toString());			
		}
		// Repeated broadcasts that give the same outcome are swallowed here.
		if (connected != networkConnected) {
			networkConnected = connected;
			notifyNetworkStatusChanged(connected);
		}
		
	}
	
	private void notifyNetworkStatusChanged(boolean connected) {
		Object[] obs;
		synchronized(this) {
			// Listeners are copied under the lock and called outside it, so a callback may
			// register or unregister without blocking or disturbing the loop.
			obs = listeners.toArray();
		}
		if (obs == null) {
			return;
		}
		for (Object o : obs) {
			NetworkStatusListener listener = (NetworkStatusListener)o;
			listener.onNetworkStatusChanged(connected);
		}
	}
}
