package com.ford.syncV4.proxy.rpc;

import com.ford.syncV4.proxy.rpc.enums.HMILevel;

/**
 * Stand-in for the Ford SYNC AppLink SDK (proprietary; needs a Ford SYNC head unit, not available
 * here): an RPC notification.
 */
public class OnHMIStatus {
    private HMILevel hmiLevel = HMILevel.HMI_NONE;

    public HMILevel getHmiLevel() {
        return hmiLevel;
    }
}
