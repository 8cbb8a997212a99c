package com.dalvavan.microserver.modulekit;

/** Stand-in for the microserver SDK's request handler. */
public interface MSModuleDelegate {
    void dispatch(MSHTTPRequest request, MSHTTPResponder responder);
}
