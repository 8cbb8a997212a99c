/*
 * Logs a head-unit system error whose only trigger constant is WEAK_GPS, tagged with a fixed
 * "type" value.
 */
package com.fenvovel.scout.log.analytics;

import com.fenvovel.foundation.log.LogEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class HMISystemErrorLog extends LogEvent {
    public enum eHMISystemErrorTrigger {
        WEAK_GPS
    }
    private eHMISystemErrorTrigger trigger;

    public HMISystemErrorLog(eHMISystemErrorTrigger trigger) {
        this.trigger = trigger;
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject packet = new JSONObject();
        packet.put("trigger", trigger.name());
        // Every packet carries the same literal here. fromJSonPacket reads only "trigger", so this
        // key is write-only.
        packet.put("type", "OFFBOARD");
        return packet;
    }

    @Override
    public void fromJSonPacket(JSONObject jsonObject) throws JSONException {
        trigger = jsonObject.has("trigger") ? eHMISystemErrorTrigger.valueOf(jsonObject.getString("trigger")) : null;
    }
}
