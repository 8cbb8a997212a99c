/*
 * Carries a port number in discovery replies, encoded as a JSON object with one "port" field, e.g.
 * port 8080 becomes {"port":8080}.
 */
package com.fenvovel.tnlink;

import com.fenvovel.json.JSONException;
import com.fenvovel.json.JSONObject;

public class DiscoveryResponse {
    private int port_;

    public DiscoveryResponse(int port) {
        this.port_ = port;
    }

    public int getPort() {
        return port_;
    }

    public String serialize() {
        JSONObject json = new JSONObject();
        try {
            json.put("port", port_);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return json.toString();
    }

    /**
     * Text that fails to parse, or lacks a port, yields a response with port 0 rather than null.
     */
    public static DiscoveryResponse deserialize(String serialized) {
        int port = 0;
        try {
            JSONObject jsonObject = new JSONObject(serialized);
            port = jsonObject.getInt("port");
        } catch (JSONException e) {
            e.printStackTrace();
            return new DiscoveryResponse(0);
        }

        return new DiscoveryResponse(port);
    }
}
