package com.fenvovel.scout.service.scoutme.vo;

import com.fenvovel.foundation.vo.ServiceStatus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply to a shared-drive update; only the status.
 */
public class ScoutMeShareETAResponse {

    private ServiceStatus status;

    public ServiceStatus getStatus() {
        return status;
    }

    public void fromJSonPacket(JSONObject json) throws JSONException {
        status = new ServiceStatus();
        if (json.has("status")) {
            status.fromJSonPacket(json.getJSONObject("status"));
        }
    }
}
