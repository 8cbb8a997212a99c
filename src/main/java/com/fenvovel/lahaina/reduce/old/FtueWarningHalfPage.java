/*
 * Half-screen warning page that shows a message over a landing image on a fixed template. initPage
 * takes the text from getMessage, which subclasses override so that only the message changes. It
 * picks the quarter-screen image when PageManager reports quarter-screen mode. It then sends the
 * background colour, image, message block colour and white text in a single template update.
 */
package com.fenvovel.lahaina.reduce.old;

import com.fenvovel.lahaina.MqttMessenger;
import com.fenvovel.lahaina.PageManager;
import com.fenvovel.lahaina.reduce.ReducePage;
import com.fenvovel.lahaina.reduce.ReducePageInitException;

public class FtueWarningHalfPage extends ReducePage {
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
	 * Default message from a string resource; EndSubscriptionHalfPage and FtueWarningQuarterPage
	 * replace it.
	 */
	protected String getMessage() {
		return getContext().getString(2131821014);
	}

	@Override
	public void initPage() throws ReducePageInitException {
		super.initPage();

		final String text = getMessage();
		String backgroundImage = "partial_screen/half_ftue_landing_img.png";
		// The same page serves both sizes, so only the background asset depends on the screen
		// mode.
		if (PageManager.getPageManager().isInQuarterScreen()) {
			backgroundImage = "partial_screen/quarter_ftue_landing_img.png";
		}
		mqttProxy.PopulateTemplate(
				new TemplateBuilder(FTUE_BGCOLOR)
						.color(BLACK_BGCOLOR)
						.textColor(WHITE_TEXT_COLOR)
						.next(FTUE_BGIMAGE)
						.image(MqttMessenger.localAssets(backgroundImage))
						.next(FTUE_MESSAGE_BGCOLOR)
						.color(ftue_message_bgcolor)
						.next(FTUE_MESSAGE).text(text)
						.textColor(WHITE_TEXT_COLOR)
						.build());
	}


	@Override
	public int getTemplateId() {
		return 3;
	}
}
