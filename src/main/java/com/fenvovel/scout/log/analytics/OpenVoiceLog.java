/*
 * Logs a voice-input opening with an action and a screen name, and both keys are present in every
 * packet.
 */
package com.fenvovel.scout.log.analytics;

import com.fenvovel.foundation.log.LogEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenVoiceLog  extends LogEvent {

    private String action;
    private String displayScreen;

    public void setAction(String action){
        this.action = action;
    }

    public void setDisplayScreen(String displayScreen){
        this.displayScreen = displayScreen;
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject packet = new JSONObject();
        if (action!=null) {
            packet.put("action", action);
        }else{
            // Null is replaced with "" in the field before it is written. A round trip through
            // fromJSonPacket therefore returns "" for a value that was never set.
            action = "";
            packet.put("action", action);
        }

        if (displayScreen!=null) {
            packet.put("display_screen", displayScreen);
        }else{
            displayScreen = "";
            packet.put("display_screen", displayScreen);
        }
        return packet;
    }

    @Override
    public void fromJSonPacket(JSONObject object) throws JSONException {
        action = object.has("action")?object.getString("action"):null;
        // Missing keys reset the fields to null, which the next toJsonPacket turns back into "".
        displayScreen = object.has("display_screen")?object.getString("display_screen"):null;

    }
}
