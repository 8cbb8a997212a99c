package com.ford.syncV4.exception;

/**
 * Stand-in for the Ford SYNC AppLink SDK (proprietary; needs a Ford SYNC head unit, not available
 * here): its checked exception.
 */
public class SyncException extends Exception {
    public SyncException(String message) {
        super(message);
    }
}
