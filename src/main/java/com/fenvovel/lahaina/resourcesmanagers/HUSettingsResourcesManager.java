/*
 * Holds the settings screens' toggle drawable, next-item drawable, and primary and secondary text
 * colors for one of two themes, chosen in the constructor from the vendor string. The two
 * protected setters can be overridden, and the constructor calls them. As a result, subclass
 * overrides run during this constructor, before the subclass's own field initializers.
 */
package com.fenvovel.lahaina.resourcesmanagers;

import android.view.View;

import com.fenvovel.core.app.TnApplication;
import com.fenvovel.lahaina.R;
import com.fenvovel.lahaina.model.HeadUnitStatusModel;

public class HUSettingsResourcesManager extends HUResourcesManager{
    /**
     * Resolved at class initialization, which needs TnApplication.application to be set
     * beforehand.
     */
    private static final int LEXUS_TEXT_COLOR = TnApplication.application.getResources().getColor(R.color.settings_text_lexus);
    private static final int LEXUS_SECONDARY_TEXT_COLOR = TnApplication.application.getResources().getColor(R.color.settings_secondary_text_lexus);
    /**
     * Both default-theme colors read the same resource, so primary and secondary text look alike
     * in that theme.
     */
    private static final int TOYOTA_TEXT_COLOR = TnApplication.application.getResources().getColor(R.color.black_alpha);
    private static final int TOYOTA_SECONDARY_TEXT_COLOR = TnApplication.application.getResources().getColor(R.color.black_alpha);
    private int toggleRes= R.drawable.toggle_button_selector_carousel;
    private int nextImage= R.drawable.hu_more_carousel;
    private int themeColor= TOYOTA_TEXT_COLOR;
    private int secondaryThemeColor= TOYOTA_SECONDARY_TEXT_COLOR;

    public HUSettingsResourcesManager()
    {
        String vendor = HeadUnitStatusModel.getInstance().getInfo().getVendor();

        // Dispatch is virtual: on a subclass instance, the overriding setLexusConfig or
        // setToyotaConfig runs rather than the versions below.
        if (vendor.equals("lexus-lahaina"))
        {
            setLexusConfig();
        }
        else
        {
            setToyotaConfig();
        }
    }

    protected void setToyotaConfig()
    {
        setToyotaColors();
        toggleRes= R.drawable.toggle_button_selector_carousel;
        nextImage= R.drawable.hu_more_carousel;
        themeColor= TOYOTA_TEXT_COLOR;
        secondaryThemeColor= TOYOTA_SECONDARY_TEXT_COLOR;
        setScrollButtonsVisibility(View.GONE);
    }

    protected void setLexusConfig()
    {
        setLexusColors();
        toggleRes= R.drawable.toggle_button_selector;
        nextImage= R.drawable.hu_more;
        themeColor= LEXUS_TEXT_COLOR;
        secondaryThemeColor= LEXUS_SECONDARY_TEXT_COLOR;
        setScrollButtonsVisibility(View.VISIBLE);
    }

    public int getToggleRes() {
        return toggleRes;
    }

    public int getNextImage() {
        return nextImage;
    }

    public int getThemeColor() {
        return themeColor;
    }

    public int getSecondaryThemeColor() {
        return secondaryThemeColor;
    }
}
