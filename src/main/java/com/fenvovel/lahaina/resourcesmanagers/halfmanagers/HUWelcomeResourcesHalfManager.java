/*
 * Picks the intro background and get-started button drawable ids for the welcome screen from the
 * head unit's vendor when constructed; unlike the other managers here, it extends no
 * resource-manager base class.
 */
package com.fenvovel.lahaina.resourcesmanagers.halfmanagers;

import com.fenvovel.lahaina.R;
import com.fenvovel.lahaina.model.HeadUnitStatusModel;

public class HUWelcomeResourcesHalfManager {

    private int introBackgroundRes = R.drawable.hu_intro_bg_toyota;
    private int getStartedButtonRes = R.drawable.hu_intro_getstarted_toyota;

    public HUWelcomeResourcesHalfManager() {
        // An exact match on "lexus-lahaina" selects the Lexus drawables; any other vendor keeps
        // the Toyota ones, which the field initializers also hold.
        if (HeadUnitStatusModel.getInstance().getInfo().getVendor().equals("lexus-lahaina")) {
            setLexusResources();
        } else {
            setToyotaResources();
        }
    }

    private void setLexusResources() {
        introBackgroundRes = R.drawable.hu_intro_bg_lexus;
        getStartedButtonRes = R.drawable.hu_intro_getstarted_lexus;
    }

    private void setToyotaResources() {
        introBackgroundRes = R.drawable.hu_intro_bg_toyota;
        getStartedButtonRes = R.drawable.hu_intro_getstarted_toyota;
    }

    public int getIntroBackgroundRes() {
        return introBackgroundRes;
    }

    public int getGetStartedButtonRes() {
        return getStartedButtonRes;
    }
}
