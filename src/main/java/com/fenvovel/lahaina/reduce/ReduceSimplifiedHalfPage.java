/*
 * Shows one background message image as the page's template. initPage registers the base
 * listeners, picks the French image when the locale identifier is fr_CA in any case and the
 * default image otherwise, and populates a one-entry template named screen_image_bgimage.
 * getTemplateId returns RP_SCREEN, which showTemplate switches to.
 */
package com.fenvovel.lahaina.reduce;

import com.fenvovel.LocaleHelper;
import com.fenvovel.lahaina.MqttMessenger;

public class ReduceSimplifiedHalfPage extends ReducePage
{
   private static final String SCREEN_IMAGE_BGIMAGE = "screen_image_bgimage";

   private static final String SCREEN_IMAGE_BGIMAGE_PATH = "rm_half_message.png";
   private static final String SCREEN_IMAGE_BGIMAGE_PATH_FR = "rm_half_message_fr.png";

   @Override
   protected void initPage() throws ReducePageInitException
   {
      super.initPage();
      // screen message
      String language = LocaleHelper.getLocaleLanguageIdentifier();
      String resource = SCREEN_IMAGE_BGIMAGE_PATH;
      if("fr_CA".equalsIgnoreCase(language))
      {
         resource = SCREEN_IMAGE_BGIMAGE_PATH_FR;
      }
      
      final TemplateBuilder builder = new TemplateBuilder(SCREEN_IMAGE_BGIMAGE).image(MqttMessenger.localAssets(resource));
      
      mqttProxy.PopulateTemplate(builder.build());
   }

   @Override
   public int getTemplateId()
   {
      return RP_SCREEN;
   }

}
