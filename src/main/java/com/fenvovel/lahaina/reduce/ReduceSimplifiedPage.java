/*
 * Full-screen message page built the same way as the half page. After the base listeners are
 * registered, it populates the screen_image_bgimage template with a local background image, French
 * for an fr_CA locale in any case and the default otherwise, and returns RP_SCREEN for
 * showTemplate. When NavPanelModel's static flag reports that routing failed, initPage also shows
 * a one-button dialog tagged no_route_available_dialog, with the title and label read from the
 * application's strings.
 */
package com.fenvovel.lahaina.reduce;

import com.fenvovel.LocaleHelper;
import com.fenvovel.core.app.TnApplication;
import com.fenvovel.lahaina.MqttMessenger;
import com.fenvovel.lahaina.model.NavPanelModel;

public class ReduceSimplifiedPage extends ReducePage
{
   private static final String NO_ROUTE_AVAILABLE_DIALOG = "no_route_available_dialog";
   private static final String SCREEN_IMAGE_BGIMAGE = "screen_image_bgimage";

   private static final String SCREEN_IMAGE_BGIMAGE_PATH_MI = "rm_full_message.png";
   private static final String SCREEN_IMAGE_BGIMAGE_PATH_KM = "rm_full_message_km.png";
   
   private static final String SCREEN_IMAGE_BGIMAGE_PATH_FR_MI = "rm_full_message_fr.png";
   private static final String SCREEN_IMAGE_BGIMAGE_PATH_FR_KM = "rm_full_message_km_fr.png";
   
   @Override
   protected void initPage() throws ReducePageInitException
   {
      super.initPage();
      String language = LocaleHelper.getLocaleLanguageIdentifier();
      boolean isFRCA = "fr_CA".equalsIgnoreCase(language);
      String resource = isFRCA?SCREEN_IMAGE_BGIMAGE_PATH_FR_MI:SCREEN_IMAGE_BGIMAGE_PATH_MI;
      
      // screen message
      final TemplateBuilder builder = new TemplateBuilder(SCREEN_IMAGE_BGIMAGE).image(MqttMessenger.localAssets(resource));
      mqttProxy.PopulateTemplate(builder.build());

      if(NavPanelModel.isDataMashupRoutingFailed())
      {
         final String title = TnApplication.application.getString(2131820826);
         final String[] buttons = new String[]{TnApplication.application.getString(2131821376)};
         final boolean[] disabled = new boolean[buttons.length];
         showDialog(NO_ROUTE_AVAILABLE_DIALOG, 0, title, buttons.length, buttons, disabled);
         // Cleared right after the dialog is shown, so it appears once per reported failure
         // instead of on every later initPage.
         NavPanelModel.setDataMashupRoutingFailed(false);
      }
   }

   @Override
   public int getTemplateId()
   {
      return RP_SCREEN;
   }

}
