/*
 * Logs a head-unit connection event with its link type and vehicle make, serialized as "trigger"
 * and "auto_make".
 */
package com.fenvovel.scout.log.analytics;

import com.fenvovel.foundation.log.LogEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class HMIConnectedLog extends LogEvent {
    public enum eHMIConnectedTrigger {
        BLUETOOTH,
        USB,
        UNKNOWN
    }
    /**
     * The constructor always assigns this field, so the UNKNOWN initializer is replaced by
     * whatever trigger is passed, including null.
     */
    private eHMIConnectedTrigger trigger = eHMIConnectedTrigger.UNKNOWN;
    private String autoMake;

    public HMIConnectedLog(eHMIConnectedTrigger trigger, String autoMake) {
        this.trigger = trigger;
        this.autoMake = autoMake;
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject packet = new JSONObject();
        // name() gives the same identifier text that valueOf expects in fromJSonPacket, so
        // BLUETOOTH is written as "BLUETOOTH" and read back as BLUETOOTH.
        packet.put("trigger", trigger.name());
        packet.put("auto_make", autoMake);
        return packet;
    }

    @Override
    public void fromJSonPacket(JSONObject object) throws JSONException {
        // A missing key sets trigger to null, not back to UNKNOWN.
        trigger = object.has("trigger") ? eHMIConnectedTrigger.valueOf(object.getString("trigger")) : null;
        autoMake = object.has("auto_make") ? object.getString("auto_make") : null;
    }
}
