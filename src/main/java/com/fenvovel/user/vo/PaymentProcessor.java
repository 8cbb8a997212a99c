package com.fenvovel.user.vo;

/**
 * Who took the payment for a receipt: the app's own offers or Google Play billing.
 */
public enum PaymentProcessor {
    FENVOVEL,
    GOOGLE_PLAY
}
