package com.ford.syncV4.proxy.rpc;

/**
 * Stand-in for the Ford SYNC AppLink SDK (proprietary; needs a Ford SYNC head unit, not available
 * here): an RPC message, no members are used.
 */
public class AddSubMenuResponse {
}
