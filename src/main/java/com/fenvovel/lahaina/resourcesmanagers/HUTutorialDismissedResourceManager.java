/*
 * Supplies the tutorial background drawable and button text color for one of two themes, chosen in
 * the constructor from the vendor string. It overrides the base color setters to add the button
 * color, so any call to setLexusColors or setToyotaColors on this object also updates that color.
 * The background is set separately by private helpers.
 */
package com.fenvovel.lahaina.resourcesmanagers;

import com.fenvovel.core.app.TnApplication;
import com.fenvovel.lahaina.R;
import com.fenvovel.lahaina.model.HeadUnitStatusModel;

public class HUTutorialDismissedResourceManager extends HUResourcesManager
{
    private static final int LEXUS_BUTTON_TEXT_COLOR = TnApplication.application.getResources().getColor(R.color.btn_dodo_layout_text);
    private static final int TOYOTA_BUTTON_TEXT_COLOR = TnApplication.application.getResources().getColor(R.color.btn_dodo_layout_text_toyota);
    private int tutorialLayoutBg = R.drawable.hu_tutorial_background_carousel;
    private int tutorialButtonColor = TOYOTA_BUTTON_TEXT_COLOR;

    public HUTutorialDismissedResourceManager()
    {
        String vendor = HeadUnitStatusModel.getInstance().getInfo().getVendor();

        // The color override runs first, then the private helper. Because the helpers are private,
        // the background can change only here, while the button color can still be switched later
        // through the public setters.
        if (vendor.equals("lexus-lahaina"))
        {
            setLexusColors();
            setLexusResources();
        }
        else
        {
            setToyotaColors();
            setToyotaResources();
        }
    }

    @Override
    public void setToyotaColors() {
        super.setToyotaColors();
        tutorialButtonColor = TOYOTA_BUTTON_TEXT_COLOR;
    }

    @Override
    public void setLexusColors() {
        super.setLexusColors();
        tutorialButtonColor = LEXUS_BUTTON_TEXT_COLOR;
    }

    private void setLexusResources()
    {
        tutorialLayoutBg = R.drawable.hu_tutorial_background;
    }

    private void setToyotaResources()
    {
        tutorialLayoutBg = R.drawable.hu_tutorial_background_carousel;
    }

    public int getTutorialLayoutBg() {
        return tutorialLayoutBg;
    }

    public int getTutorialButtonTextColor() {
        return tutorialButtonColor;
    }
}
