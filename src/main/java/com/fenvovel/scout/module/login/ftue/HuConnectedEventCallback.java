package com.fenvovel.scout.module.login.ftue;

/**
 * Notified when the head unit connects.
 */
public interface HuConnectedEventCallback{
   /**
    * Takes no arguments, so implementers must read connection state themselves.
    */
   public void onHuConnected();
}
