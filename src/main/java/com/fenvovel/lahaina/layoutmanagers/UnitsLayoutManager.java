/*
 * Supplies the radio button height for the units settings screen, chosen once from the head unit
 * vendor in the constructor. The Lexus layout gets a fixed pixel height from resources, and any
 * other vendor gets WRAP_CONTENT.
 */
package com.fenvovel.lahaina.layoutmanagers;

import android.view.ViewGroup;

import com.fenvovel.core.app.TnApplication;
import com.fenvovel.lahaina.R;
import com.fenvovel.lahaina.model.HeadUnitStatusModel;

public class UnitsLayoutManager extends SettingsLayoutManager {
    private static final int LEXUS_RADIO_BUTTON_HEIGHT = TnApplication.application.getResources().getDimensionPixelSize(
            R.dimen.settings_units_fragment_button_height_lexus);

    private int radioButtonHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    public UnitsLayoutManager() {
        if (HeadUnitStatusModel.getInstance().getInfo().getVendor().equals("lexus-lahaina")) {
            setLexusConfig();
        } else {
            setToyotaConfig();
        }
    }

    @Override
    protected void setToyotaConfig() {
        super.setToyotaConfig();
        // WRAP_CONTENT is a negative sentinel (-2), not a size. It only works placed in layout
        // params, where it lets the button size itself to its content.
        this.radioButtonHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected void setLexusConfig() {
        super.setLexusConfig();
        this.radioButtonHeight = LEXUS_RADIO_BUTTON_HEIGHT;
    }

    public int getRadioButtonHeight() {
        return radioButtonHeight;
    }
}
