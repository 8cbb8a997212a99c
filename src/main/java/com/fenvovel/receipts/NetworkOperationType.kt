/*
 * Receipt network operations: retrieve, save Google receipt, or none.
 */
package com.fenvovel.receipts

enum class NetworkOperationType {
    RETRIEVE_RECEIPT,
    SAVE_GOOGLE_RECEIPT,
    NO_OPERATION
}
