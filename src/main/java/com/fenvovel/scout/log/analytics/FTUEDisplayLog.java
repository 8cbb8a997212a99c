/*
 * Carries a first-run screen display event whose screen name and action are fixed at construction.
 * They are written as "display_screen" and "action", and read back as null when a key is absent.
 * It extends LogEvent directly and defines no event or schema name of its own.
 */
package com.fenvovel.scout.log.analytics;

import com.fenvovel.foundation.log.LogEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class FTUEDisplayLog extends LogEvent {
    private String displayScreen;
    private String action;

    public FTUEDisplayLog(String displayScreen, String action) {
        this.displayScreen = displayScreen;
        this.action = action;
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject packet = new JSONObject();
        packet.put("display_screen", displayScreen);
        packet.put("action", action);
        return packet;
    }

    @Override
    public void fromJSonPacket(JSONObject object) throws JSONException {
        displayScreen = object.has("display_screen") ? object.getString("display_screen") : null;
        action = object.has("action") ? object.getString("action") : null;
    }
}
