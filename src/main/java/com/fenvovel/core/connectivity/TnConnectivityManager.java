/*
 * Tracks device connectivity for the whole process through one shared receiver instance. init must
 * supply the Application before start or any status query, because every check reads system
 * services from it at call time and nothing is cached. start registers for connectivity
 * broadcasts, and each broadcast makes onReceive recompute network and Wi-Fi status and push it to
 * every registered listener. stop unregisters the receiver and empties the listener list, so
 * callers must add their listeners again after a later start. The instance monitor guards the
 * started flag and the listener list across start, stop, add, remove and dispatch.
 */
package com.fenvovel.core.connectivity;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

/**
 * define Connectivity Manager to detect network status
 * 
 *
 */
public class TnConnectivityManager extends BroadcastReceiver
{

    private static TnConnectivityManager instance = new TnConnectivityManager();

    public static TnConnectivityManager getInstance()
    {
        return instance;
    }

    private Application application;

    private List<TnConnectivityListener> listeners = new ArrayList<>();

    /**
     * Makes start and stop idempotent, since unregisterReceiver throws for a receiver that is not
     * currently registered.
     */
    private boolean isStarted;

    public void init(Application application)
    {
        this.application = application;
    }

    public synchronized void start()
    {
        if (isStarted)
        {
            return;
        }

        isStarted = true;

        // register for connectivity changes
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        application.registerReceiver(this, intentFilter);
    }

    public synchronized void stop()
    {
        if (!isStarted)
        {
            return;
        }

        application.unregisterReceiver(this);
        listeners.clear();

        isStarted = false;
    }

    /**
     * add connectivity listener
     */
    public synchronized void addListener(TnConnectivityListener listener)
    {
        // Duplicates are detected by equals, so adding the same listener twice still yields a
        // single callback per broadcast.
        if (listeners.contains(listener))
        {
            return;
        }

        listeners.add(listener);
    }

    /**
     * remove connectivity listener
     */
    public synchronized void removeListener(TnConnectivityListener listener)
    {
        listeners.remove(listener);
    }

    /**
     * check whether has network or wifi
     */
    public boolean isInternetAvailable()
    {
        // Because isWifiAvailable returns false whenever isNetworkAvailable does, this result
        // always equals isNetworkAvailable().
        return isNetworkAvailable() || isWifiAvailable();
    }

    /**
     * check whether has network
     */
    public boolean isNetworkAvailable()
    {
        TelephonyManager tm = (TelephonyManager) application
                .getSystemService(Context.TELEPHONY_SERVICE);
        ConnectivityManager connectivity = (ConnectivityManager) application
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null)
        {
            return false;
        }

        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info == null)
        {
            return false;
        }

        // True when the active network is both available and connected. Otherwise it still counts
        // if either flag is set, the type is mobile, Wi-Fi or WiMAX, and the telephony data state
        // is anything but DATA_DISCONNECTED. Example: Wi-Fi that is available but not yet
        // connected, while mobile data is connected, gives true.
        return (info.isAvailable() && info.isConnected())
                || (((info.isAvailable() || info.isConnected()) && isDataNetworkType(info.getType())) && tm
                        .getDataState() != TelephonyManager.DATA_DISCONNECTED);
    }

    // check whether Wifi is available
    public boolean isWifiAvailable()
    {
        // Wi-Fi counts only on top of a usable active network. It then also requires the radio to
        // be enabled and the supplicant handshake to be in state COMPLETED.
        if (!isNetworkAvailable())
        {
            return false;
        }

        WifiManager wifi = (WifiManager) application.getSystemService(Context.WIFI_SERVICE);

        if (!wifi.isWifiEnabled())
        {
            return false;
        }

        WifiInfo info = wifi.getConnectionInfo();
        return info != null && SupplicantState.COMPLETED == info.getSupplicantState();
    }

    private boolean isDataNetworkType(int type)
    {
        return type == ConnectivityManager.TYPE_MOBILE || type == ConnectivityManager.TYPE_WIFI
                || type == ConnectivityManager.TYPE_WIMAX;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()))
        {
            return;
        }

        // Holding the same lock as add and remove keeps the list stable while iterating. Both
        // flags are re-read from system services for each listener rather than once per broadcast.
        synchronized (this)
        {
            for (TnConnectivityListener listener : listeners)
            {
                listener.updateConnectivityStatus(isNetworkAvailable(), isWifiAvailable());
            }
        }
    }

    /**
     * Checks whether the device can make phone calls: airplane mode must be
     * off and the device must have a phone radio.
     * @return is the phone callable
     */
    public boolean isPhoneCallable()
    {
        if (isAirplaneModeOn())
            return false;

        TelephonyManager telephonyManager = (TelephonyManager) application
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Any phone type other than PHONE_TYPE_NONE counts as having a voice radio.
        if (telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE)
            return true;
        else
            return false;
    }

    /**
     * Get Settings global key, whether airplane mode is on
     * @return true if the airplane mode is on
     */
    public boolean isAirplaneModeOn()
    {
        // A missing setting falls back to 0, which reads as airplane mode off.
        return Settings.Global.getInt(application.getContentResolver(),
                Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }
}
