/*
 * Callbacks told when the head-unit link comes up or goes down.
 */
package com.fenvovel.carconnect.impl.service;

public interface ConnectionStatusListener {
    public void onHUConnected();
    public void onHUDisconnected();
}
