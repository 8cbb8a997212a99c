package com.dalvavan.microserver.modulekit;

/** Stand-in for the microserver SDK's module factory: one delegate per HTTP request. */
public interface MSHTTPModuleFactory {
    MSModuleDelegate create();
}
