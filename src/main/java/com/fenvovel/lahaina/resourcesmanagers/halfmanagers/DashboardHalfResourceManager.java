/*
 * Picks the day and night drawable resource ids for a cards-list controller from the head unit's
 * vendor, once, during construction. Callers then read them through the two getters, and nothing
 * in the class changes them afterwards.
 */
package com.fenvovel.lahaina.resourcesmanagers.halfmanagers;

import com.fenvovel.lahaina.R;
import com.fenvovel.lahaina.model.HeadUnitStatusModel;
import com.fenvovel.lahaina.resourcesmanagers.HUResourcesManager;

public class DashboardHalfResourceManager extends HUResourcesManager {
    private int cardsListControllerDay = R.drawable.hu_cards_list_controller_lexus;
    private int cardsListControllerNight = R.drawable.hu_cards_list_controller_toyota_night;

    /**
     * The vendor must equal "lexus-lahaina" exactly, case included; every other value, including
     * an empty string, takes the else branch.
     */
    public DashboardHalfResourceManager() {
        if (HeadUnitStatusModel.getInstance().getInfo().getVendor().equals("lexus-lahaina")) {
            setLexusConfig();
        } else {
            setToyotaConfig();
        }
    }

    private void setToyotaConfig() {
        cardsListControllerDay = R.drawable.hu_cards_list_controller_lexus;
        cardsListControllerNight = R.drawable.hu_cards_list_controller_toyota_night;
    }

    private void setLexusConfig() {
        cardsListControllerDay = R.drawable.hu_cards_list_controller_toyota;
        cardsListControllerNight = R.drawable.hu_cards_list_controller_toyota;
    }

    public int getCardsListControllerDay() {
        return cardsListControllerDay;
    }

    public int getCardsListControllerNight() {
        return cardsListControllerNight;
    }
}
