/*
 * Logs one speech recognition attempt as four strings that are written to and read from a flat
 * JSON object.
 */
package com.fenvovel.scout.log.analytics;

import com.fenvovel.foundation.log.LogEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class SpeechLog extends LogEvent {

    public enum SpeechTriggerType {
        KEY_PHRASE, BUTTON
    }

    private String trigger;
    private String recognizedCommand;
    private String vendor;
    private String status;

    public void setTrigger(String trigger) {
        this.trigger = trigger;
    }

    public void setRecognizedCommand(String recognizedCommand) {
        this.recognizedCommand = recognizedCommand;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * trigger and vendor are always written, with a null value replaced by the empty string and
     * that string kept in the field. recognized_command is left out when null or empty.
     */
    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        if(trigger == null) {
            trigger = "";
        }

        jsonObject.put("trigger", trigger);

        if(recognizedCommand != null && recognizedCommand.length() > 0) {
            jsonObject.put("recognized_command", recognizedCommand);
        }

        if(vendor == null) {
            vendor = "";
        }

        jsonObject.put("vendor", vendor);

        if(status == null) {
            status = null;
        }

        // put with a null value removes the key, so a null status is left out of the object.
        jsonObject.put("status", status);

        return jsonObject;
    }

    @Override
    public void fromJSonPacket(JSONObject payload) throws JSONException {
        trigger = payload.has("trigger") ? payload.getString("trigger") : null;
        recognizedCommand = payload.has("recognized_command") ? payload.getString("recognized_command") : null;
        vendor = payload.has("vendor") ? payload.getString("vendor") : null;
        status = payload.has("status") ? payload.getString("status") : null;
    }
}
