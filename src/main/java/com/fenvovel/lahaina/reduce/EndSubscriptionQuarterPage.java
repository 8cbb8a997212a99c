/*
 * Reuses the quarter warning page layout with the subscription sunset message string.
 */
package com.fenvovel.lahaina.reduce;

public class EndSubscriptionQuarterPage extends FtueWarningQuarterPage {
    @Override
    protected String getMessage() {
        return getContext().getString(R.string.navsdk_subscription_sunset_message);
    }
}
