/*
 * Half-screen end-of-subscription warning that reuses the FTUE half-page layout with
 * SunsetManager's middle message as its text.
 */
package com.fenvovel.lahaina.reduce.old;

import com.fenvovel.sunset.SunsetManager;

/**
 * Page for End Subscription Warning
 */
public class EndSubscriptionHalfPage extends FtueWarningHalfPage {
    @Override
    protected String getMessage() {
        return SunsetManager.getInstance().generateHUSunsetMessage(SunsetManager.SunsetMessageType.MIDDLE_MESSAGE);
    }
}
