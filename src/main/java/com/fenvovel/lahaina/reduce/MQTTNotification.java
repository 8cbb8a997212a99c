package com.fenvovel.lahaina.reduce;

import java.util.Collections;
import java.util.Map;

/**
 * A JSON-RPC message from the HU, as read by Gson: {"method": ..., "params": {...}, "id": ...}.
 */
public class MQTTNotification {

    private String method;
    private Map<String, Object> params;
    private String id;

    public String getMethod() {
        return method;
    }

    /**
     * The parameters; empty when the message has none.
     */
    public Map<String, Object> getParams() {
        return params == null ? Collections.<String, Object>emptyMap() : params;
    }

    public String getId() {
        return id;
    }
}
