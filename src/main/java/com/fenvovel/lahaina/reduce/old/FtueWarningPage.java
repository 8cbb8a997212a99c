/*
 * Full-screen form of the warning page. initPage takes the text from getMessage, which
 * EndSubscriptionPage overrides. It then sends one template with a black background, the message
 * block colour, the dashboard landing image and the message in white.
 */
package com.fenvovel.lahaina.reduce.old;

import com.fenvovel.lahaina.MqttMessenger;
import com.fenvovel.lahaina.reduce.ReducePage;
import com.fenvovel.lahaina.reduce.ReducePageInitException;

public class FtueWarningPage extends ReducePage {
	private static final String WHITE_TEXT_COLOR = "0xffffffff";
	// Background layer
	private static final String FTUE_BGCOLOR = "ftue_bgcolor";
	private static final String FTUE_BGIMAGE = "ftue_bgimage";
	private static final String BLACK_BGCOLOR = "0xFF000000";

	// Message block
	private static final String FTUE_MESSAGE_BGCOLOR = "ftue_message_bgcolor";
	private static final String FTUE_MESSAGE_BGIMAGE = "ftue_message_bgimage";
	private static final String FTUE_MESSAGE_BGCOLOR_HEX = "0xFF000000";
	private static final String FTUE_MESSAGE = "ftue_message";

	int ftue_message_bgcolor = 0xff212128;


	/**
	 * Subclasses replace only this text; the layout sent in initPage stays the same.
	 */
	protected String getMessage() {
		return getContext().getString(2131821014);
	}

	@Override
	public void initPage() throws ReducePageInitException {
		super.initPage();

		final String text = getMessage();

		// Unlike the half page, this always uses the dashboard landing image, whatever the screen
		// mode.
		mqttProxy.PopulateTemplate(
				new TemplateBuilder(FTUE_BGCOLOR).color(BLACK_BGCOLOR).textColor(WHITE_TEXT_COLOR)
						.next(FTUE_MESSAGE_BGCOLOR)
						.color(ftue_message_bgcolor)
						.next(FTUE_BGIMAGE).image(
								MqttMessenger.localAssets("ftue_landing/dashboard_ftue_landing_img.png"))
						.next(FTUE_MESSAGE).text(text).textColor(WHITE_TEXT_COLOR)
						.build());
	}

	@Override
	public int getTemplateId() {
		return 9;
	}
}
