/*
 * Reports whether the network is reachable before HttpNetwork builds a client.
 */
package com.fenvovel.foundation.network;

public interface NetworkAvailableProvider {
    public boolean isNetworkAvailable();
}
