/*
 * Receives the outcome flag, the receipts (possibly null) and the server time.
 */
package com.fenvovel.receipts

import org.json.JSONArray

interface ReceiptRetrieverListener {
    fun onReceiveUserReceipts(processCompletedSuccessfully: Boolean, receipts: JSONArray?, currentServerTime: Long)
}
