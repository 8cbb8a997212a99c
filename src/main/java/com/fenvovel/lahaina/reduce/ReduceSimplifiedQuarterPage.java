/*
 * Shows one full-screen background image: after the base page setup it picks the French image when
 * the locale identifier equals fr_CA in any letter case, and the default image otherwise, then
 * sends it as a one-element template through mqttProxy.
 */
package com.fenvovel.lahaina.reduce;

import com.fenvovel.LocaleHelper;
import com.fenvovel.lahaina.MqttMessenger;

public class ReduceSimplifiedQuarterPage extends ReducePage {

    private static final String SCREEN_IMAGE_BGIMAGE = "screen_image_bgimage";

    private static final String SCREEN_IMAGE_BGIMAGE_PATH = "rm_quarter_message_freedrive.png";

    private static final String SCREEN_IMAGE_BGIMAGE_PATH_FR = "rm_quarter_message_freedrive_fr.png";

    @Override
    protected void initPage() throws ReducePageInitException {
        super.initPage();
        String localString = LocaleHelper.getLocaleLanguageIdentifier();
        String path = SCREEN_IMAGE_BGIMAGE_PATH;
        // Only an exact match counts, so a locale such as fr_FR still gets the default image.
        if ("fr_CA".equalsIgnoreCase(localString)) {
            path = SCREEN_IMAGE_BGIMAGE_PATH_FR;
        }
        ReducePage.TemplateBuilder tb = new ReducePage.TemplateBuilder(SCREEN_IMAGE_BGIMAGE)
                .image(MqttMessenger.localAssets(path));

        mqttProxy.PopulateTemplate(tb.build());
    }

    @Override
    public int getTemplateId() {
        return 14;
    }
}
