package com.ford.syncV4.proxy;

import com.ford.syncV4.exception.SyncException;
import com.ford.syncV4.proxy.interfaces.IProxyListenerALM;
import com.ford.syncV4.proxy.rpc.enums.FileType;

/**
 * Stand-in for the Ford SYNC AppLink SDK (proprietary; needs a Ford SYNC head unit, not available
 * here): the app's proxy to SYNC. With no SYNC unit it never connects: the listener gets
 * no callbacks and putfile fails.
 */
public class SyncProxyALM {

    public SyncProxyALM(IProxyListenerALM listener, String appName, boolean isMediaApp, String appId) throws SyncException {
    }

    public void putfile(String fileName, FileType fileType, boolean persistent, byte[] data, int correlationId) throws SyncException {
        throw new SyncException("no SYNC connection");
    }
}
