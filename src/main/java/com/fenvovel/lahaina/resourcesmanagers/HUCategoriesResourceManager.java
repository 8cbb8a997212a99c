/*
 * Builds the category grid's setup for the current vendor. The constructor reads the vendor string
 * from HeadUnitStatusModel once and runs one of two config paths. Each path first calls setters
 * inherited from HUResourcesManager for scroll-button visibility, colors and grid-item layout,
 * then fills the categoryItems array. Callers read the result through getCategories. The choice is
 * fixed at construction, so an existing instance does not see a later vendor change.
 */
package com.fenvovel.lahaina.resourcesmanagers;

import android.view.View;

import com.fenvovel.core.app.TnApplication;
import com.fenvovel.lahaina.model.CategoryItem;
import com.fenvovel.lahaina.model.HeadUnitStatusModel;

public class HUCategoriesResourceManager extends HUResourcesManager{

    /**
     * Holds twelve entries once the constructor finishes. Both fill methods use the same string
     * ids and the same trailing int at each index and differ only in the first id, so position i
     * refers to the same category on either vendor.
     */
    private CategoryItem categoryItems[];
    public HUCategoriesResourceManager(){
        // Any vendor other than this exact, case-sensitive literal takes the setToyotaConfig path.
        // getVendor must not return null, or equals throws NullPointerException.
        if(HeadUnitStatusModel.getInstance().getInfo().getVendor().equals("lexus-lahaina")){
            setLexusConfig();
        }else{
            setToyotaConfig();
        }

    }

    private void setToyotaConfig(){
        super.setScrollButtonsVisibility(View.GONE);
        super.setToyotaColors();
        super.setToyotaGridItemConfig();
        setToyotaCategoriesItem();
    }
    private void setLexusConfig(){
        super.setScrollButtonsVisibility(View.VISIBLE);
        super.setLexusColors();
        super.setLexusGridItemConfig();
        // Only this path sets a grid-item background resource; the other path keeps whatever value
        // the base class already holds.
        super.setGridItemBackgroundResource(2131231197);
        setLexusCategoriesItem();
    }
    /**
     * Returns the field itself, not a copy, so a caller that edits the array changes what every
     * later caller sees.
     */
    public CategoryItem[] getCategories(){
        return categoryItems;
    }
    private void setLexusCategoriesItem(){
        // Labels are resolved with getString at construction time, so they keep the locale that
        // was active then even if the configuration changes later.
        categoryItems = new CategoryItem[]{
                new CategoryItem(2131231707, 
                        TnApplication.application.getResources().getString(2131821017), 811),
                new CategoryItem(2131231703, 
                        TnApplication.application.getResources().getString(2131820756), 241),
                new CategoryItem(2131231718, 
                        TnApplication.application.getResources().getString(2131821577), 226),
                new CategoryItem(2131231716, 
                        TnApplication.application.getResources().getString(2131821399), 600),
                new CategoryItem(2131231698, 
                        TnApplication.application.getResources().getString(2131820662), 374),
                new CategoryItem(2131231705, 
                        TnApplication.application.getResources().getString(2131820976), 248),
                new CategoryItem(2131231712, 
                        TnApplication.application.getResources().getString(2131821187), 595),
                new CategoryItem(2131231696, 
                        TnApplication.application.getResources().getString(2131820623), 588),
                new CategoryItem(2131231709, 
                        TnApplication.application.getResources().getString(2131821046), 221),
                new CategoryItem(2131231720, 
                        TnApplication.application.getResources().getString(2131821699), 4090),
                new CategoryItem(2131231714, 
                        TnApplication.application.getResources().getString(2131821260), 181),
                new CategoryItem(2131231700, 
                        TnApplication.application.getResources().getString(2131820687), 163)
        };
    }
    private void setToyotaCategoriesItem(){
        // Keep this list index-for-index aligned with setLexusCategoriesItem. Reordering one list
        // without the other makes the same position carry a different label and trailing int on
        // each vendor.
        categoryItems = new CategoryItem[]{
                new CategoryItem(2131231706, 
                        TnApplication.application.getResources().getString(2131821017), 811),
                new CategoryItem(2131231702, 
                        TnApplication.application.getResources().getString(2131820756), 241),
                new CategoryItem(2131231717, 
                        TnApplication.application.getResources().getString(2131821577), 226),
                new CategoryItem(2131231715, 
                        TnApplication.application.getResources().getString(2131821399), 600),
                new CategoryItem(2131231697, 
                        TnApplication.application.getResources().getString(2131820662), 374),
                new CategoryItem(2131231704, 
                        TnApplication.application.getResources().getString(2131820976), 248),
                new CategoryItem(2131231711, 
                        TnApplication.application.getResources().getString(2131821187), 595),
                new CategoryItem(2131231695, 
                        TnApplication.application.getResources().getString(2131820623), 588),
                new CategoryItem(2131231708, 
                        TnApplication.application.getResources().getString(2131821046), 221),
                new CategoryItem(2131231719, 
                        TnApplication.application.getResources().getString(2131821699), 4090),
                new CategoryItem(2131231713, 
                        TnApplication.application.getResources().getString(2131821260), 181),
                new CategoryItem(2131231699, 
                        TnApplication.application.getResources().getString(2131820687), 163)
        };
    }
}
