/*
 * Reports whether the background receipt save succeeded.
 */
package com.fenvovel.receipts

interface ReceiptSaverListener {
    fun onSaveReceiptProcessedFinished(successfulSave: Boolean)
}
