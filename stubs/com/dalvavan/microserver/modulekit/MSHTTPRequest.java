package com.dalvavan.microserver.modulekit;

/** Stand-in for the microserver SDK's incoming HTTP request. */
public class MSHTTPRequest {

    /** The request line's target. */
    public static class RequestInfo {
        private final String requestUri;

        RequestInfo(String requestUri) {
            this.requestUri = requestUri;
        }

        public String getRequestUri() {
            return requestUri;
        }
    }

    private final String method;
    private final RequestInfo requestInfo;
    private final byte[] body;

    public MSHTTPRequest(String method, String requestUri, byte[] body) {
        this.method = method;
        this.requestInfo = new RequestInfo(requestUri);
        this.body = body;
    }

    public String getMethod() {
        return method;
    }

    public RequestInfo getRequestInfo() {
        return requestInfo;
    }

    public byte[] getHttpBody() {
        return body;
    }
}
