package com.ford.syncV4.proxy.rpc.enums;

/**
 * Stand-in for the Ford SYNC AppLink SDK (proprietary; needs a Ford SYNC head unit, not available
 * here): file types of putfile.
 */
public enum FileType {
    BINARY
}
