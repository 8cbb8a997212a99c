/*
 * Converts between JSON and XML text and merges two JSON objects at the top level, all through the
 * bundled JSON library. Each method catches JSONException, prints its stack trace and returns null
 * instead of throwing.
 */
package com.fenvovel.carconnect.impl.utils;

import com.fenvovel.json.JSONException;
import com.fenvovel.json.JSONObject;
import com.fenvovel.json.XML;

public class JSONUtils {
    
    private static final String TAG = "TNCarConnectSDK-FormatConverter";

    public static String json2xml(String json) {
        try {
            StringBuilder xml = new StringBuilder();
            // The converter output is wrapped in a root element, so {"a":1} yields "<root>"
            // followed by the library's XML for that object and then "</root>".
            xml.append("<root>");
            xml.append(XML.toString(new JSONObject(json)));
            xml.append("</root>");
            return xml.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String xml2json(String xml) {
        try {
            JSONObject jsonObject = XML.toJSONObject(xml);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String merge(String obj1, String obj2) {
        // A null or empty argument makes the method return the other one unparsed, so invalid JSON
        // in the remaining argument passes through unchanged.
        if (obj1 == null || obj1.length() == 0) {
            return obj2;
        }
        if (obj2 == null || obj2.length() == 0) {
            return obj1;
        }
        try {
            JSONObject ja1 = new JSONObject(obj1);
            JSONObject ja2 = new JSONObject(obj2);

            // keys of the second object override those of the first
            JSONObject merged = new JSONObject();
            // The null check covers getNames on an object without keys.
            if (JSONObject.getNames(ja1) != null) {
                for (String name : JSONObject.getNames(ja1)) {
                    merged.put(name, ja1.get(name));
                }
            }
            // Keys are copied second, so they win, and the merge is shallow: {"a":1,"b":{"x":1}}
            // merged with {"b":{"y":2}} gives {"a":1,"b":{"y":2}}.
            if (JSONObject.getNames(ja2) != null) {
                for (String name : JSONObject.getNames(ja2)) {
                    merged.put(name, ja2.get(name));
                }
            }
            return merged.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
