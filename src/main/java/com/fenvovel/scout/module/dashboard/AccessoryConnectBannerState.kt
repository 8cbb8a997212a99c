/*
 * Lists the two states a banner can be in: dismissed or shown.
 */
package com.fenvovel.scout.module.dashboard

enum class AccessoryConnectBannerState {
    DISMISSED, SHOW
}
