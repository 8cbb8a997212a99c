/*
 * Reuses the full warning page layout, swapping in the subscription sunset message string.
 */
package com.fenvovel.lahaina.reduce;

public class EndSubscriptionPage extends FtueWarningPage {
    @Override
    protected String getMessage() {
        return getContext().getString(R.string.navsdk_subscription_sunset_message);
    }
}
