package com.dalvavan.microserver.http;

/** Stand-in for the microserver SDK's HTTP header (the Apache HttpClient 4 shape). */
public interface Header {
    String getName();

    String getValue();
}
