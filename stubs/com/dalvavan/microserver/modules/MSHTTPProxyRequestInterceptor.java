package com.dalvavan.microserver.modules;

import com.dalvavan.microserver.http.HttpRequestBase;

/** Stand-in for the microserver SDK's proxy hook that may rewrite a HU request before it goes out. */
public interface MSHTTPProxyRequestInterceptor {
    HttpRequestBase doIntercept(HttpRequestBase request);
}
