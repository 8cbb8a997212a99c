/*
 * Adds the units-button drawable to the settings theme, which is picked again in the constructor.
 */
package com.fenvovel.lahaina.resourcesmanagers;

import com.fenvovel.lahaina.R;
import com.fenvovel.lahaina.model.HeadUnitStatusModel;

public class HUUnitsResourcesManager extends HUSettingsResourcesManager {

    /**
     * This initializer runs after super(), where the overridden setter has already assigned
     * buttonImage, so it resets the field to the default-theme drawable. The constructor's second
     * theme call then sets the right one.
     */
    private int buttonImage = R.drawable.hu_units_unselected_toyota;
    public HUUnitsResourcesManager() {
        super();
        String vendor = HeadUnitStatusModel.getInstance().getInfo().getVendor();

        if (vendor.equals("lexus-lahaina")) {
            setLexusConfig();
        } else {
            setToyotaConfig();
        }
    }

    @Override
    protected void setToyotaConfig() {
        super.setToyotaConfig();
        buttonImage = R.drawable.hu_units_unselected_toyota;
    }

    @Override
    protected void setLexusConfig() {
        super.setLexusConfig();
        buttonImage = R.drawable.hu_units_unselected;
    }

    public int getButtonImage() {
        return buttonImage;
    }
}
