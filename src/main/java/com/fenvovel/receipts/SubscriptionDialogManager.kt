package com.fenvovel.receipts

import com.fenvovel.scout.data.store.DashboardDao
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class SubscriptionDialogManager {
    /**
     * Windows of days left: 45 to 30, 30 to 10 and 10 to 0, numbered 0 to 2.
     */
    private val firstInterval: Interval = Interval(45, 30, 0)
    private val secondInterval: Interval = Interval(30, 10, 1)
    private val thirdInterval: Interval = Interval(10, 0, 2)
    var popupShownOnHS: Boolean = false

    class Interval(
        private val upperLimit: Int,
        val lowerLimit: Int,
        val intervalNumber: Int
    ) {
        /**
         * Days left in (lowerLimit, upperLimit]; the last window also holds 0, the expired day.
         */
        fun contains(days: Int): Boolean {
            return days in (lowerLimit + 1)..upperLimit || days == 0 && lowerLimit == 0
        }
    }

    /**
     * True only when exactly 0 days remain and the product is not flagged as expiring today; a
     * negative count gives false.
     */
    fun periodExpired(): Boolean {
        // days left reached the lower limit of the third interval, so all periods have been used
        return !UserReceiptManager.getInstance().isProductExpiringToday && this.daysLeft == thirdInterval.lowerLimit
    }

    fun hasSubscription(): Boolean {
        return UserReceiptManager.getInstance().hasGoogleSubscription()
    }

    /**
     * True when the days left fall in a window whose popup this head unit (by its MAC address)
     * has not had yet; that window is then counted as shown. False without head unit device info.
     */
    fun isSubscriptionPopupDue(): Boolean {
        val macAddress: String = UserReceiptManager.getInstance().huDeviceInfo?.macAddress ?: return false
        val days = this.daysLeft
        val interval = listOf(firstInterval, secondInterval, thirdInterval).firstOrNull { it.contains(days) }
            ?: return false
        val dashboardDao: DashboardDao = DashboardDao.getInstance()
        if (dashboardDao.getSubscriptionPopupShownCountForBluetoothAddress(macAddress) > interval.intervalNumber) {
            return false
        }
        logger.debug("{} subscription popup due for window {}", TAG, interval.intervalNumber)
        dashboardDao.setSubscriptionPopupShownCountForBluetoothAddress(macAddress, interval.intervalNumber + 1)
        return true
    }

    /**
     * Does nothing when there is no head unit device info or MAC address. The count is only
     * written when it is above 0.
     */
    fun resetCounterForSubscriptionDialog() {
        logger.debug("{} resetCounterForSubscriptionDialog", TAG)
        val btAddress = UserReceiptManager.getInstance().huDeviceInfo
        if (btAddress != null) {
            val macAddress: String? = btAddress.macAddress
            if (macAddress != null) {
                val dashboardDao: DashboardDao = DashboardDao.getInstance()
                val popupShownCount: Int =
                    dashboardDao.getSubscriptionPopupShownCountForBluetoothAddress(macAddress)
                logger.debug("{} popupShownCount = {}", TAG, popupShownCount)
                // reset pop up count to 0
                if (popupShownCount > 0) {
                    logger.debug("{} reset pop up count to 0", TAG)
                    dashboardDao.setSubscriptionPopupShownCountForBluetoothAddress(macAddress, 0)
                }
            }
        }
    }

    /**
     * Fetched from the receipt manager on every read, so two reads can differ.
     */
    private val daysLeft: Int
        get() {
            val days = UserReceiptManager.getInstance().remainingDaysUntilUserProductExpires
            logger.debug("{} getDaysLeft = {}", TAG, days)
            return days
        }

    companion object {
        private const val TAG = "SubscriptionDialogManager"
        private val logger: Logger = LoggerFactory.getLogger("SCOUT/APP")
    }
}
