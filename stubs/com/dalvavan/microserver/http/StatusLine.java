package com.dalvavan.microserver.http;

/** Stand-in for the microserver SDK's HTTP status line (the Apache HttpClient 4 shape). */
public interface StatusLine {
    int getStatusCode();

    String getProtocolVersion();

    String getReasonPhrase();
}
