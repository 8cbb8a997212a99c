/*
 * Callback pair reporting either a completed billing Purchase or an integer error code.
 */
package com.fenvovel.receipts

import com.android.billingclient.api.Purchase

interface PurchaseListener {
    fun onPurchaseCompleted(purchase: Purchase)
    fun onPurchaseReceivedError(errorCode: Int)
}
