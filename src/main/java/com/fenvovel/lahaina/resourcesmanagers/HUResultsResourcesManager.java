/*
 * Chooses text colors, a result item icon and scroll settings for a search results list by head
 * unit vendor. The constructor compares the vendor with "lexus-lahaina" and runs setLexusResources
 * or setToyotaResources. Each of these first applies the base navbar, background and zoom values
 * and then fills this class's fields. Both setup methods are public, so a caller can switch vendor
 * later, and the getters then return the values from the last call.
 */
package com.fenvovel.lahaina.resourcesmanagers;

import android.view.View;

import com.fenvovel.core.app.TnApplication;
import com.fenvovel.lahaina.R;
import com.fenvovel.lahaina.model.HeadUnitStatusModel;

public class HUResultsResourcesManager extends HUResourcesManager {

    ////////////lexus
    /**
     * 白 100%不透明
     */
    private static final int LEXUS_LAHAINA_MAIN_TEXT_COLOR = TnApplication.application.getResources().getColor(R.color.hu_lexus_ffffff);
    /**
     * 灰色
     */
    private static final int LEXUS_LAHAINA_SECONDARY_TEXT_COLOR = TnApplication.application.getResources().getColor(R.color.hu_lexus_808080);
    //no results
    /**
     * 白 100%不透明
     */
    private static final int LEXUS_LAHAINA_NO_RESULTS_TEXT_COLOR = TnApplication.application.getResources().getColor(R.color.hu_lexus_ffffff);
    /////////toyota
    /**
     * 黑色
     */
    private static final int TOYOTA_LAHAINA_MAIN_TEXT_COLOR = TnApplication.application.getResources().getColor(R.color.hu_lahaina_000000);
    /**
     * 白 100%不透明
     */
    private static final int TOYOTA_LAHAINA_SECONDARY_TEXT_COLOR = TnApplication.application.getResources().getColor(R.color.hu_lexus_ffffff);
    /**
     * 灰色
     */
    private static final int TOYOTA_LAHAINA_NO_RESULTS_TEXT_COLOR = TnApplication.application.getResources().getColor(R.color.hu_lahaina_3e3e3e);

    /**
     * These start on the Toyota values and are overwritten by the constructor body.
     */
    private int mainTextColor = TOYOTA_LAHAINA_MAIN_TEXT_COLOR;
    private int secondaryTextColor = TOYOTA_LAHAINA_SECONDARY_TEXT_COLOR;
    private int noResultsTextColor = TOYOTA_LAHAINA_NO_RESULTS_TEXT_COLOR;
    private int searchItemIconResId = R.drawable.hu_cmm_ic_result_starbucks;
    /**
     * Only setToyotaResources writes this field, and it writes the same id as this initializer, so
     * getSearchItemIconResIdDisabled returns this id for both vendors.
     */
    private int searchItemIconResIdDisabled = R.drawable.hu_cmm_ic_result_starbucks_dis;
    private boolean isScrollBarEnabled = false;

    /**
     * equals is called on the vendor string, so it must not be null. Any value other than the
     * exact "lexus-lahaina" falls to the Toyota branch.
     */
    public HUResultsResourcesManager() {
        if (HeadUnitStatusModel.getInstance().getInfo().getVendor().equals(
                "lexus-lahaina")) {
            setLexusResources();
        } else {
            setToyotaResources();
        }
    }

    /**
     * Toyota hides the scroll buttons and turns the scroll bar off.
     */
    public void setToyotaResources() {
        super.setToyotaColors();
        setScrollButtonsVisibility(View.GONE);
        mainTextColor = TOYOTA_LAHAINA_MAIN_TEXT_COLOR;
        secondaryTextColor = TOYOTA_LAHAINA_SECONDARY_TEXT_COLOR;
        noResultsTextColor = TOYOTA_LAHAINA_NO_RESULTS_TEXT_COLOR;
        setSearchItemIconResId(R.drawable.hu_cmm_ic_result_starbucks);
        setSearchItemIconResIdDisabled(R.drawable.hu_cmm_ic_result_starbucks_dis);
        isScrollBarEnabled = false;
    }

    /**
     * Lexus shows the scroll buttons and enables the scroll bar, so the two settings switch
     * together. The disabled icon is not assigned here and keeps its earlier id.
     */
    public void setLexusResources() {
        super.setLexusColors();
        setScrollButtonsVisibility(View.VISIBLE);
        mainTextColor = LEXUS_LAHAINA_MAIN_TEXT_COLOR;
        secondaryTextColor = LEXUS_LAHAINA_SECONDARY_TEXT_COLOR;
        noResultsTextColor = LEXUS_LAHAINA_NO_RESULTS_TEXT_COLOR;
        setSearchItemIconResId(R.drawable.hu_cmn_bt_go_car_lexus);
        isScrollBarEnabled = true;
    }

    public int getMainTextColor() {
        return mainTextColor;
    }

    public int getSecondaryTextColor() {
        return secondaryTextColor;
    }

    public int getNoResultsTextColor() {
        return noResultsTextColor;
    }

    public int getSearchItemIconResId() {
        return searchItemIconResId;
    }

    public int getSearchItemIconResIdDisabled() {
        return searchItemIconResIdDisabled;
    }

    /**
     * Both setters are private, so the icon ids change only through the two vendor setup methods.
     */
    private void setSearchItemIconResId(int searchItemIconResId) {
        this.searchItemIconResId = searchItemIconResId;
    }

    private void setSearchItemIconResIdDisabled(int searchItemIconResIdDisabled) {
        this.searchItemIconResIdDisabled = searchItemIconResIdDisabled;
    }

    /**
     * This is true only when setLexusResources was the last setup method to run.
     */
    public boolean isScrollBarEnabled() {
        return isScrollBarEnabled;
    }
}
