package com.dalvavan.microserver;

/**
 * Stand-in for the microserver SDK's error callback (target is the failing part; -4 is the lwIP
 * driver).
 */
public interface ErrorListener {
    int error(int target, String msg);
}
