package com.dalvavan.microserver.modulekit;

import com.dalvavan.microserver.http.Header;

/** Stand-in for the microserver SDK's response writer: status and headers, body, close. */
public interface MSHTTPResponder {
    void startResponse(int status, Header[] headers);

    void writeResponseData(byte[] data);

    void closeResponse();
}
