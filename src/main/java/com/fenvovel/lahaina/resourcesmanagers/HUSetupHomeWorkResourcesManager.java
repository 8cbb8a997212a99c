/*
 * Extends the settings theme with colors for a home or work entry that is set or not set, plus a
 * remove-button drawable. Construction selects the theme twice. The first time is inside super(),
 * where the overrides below already run; the second is in this constructor.
 */
package com.fenvovel.lahaina.resourcesmanagers;

import com.fenvovel.core.app.TnApplication;
import com.fenvovel.lahaina.R;
import com.fenvovel.lahaina.model.HeadUnitStatusModel;

public class HUSetupHomeWorkResourcesManager extends HUSettingsResourcesManager{
    private static final int LEXUS_HW_NOT_SET_COLOR = TnApplication.application.getResources().getColor(R.color.settings_text_lexus);
    private static final int LEXUS_HW_SET_COLOR = TnApplication.application.getResources().getColor(R.color.hu_blue_sidebar);
    private static final int TOYOTA_HW_SET_COLOR = TnApplication.application.getResources().getColor(R.color.black_alpha);
    private static final int TOYOTA_HW_NOT_SET_COLOR = TnApplication.application.getResources().getColor(R.color.black_alpha);
    /**
     * These initializers run after super() returns and overwrite whatever the overridden setter
     * wrote during super(). The constructor's second call restores the chosen theme's values.
     */
    private int colorSet= TOYOTA_HW_SET_COLOR;
    private int colorNotSet= TOYOTA_HW_NOT_SET_COLOR;
    private int removeButton=R.drawable.hu_delete_icon_carousel;

    public HUSetupHomeWorkResourcesManager() {
        super();
        String vendor = HeadUnitStatusModel.getInstance().getInfo().getVendor();

        if (vendor.equals("lexus-lahaina"))
        {
            setLexusConfig();
        }
        else
        {
            setToyotaConfig();
        }
    }

    /**
     * Calls super first so the shared settings fields are set before the home-work ones. In this
     * theme the set and not-set colors come from one resource and look identical.
     */
    @Override
    protected void setToyotaConfig() {
        super.setToyotaConfig();
        colorSet=TOYOTA_HW_SET_COLOR;
        colorNotSet=TOYOTA_HW_NOT_SET_COLOR;
        removeButton=R.drawable.hu_delete_icon_carousel;
    }

    @Override
    protected void setLexusConfig() {
        super.setLexusConfig();
        colorSet=LEXUS_HW_SET_COLOR;
        colorNotSet=LEXUS_HW_NOT_SET_COLOR;
        removeButton=R.drawable.hu_delete_icon;
    }

    public int getColorSet() {
        return colorSet;
    }

    public int getColorNotSet() {
        return colorNotSet;
    }

    public int getRemoveButton() {
        return removeButton;
    }
}
