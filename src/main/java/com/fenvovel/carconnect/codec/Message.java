/*
 * Wraps a payload string under a routing key and converts it to and from a two-field JSON object
 * with entries "key" and "payload". serialize builds the JSONObject and then turns it into text.
 * deserialize parses the text and reads both fields back through deserializeFromJSONObject. Every
 * failure path prints the stack trace and yields null, so callers check for null instead of
 * catching exceptions.
 */
package com.fenvovel.carconnect.codec;

import com.fenvovel.json.JSONException;
import com.fenvovel.json.JSONObject;

/**
 * Common message object for all message passing between devices. <br>
 * Two parameters, constructed in json object: <br>
 * 
 * key: indicate the key for payload <br>
 * payload: encapsuated json body object <br>
 * 
 */
public class Message {
    public static final String PROTOCOL_KEY_PROFILE_REQUEST = "profile_request";

    public static final String PROTOCOL_KEY_PROFILE_RESPONSE = "profile_response";

    public static final String PROTOCOL_KEY_ROUTE_DETAIL = "route_detail";

    /**
     * The payload is stored and written as a plain string, so a nested JSON body travels as text
     * inside the outer object, not as a child object.
     */
    public String key, payload;

    public String getKey()
    {
        return key;
    }

    public void setKey(String key)
    {
        this.key = key;
    }

    public String getPayload()
    {
        return payload;
    }
    
    public void setPayload(String payload)
    {
        this.payload = payload;
    }

    public JSONObject serializeToJSONObject()
    {
        JSONObject json = new JSONObject();
        try {
            json.put("key", this.key);
            json.put("payload", this.payload);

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

    public Message(String key, String payload)
    {
        this.key = key;
        this.payload = payload;
    }

    static Message deserializeFromJSONObject(JSONObject json)
    {
        if (json == null) return null;

        try {
            // getString is used for both fields, so input missing either "key" or "payload" throws
            // here and the method returns null instead of a partly filled message.
            String key = json.getString("key");
            String payload = json.getString("payload");

            return new Message(key, payload);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    static public Message deserialize(String aString)
    {
        try {
            JSONObject json = new JSONObject(aString);
            return deserializeFromJSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
