package com.ford.syncV4.proxy.rpc.enums;

/**
 * Stand-in for the Ford SYNC AppLink SDK (proprietary; needs a Ford SYNC head unit, not available
 * here): HMI levels.
 */
public enum HMILevel {
    HMI_FULL,
    HMI_LIMITED,
    HMI_BACKGROUND,
    HMI_NONE
}
