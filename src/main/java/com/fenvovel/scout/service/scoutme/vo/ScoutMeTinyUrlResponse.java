package com.fenvovel.scout.service.scoutme.vo;

import com.fenvovel.foundation.vo.ServiceStatus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The short link ScoutMe made, with the reply status.
 */
public class ScoutMeTinyUrlResponse {

    private ServiceStatus status;
    private String tinyUrl;

    public ServiceStatus getStatus() {
        return status;
    }

    public String getTinyUrl() {
        return tinyUrl;
    }

    public void fromJSonPacket(JSONObject json) throws JSONException {
        status = new ServiceStatus();
        if (json.has("status")) {
            status.fromJSonPacket(json.getJSONObject("status"));
        }
        tinyUrl = json.has("tiny_url") ? json.getString("tiny_url") : null;
    }
}
