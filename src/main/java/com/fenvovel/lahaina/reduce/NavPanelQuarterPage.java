/*
 * Quarter-screen counterpart of the half navigation panel: it uses the same template id and the
 * same cancel of a pending data-mashup replacement, but a quarter-sized navigation image.
 */
package com.fenvovel.lahaina.reduce;

import com.fenvovel.LocaleHelper;
import com.fenvovel.lahaina.MqttMessenger;
import com.fenvovel.lahaina.model.NavPanelModel;

public class NavPanelQuarterPage extends NavPanelBasePage {

    private static final String SCREEN_IMAGE_BGIMAGE_PATH = "rm_quarter_message_navigation.png";
    private static final String SCREEN_IMAGE_BGIMAGE_PATH_FR = "rm_quarter_message_navigation_fr.png";
    private static final String SCREEN_IMAGE_BGIMAGE = "screen_image_bgimage";

    public NavPanelQuarterPage(NavPanelModel model) {
        super(model);
    }

    @Override
    public int getTemplateId() {
        return 14;
    }

    @Override
    public void initPage() throws ReducePageInitException {
        super.initPage();
        // This runs after the base init, which has already had the model report an unsupported
        // language.
        if (model.canNavigationBeReplacedWithDatamashup()) {
            model.cancelReplaceNavigationWithDatamashup();
        }

        String assetPath = SCREEN_IMAGE_BGIMAGE_PATH;
        // The comparison ignores case and treats any other identifier, or null, as the default, so
        // only fr_CA in any letter case gets the French image.
        if ("fr_CA".equalsIgnoreCase(LocaleHelper.getLocaleLanguageIdentifier())) {// French Canadian locale
            assetPath = SCREEN_IMAGE_BGIMAGE_PATH_FR;
        }

        TemplateBuilder builder =
                new TemplateBuilder(SCREEN_IMAGE_BGIMAGE).image(MqttMessenger.localAssets(assetPath));
        mqttProxy.PopulateTemplate(builder.build());
    }

}
