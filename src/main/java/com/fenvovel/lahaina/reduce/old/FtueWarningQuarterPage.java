/*
 * Quarter-screen warning that keeps the half-page layout but shows a different message resource.
 */
package com.fenvovel.lahaina.reduce.old;

public class FtueWarningQuarterPage extends FtueWarningHalfPage {
	@Override
	protected String getMessage() {
		return getContext().getString(2131821015);
	}
}
