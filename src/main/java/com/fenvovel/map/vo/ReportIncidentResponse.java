/*
 * Parses a report reply by copying the status and message keys into the inherited status without
 * the base parser; a missing key throws JSONException.
 */
package com.fenvovel.map.vo;

import com.fenvovel.foundation.vo.BaseServiceResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportIncidentResponse extends BaseServiceResponse {
    public ReportIncidentResponse() {
    }

    @Override
    public void fromJSonPacket(JSONObject jsonObj) throws JSONException {
        this.getStatus().setStatusCode(jsonObj.getInt("status"));
        this.getStatus().setMessage(jsonObj.getString("message"));
    }
}
