/*
 * Builds the warning page for partial screens. It fetches a message, picks a landing image by the
 * current screen size, and sends a four-slot template through the MQTT proxy. Subclasses change
 * only the text, by overriding getMessage.
 */
package com.fenvovel.lahaina.reduce;

import com.fenvovel.lahaina.MqttMessenger;
import com.fenvovel.lahaina.PageManager;

public class FtueWarningHalfPage extends ReducePage {
    private static final String FTUE_BGCOLOR = "ftue_bgcolor";
    private static final String FTUE_BGIMAGE = "ftue_bgimage";
    private static final String FTUE_MESSAGE = "ftue_message";
    private static final String BLACK_BGCOLOR = "0xFF000000";
    private static final String WHITE_TEXT_COLOR = "0xffffffff";

    int ftue_message_bgcolor = 0xff212128;
    private static final String FTUE_MESSAGE_BGCOLOR = "ftue_message_bgcolor";
    private static final String FTUE_MESSAGE_BGIMAGE = "ftue_message_bgimage";
    private static final String FTUE_MESSAGE_BGCOLOR_HEX = "0xFF000000";

    /**
     * Hook for subclasses; initPage calls it once per initialization, after the base page setup.
     */
    protected String getMessage() {
        return getContext().getString(R.string.navsdk_ftue_warning_message);
    }

    @Override
    public void initPage() throws ReducePageInitException {
        super.initPage();

        String message = getMessage();
        String imagePath;

        // The image follows the page manager's screen state at init time, not the subclass. A
        // FtueWarningQuarterPage shown while not in quarter mode therefore gets the half image.
        if (PageManager.getPageManager().isInQuarterScreen()) {
            imagePath = "partial_screen/quarter_ftue_landing_img.png";
        } else {
            imagePath = "partial_screen/half_ftue_landing_img.png";
        }
        mqttProxy.PopulateTemplate(
                new TemplateBuilder(FTUE_BGCOLOR).color(BLACK_BGCOLOR).textColor(WHITE_TEXT_COLOR).next(FTUE_BGIMAGE)
                        .image(MqttMessenger.localAssets(imagePath)).next(FTUE_MESSAGE_BGCOLOR).color(ftue_message_bgcolor)
                        .next(FTUE_MESSAGE).text(message).textColor(WHITE_TEXT_COLOR).build());

    }

    @Override
    public int getTemplateId() {
        return 3;
    }
}
