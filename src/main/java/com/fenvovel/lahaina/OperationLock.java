/*
 * Holds one in-progress flag; lock and unlock only set it under synchronization and never block
 * callers.
 */
package com.fenvovel.lahaina;

public class OperationLock {
    private boolean bInProcess = false;

    public synchronized void lock(){
        bInProcess = true;
    }

    public synchronized void unlock(){
        bInProcess = false;
    }

    public synchronized boolean isInProcess() {
        return bInProcess;
    }
}
