/*
 * Shows a half-screen navigation panel as a single background image. After base setup it cancels
 * any pending data-mashup replacement and sends template 14 with a locale-specific image.
 */
package com.fenvovel.lahaina.reduce;

import com.fenvovel.LocaleHelper;
import com.fenvovel.lahaina.MqttMessenger;
import com.fenvovel.lahaina.model.NavPanelModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NavPanelHalfPage extends NavPanelBasePage {

    private static final String SCREEN_IMAGE_BGIMAGE_PATH = "rm_half_poi_message.png";
    private static final String SCREEN_IMAGE_BGIMAGE_PATH_FR = "rm_half_poi_message_fr.png";
    private static final String SCREEN_IMAGE_BGIMAGE = "screen_image_bgimage";

    private static Logger logger = LoggerFactory.getLogger("SCOUT/APP");

    public NavPanelHalfPage(NavPanelModel model) {
        super(model);
    }

    @Override
    public int getTemplateId() {
        return 14;
    }

    @Override
    public void initPage() throws ReducePageInitException {
        super.initPage();

        if (model.canNavigationBeReplacedWithDatamashup()) {
            model.cancelReplaceNavigationWithDatamashup();
        }
        String assetPath = SCREEN_IMAGE_BGIMAGE_PATH;
        // The match ignores case, so "fr_CA" and "FR_ca" both pick the French image. Any other
        // identifier, including plain "fr", gets the default, and so does a null identifier,
        // because equalsIgnoreCase returns false for null.
        if ("fr_CA".equalsIgnoreCase(LocaleHelper.getLocaleLanguageIdentifier())) {// French Canadian locale
            assetPath = SCREEN_IMAGE_BGIMAGE_PATH_FR;
        }

        TemplateBuilder builder =
                new TemplateBuilder(SCREEN_IMAGE_BGIMAGE).image(MqttMessenger.localAssets(assetPath));
        mqttProxy.PopulateTemplate(builder.build());
    }

}
