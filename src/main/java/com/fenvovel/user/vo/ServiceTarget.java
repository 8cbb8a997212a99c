package com.fenvovel.user.vo;

/**
 * What a saved receipt or subscription is bound to; the app binds them to the device.
 */
public enum ServiceTarget {
    DEVICE_INFO
}
