package com.dalvavan.microserver.http;

import java.net.URI;

/** Stand-in for the microserver SDK's proxied HTTP request: method, target URI and headers. */
public class HttpRequestBase {
    private final String method;
    private URI uri;
    private final Header[] headers;

    public HttpRequestBase(String method, URI uri, Header[] headers) {
        this.method = method;
        this.uri = uri;
        this.headers = headers;
    }

    public String getMethod() {
        return method;
    }

    public URI getURI() {
        return uri;
    }

    public void setURI(URI uri) {
        this.uri = uri;
    }

    public Header[] getAllHeaders() {
        return headers;
    }
}
