/*
 * Records why the app was deactivated as a trigger string and a cause string, writing null or
 * empty values as JSON null.
 */
package com.fenvovel.scout.log.analytics;

import com.fenvovel.foundation.log.LogEvent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Log info of instance deactivation
 */
public class AppDeactivatedLog extends LogEvent {


    public enum DeactivatedTriggerType {
        CLOSE,
        BACKGROUND,
        CRASH,
        OTHER;

    }

    private String trigger;
    private String causedBy;


    public void setTrigger(String trigger) {
        this.trigger = trigger;
    }

    public void setCausedBy(String causedBy) {
        this.causedBy = causedBy;
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("trigger", trigger != null && !trigger.isEmpty() ? trigger : JSONObject.NULL);
        jsonObject.put("caused_by", causedBy != null && !causedBy.isEmpty() ? causedBy : JSONObject.NULL);
        return jsonObject;
    }

    @Override
    public void fromJSonPacket(JSONObject jsonObject) throws JSONException {
        // Reading is delegated to LogEvent; this class sets neither trigger nor causedBy from the
        // packet.
        super.fromJSonPacket(jsonObject);
    }
}
