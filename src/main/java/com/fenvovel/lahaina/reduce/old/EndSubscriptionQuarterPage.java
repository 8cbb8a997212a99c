package com.fenvovel.lahaina.reduce.old;

/**
 * Page for End Subscription Warning Quarter Screen
 */
public class EndSubscriptionQuarterPage extends FtueWarningQuarterPage {
    @Override
    protected String getMessage() {
        // Replaces only the message; layout comes from FtueWarningHalfPage.
        return getContext().getString(2131821755);
    }
}
