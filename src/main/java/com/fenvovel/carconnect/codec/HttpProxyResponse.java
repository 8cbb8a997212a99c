/*
 * Holds one HTTP response relayed through a proxy and converts it to and from JSON text. serialize
 * builds a JSONObject through serializeToJSONObject and renders it, and deserialize parses text
 * and hands it to deserializeFromJSONObject, which rebuilds the object field by field. The payload
 * travels as a Base64 string through Utility, and headers travel as an array of Header objects
 * kept in a map by field name. JSON errors are printed and turned into a null result rather than
 * thrown.
 */
package com.fenvovel.carconnect.codec;

import com.fenvovel.json.JSONArray;
import com.fenvovel.json.JSONException;
import com.fenvovel.json.JSONObject;

import java.util.HashMap;

public class HttpProxyResponse {
    private int requestId;
    private int statusCode;
    /**
     * Keyed by header field, so setting a header whose field is already present replaces the
     * earlier one, and lookups need the exact field string.
     */
    private HashMap<String, Header> headers = new HashMap<String, Header>();
    private boolean chunkedTransferCodeing;
    /**
     * chunkId and lastChunk reach JSON only when chunkedTransferCodeing is true, and a
     * deserialized unchunked response keeps them at 0 and false.
     */
    private int chunkId;
    private boolean lastChunk;
    private byte[] payload;

    public HttpProxyResponse(int requestId) {
        this.requestId = requestId;
    }

    public int getRequestId() {
        return requestId;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public HashMap<String, Header> getHeaders() {
        return headers;
    }

    public void setHeaders(HashMap<String, Header> headers) {
        this.headers = headers;
    }

    public boolean getChunkedTransferCodeing() {
        return chunkedTransferCodeing;
    }

    public void setChunkedTransferCodeing(boolean chunkedTransferCodeing) {
        this.chunkedTransferCodeing = chunkedTransferCodeing;
    }

    public int getChunkId() {
        return chunkId;
    }

    public void setChunkId(int chunkId) {
        this.chunkId = chunkId;
    }

    public boolean getLastChunk() {
        return lastChunk;
    }

    public void setLastChunk(boolean lastChunk) {
        this.lastChunk = lastChunk;
    }

    public byte[] getPayload() {
        return payload;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    public void setHeader(String field, String value) {
        setHeader(new Header(field, value));
    }

    public void setHeader(Header header) {
        headers.put(header.getField(), header);
    }

    public Header getHeader(String field) {
        return headers.get(field);
    }

    public static char[] getHexValue(byte[] byteArray) {
        char[] hexChars = "0123456789ABCDEF".toCharArray();
        // Each byte becomes two uppercase hex chars, high nibble first, so the result is twice the
        // input length.
        char[] result = new char[2 * byteArray.length];

        for (int j = 0; j < byteArray.length; j++) {
            // The mask maps a negative byte into 0..255: for byte -81, v is 175, 175 >> 4 is 10
            // giving 'A' and 175 & 0x0F is 15 giving 'F'. Without it v >> 4 would be negative and
            // index outside the table.
            int v = byteArray[j] & 0xFF;
            result[2 * j + 1] = hexChars[v & 0x0F]; // low 4 bits
            result[2 * j] = hexChars[v >> 4]; // high 4 bits
        }

        return result;
    }

    // Prints the text in lines of at most 100 characters, each with the given prefix.
    public static void p(String perfix, String payload) {
        // For 250 chars the slices are [0,100), [100,200) and the tail from 200. An empty text
        // prints nothing.
        int start = 0;
        int linelength = 100;
        int payloadLen = payload.length();
        while (start < payloadLen) {
            int end = start + linelength;
            if (end < payloadLen) {
                System.out.println(perfix + payload.substring(start, end));
            } else {
                System.out.println(perfix + payload.substring(start));
            }
            start = end;
        }
    }

    /**
     * requestId, statusCode and the chunked flag are always written; headers only when the map has
     * entries, and payload only when its Base64 form is non-empty. The payload is also echoed to
     * standard output as hex and as Base64, and the Base64 is decoded again just to print its
     * length, without changing the JSON.
     */
    JSONObject serializeToJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("requestId", requestId);
            jsonObject.put("statusCode", statusCode);
            if (headers != null && !headers.isEmpty()) {
                JSONArray jsonArray = new JSONArray();
                // Iterates a HashMap, so the array order does not follow insertion order.
                for (String field : headers.keySet()) {
                    jsonArray.put(headers.get(field).serializeToJSONObject());
                }
                jsonObject.put("headers", jsonArray);
            }
            jsonObject.put("chunkedTransferCodeing", chunkedTransferCodeing);
            if (chunkedTransferCodeing) {
                jsonObject.put("chunkId", chunkId);
                jsonObject.put("lastChunk", lastChunk);
            }
            String payloadBase64 = Utility.toBase64String(payload);
            if (payload != null) {
                char[] hexChars = getHexValue(payload);
                p("bytes[02]=", new String(hexChars));
            }
            if (payloadBase64 != null && payloadBase64.length() > 0) {
                p("base64[02]=", payloadBase64);

                byte[] tmp = Utility.fromBase64String(payloadBase64);
                if (tmp != null) {
                    System.out.println("tmp.length = " + tmp.length);
                }
            }
            if (!Utility.isStringEmpty(payloadBase64)) {
                jsonObject.put("payload", payloadBase64);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return jsonObject;
    }

    /**
     * Returns null when building the JSONObject failed; a non-empty result is also printed to
     * standard output.
     */
    public String serialize() {
        String result = null;
        JSONObject jsonObject = serializeToJSONObject();
        if (jsonObject != null) {
            result = jsonObject.toString();
            if (result != null && result.length() > 0) {
                System.out.println("HttpProxyResponse : " + result);
            }
        }
        return result;
    }

    /**
     * requestId is the only key read without a has() check, so it must be present; statusCode and
     * the chunked flag stay at 0 and false when absent. Any JSONException while reading is printed
     * and yields null.
     */
    static HttpProxyResponse deserializeFromJSONObject(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        try {
            int requestId = jsonObject.getInt("requestId");
            HttpProxyResponse response = new HttpProxyResponse(requestId);
            if (jsonObject.has("statusCode")) {
                response.setStatusCode(jsonObject.getInt("statusCode"));
            }
            if (jsonObject.has("headers")) {
                JSONArray jsonArray = jsonObject.getJSONArray("headers");
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Header entries that decode to null are skipped instead of failing the whole
                    // response.
                    Header h = Header.deserializeFromJSONObject(jsonArray.getJSONObject(i));
                    if (h != null) {
                        response.setHeader(h);
                    }
                }
            }
            if (jsonObject.has("chunkedTransferCodeing")) {
                boolean chunkedTransferCodeing = jsonObject.getBoolean("chunkedTransferCodeing");
                response.setChunkedTransferCodeing(chunkedTransferCodeing);
            }
            // Checked after the flag is applied, so chunkId and lastChunk are required exactly
            // when the flag was true, matching what serializeToJSONObject writes.
            if (response.getChunkedTransferCodeing()) {
                int chunkId = jsonObject.getInt("chunkId");
                response.setChunkId(chunkId);
                boolean lastChunk = jsonObject.getBoolean("lastChunk");
                response.setLastChunk(lastChunk);
            }
            if (jsonObject.has("payload")) {
                String payloadBase2 = jsonObject.getString("payload");
                byte[] payload2 = Utility.fromBase64String(payloadBase2);
                response.setPayload(payload2);
            }
            return response;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static HttpProxyResponse deserialize(String jsonString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            return deserializeFromJSONObject(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
