package com.fenvovel.lahaina.reduce.old;

/**
 * Page for End Subscription Warning
 */
public class EndSubscriptionPage extends FtueWarningPage {

    @Override
    protected String getMessage() {
        // Replaces only the message; layout and template come from FtueWarningPage.
        return getContext().getString(2131821755);
    }
}
