/*
 * Callback contract through which connectivity changes report network and Wi-Fi availability
 * flags.
 */
package com.fenvovel.core.connectivity;

/**
 * Interface for ConnectivityListner
 *
 */
public interface TnConnectivityListener
{

    public abstract void updateConnectivityStatus(boolean isNetworkAvailable,
            boolean isWifiAvailable);
}
