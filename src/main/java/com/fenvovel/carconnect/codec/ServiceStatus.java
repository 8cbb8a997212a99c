/*
 * Carries an integer status with an optional info link and message, and converts them to and from
 * JSON under "status", "info_link" and "message". The status is required: it is always written,
 * even when 0, and deserialization returns null when it is missing or not an integer. The two
 * strings are written only when non-empty and read only when present.
 */
package com.fenvovel.carconnect.codec;

import com.fenvovel.json.JSONException;
import com.fenvovel.json.JSONObject;

public class ServiceStatus {
    private int status;
    private String info_link;
    private String message;

    public ServiceStatus(int status)
    {
        this.status = status;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    public int getStatus()
    {
        return this.status;
    }

    public void setInfo_link(String info_link)
    {
        this.info_link = info_link;
    }

    public String getInfo_link()
    {
        return this.info_link;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    public String getMessage()
    {
        return this.message;
    }

    JSONObject serializeToJSONObject()
    {
        JSONObject json = new JSONObject();
        try {
            json.put("status", status);
            // Null and empty strings are both omitted, so either one comes back as null after a
            // round trip.
            if (info_link != null && info_link.length() > 0) json.put("info_link", info_link);
            if (message != null && message.length() > 0) json.put("message", message);
            return json;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String serialize()
    {
        JSONObject json = serializeToJSONObject();
        return json != null ? json.toString() : null;
    }

    static ServiceStatus deserializeFromJSONObject(JSONObject json)
    {
        if (json == null) return null;

        try {
            int status = json.getInt("status");
            // The status is read first because the constructor needs it; the optional fields are
            // then set only for keys present in the JSON.
            ServiceStatus serviceStatus = new ServiceStatus(status);
            if (json.has("info_link")) serviceStatus.setInfo_link(json.getString("info_link"));
            if (json.has("message")) serviceStatus.setMessage(json.getString("message"));
            return serviceStatus;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static ServiceStatus deserialize(String json)
    {
        try {
            return deserializeFromJSONObject(new JSONObject(json));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
