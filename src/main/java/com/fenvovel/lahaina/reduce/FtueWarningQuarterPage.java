/*
 * Keeps the partial-screen warning layout and its image choice, but shows the quarter-page warning
 * string.
 */
package com.fenvovel.lahaina.reduce;

public class FtueWarningQuarterPage extends FtueWarningHalfPage {

    @Override
    protected String getMessage() {
        return getContext().getString(R.string.navsdk_ftue_warning_message_quarter_page);
    }

}
