/*
 * Logs the start of a trial as two strings, a start date and a status, which are written to and
 * read from a JSON object.
 */
package com.fenvovel.scout.log.analytics;

import com.fenvovel.foundation.log.LogEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class TrialStartLog extends LogEvent {

    private String timestamp;
    private String status;

    /**
     * A null field is not written, because put with a null value removes the key.
     */
    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject json = new JSONObject();

        json.put("trial_start_date", timestamp);
        json.put("status", status);

        return json;
    }

    @Override
    public void fromJSonPacket(JSONObject payload) throws JSONException {
        if(payload.has("trial_start_date")) {
            timestamp = payload.getString("trial_start_date");
        }

        if(payload.has("status")) {
            status = payload.getString("status");
        }
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
