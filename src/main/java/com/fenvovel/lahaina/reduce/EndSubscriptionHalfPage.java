/*
 * Shows the half-screen warning layout, with the sunset manager's middle message in place of the
 * warning text.
 */
package com.fenvovel.lahaina.reduce;

import com.fenvovel.sunset.SunsetManager;

public class EndSubscriptionHalfPage extends FtueWarningHalfPage {
    @Override
    protected String getMessage() {
        return SunsetManager.getInstance().generateHUSunsetMessage(SunsetManager.SunsetMessageType.MIDDLE_MESSAGE);
    }
}
