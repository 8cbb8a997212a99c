/*
 * Two car brands, Toyota and Lexus, as plain constants.
 */
package com.fenvovel.receipts

enum class CarBrandModel {
    TOYOTA,
    LEXUS
}
