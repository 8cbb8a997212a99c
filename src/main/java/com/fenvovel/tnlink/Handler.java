/*
 * Callback that receives one string payload for a registered message type.
 */
package com.fenvovel.tnlink;

public interface Handler {
    
    public void handle(String data);
}
