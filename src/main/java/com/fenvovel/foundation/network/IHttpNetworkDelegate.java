/*
 * Alternative transport that can take over connection opening, GET and POST, receiving the same
 * arguments as HttpNetwork's own worker methods and returning a NetworkResponse.
 */
package com.fenvovel.foundation.network;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.HashMap;

import org.apache.http.HttpEntity;

public interface IHttpNetworkDelegate {
    public HttpURLConnection openHttpConnection(String url) throws IOException;

    public NetworkResponse get(String url, HashMap<String, String> headers, int maxTimeout, int retries) throws IOException;

    public NetworkResponse post(String url, HashMap<String, String> headers, HttpEntity entity, int timeout, int retries) throws IOException;
}
