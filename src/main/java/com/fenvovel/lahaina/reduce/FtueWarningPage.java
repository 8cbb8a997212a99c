/*
 * Builds the full-screen warning page. After the base page setup it sends a template with a black
 * background, white text, a message background color, a fixed dashboard landing image and the text
 * from getMessage. Subclasses replace only the text.
 */
package com.fenvovel.lahaina.reduce;

import com.fenvovel.lahaina.MqttMessenger;

public class FtueWarningPage extends ReducePage {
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
     * EndSubscriptionPage overrides this to show the sunset message inside the same layout.
     */
    protected String getMessage() {
        return getContext().getString(R.string.navsdk_ftue_warning_message);
    }

    @Override
    public void initPage() throws ReducePageInitException {
        super.initPage();

        String message = getMessage();

        mqttProxy.PopulateTemplate(
                new TemplateBuilder(FTUE_BGCOLOR).color(BLACK_BGCOLOR).textColor(WHITE_TEXT_COLOR).next(FTUE_MESSAGE_BGCOLOR)
                        .color(ftue_message_bgcolor).next(FTUE_BGIMAGE).image(MqttMessenger.localAssets("ftue_landing/dashboard_ftue_landing_img.png")).next(FTUE_MESSAGE).text(message).textColor( WHITE_TEXT_COLOR )
                        .build());

    }

    @Override
    public int getTemplateId() {
        // Identifies the full-screen layout; the partial-screen variant uses 3 with the same slot
        // names.
        return 9;
    }
}
