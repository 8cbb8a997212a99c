/*
 * Bundles the device info and receipt that ReceiptSaver takes as its single task argument.
 */
package com.fenvovel.receipts

import com.fenvovel.user.vo.DeviceInfo
import com.fenvovel.user.vo.FenvovelReceipt

data class ReceiptSaverParams(
    val deviceInfo: DeviceInfo,
    val fenvovelReceipt: FenvovelReceipt
)
