package com.ford.syncV4.proxy.rpc;

/**
 * Stand-in for the Ford SYNC AppLink SDK (proprietary; needs a Ford SYNC head unit, not available
 * here): an RPC notification.
 */
public class OnSystemRequest {
    private final java.util.Map<String, Object> parameters = new java.util.HashMap<>();

    public Object getParameters(String key) {
        return parameters.get(key);
    }
}
