/*
 * Lists the dashboard banner kinds, each paired with a fixed integer code running from 0 for no
 * banner up to 7.
 */
package com.fenvovel.scout.module.dashboard

enum class BannerType(val bannerType: Int) {
    NO_BANNER(0),
    TURN_ON_LOCATION_BANNER(1),
    HIGH_ACCURACY_LOCATION_BANNER(2),
    NO_NETWORK_BANNER(3),
    BLUETOOTH_BANNER(4),
    DETECTING_CAR_BANNER(5),
    READY_TO_CONNECT_TO_CAR_BANNER(6),
    SUNSET_MESSAGE_BANNER(7)
}
