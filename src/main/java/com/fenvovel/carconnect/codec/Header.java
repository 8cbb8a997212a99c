/*
 * Pairs a field name with a value and converts the pair to and from a JSON object with "field" and
 * "value" keys; HttpProxyRequest uses it for each entry of its headers array. Serialization writes
 * both keys unconditionally, and deserialization reads both, returning null if either read raises
 * a JSONException.
 */
package com.fenvovel.carconnect.codec;

import com.fenvovel.json.JSONException;
import com.fenvovel.json.JSONObject;

public class Header {

    private String field;
    private String value;

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /* serialize */
    // serialize to json object
    JSONObject serializeToJSONObject() {
        // put values to json object
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("field", field);
            jsonObj.put("value", value);

            return jsonObj;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    // serialize to json string
    public String serialize() {
        JSONObject jsonObj = serializeToJSONObject();
        if (null != jsonObj) {
            return jsonObj.toString();
        }

        return null;
    }

    /**
     * The only constructor, so every Header is built with both parts given;
     * deserializeFromJSONObject uses it once both keys have been read.
     */
    public Header(String field, String value) {
        this.field = field;
        this.value = value;
    }

    /* deserialize */
    // deserialize from json object
    static Header deserializeFromJSONObject(JSONObject jsonObj) {
        if (null == jsonObj) {
            return null;
        }

        // read values from json object
        try {
            // Both keys are read as strings without has() checks; a JSONException from either
            // means no Header is built, and HttpProxyRequest skips the resulting null.
            String jKey = jsonObj.getString("field");
            String jValue = jsonObj.getString("value");

            return new Header(jKey, jValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    // deserialize from json string
    public static Header deserialize(String json) {
        Header obj = null;
        try {
            JSONObject jsonObj = new JSONObject(json);
            obj = Header.deserializeFromJSONObject(jsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj;
    }
}
