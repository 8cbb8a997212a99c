/*
 * Callback that receives the product details once a billing query succeeds.
 */
package com.fenvovel.receipts

import com.android.billingclient.api.SkuDetails

interface BillingListener {

    fun onSkuDetailsReceived(skuDetails: SkuDetails)
}
