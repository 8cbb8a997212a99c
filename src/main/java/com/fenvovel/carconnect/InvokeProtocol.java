/*
 * Declares a synchronous operation call returning a Result, and an asynchronous HTTP request keyed
 * by an int id, with optional timeout and priority.
 */
package com.fenvovel.carconnect;

import java.util.List;

import org.apache.http.NameValuePair;

public interface InvokeProtocol {

    Result invokeWithOperation(String op, List<NameValuePair> headers, String json);

    void asyncHttpRequest(int requestId, String url, String method, List<NameValuePair> headers, byte[] data);

    void asyncHttpRequest(int requestId, String url, String method, List<NameValuePair> headers, byte[] data, int timeout, boolean priority);
}
