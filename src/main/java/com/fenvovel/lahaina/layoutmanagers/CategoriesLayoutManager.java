/*
 * Chooses vendor-specific pager, nav bar and grid item layout values at construction, applying the
 * superclass grid item settings before filling its own fields.
 */
package com.fenvovel.lahaina.layoutmanagers;

import android.widget.LinearLayout;

import com.fenvovel.core.app.TnApplication;
import com.fenvovel.lahaina.model.HeadUnitStatusModel;

public class CategoriesLayoutManager extends GridItemLayoutManager {

    /**
     * getDimensionPixelOffset truncates to whole pixels, unlike the rounding getDimensionPixelSize
     * used for the grid item width.
     */
    private static final int LEXUS_NAV_BAR_MARGIN = TnApplication.application.getResources().getDimensionPixelOffset(R.dimen
            .status_and_nav_bar_margin_lexus);
    private static final int LEXUS_PAGER_MARGIN = TnApplication.application.getResources().getDimensionPixelOffset(R.dimen.vertical_pager_margin_lexus);;
    private static final int LEXUS_PAGER_WIDTH = TnApplication.application.getResources().getDimensionPixelOffset(R.dimen.vertical_pager_width_lexus);
    private static final int LEXUS_GRID_ITEM_WIDTH = TnApplication.application.getResources().getDimensionPixelSize(R.dimen.lexus_preferences_grid_item_width);
    private static final int TOYOTA_NAV_BAR_MARGIN = TnApplication.application.getResources().getDimensionPixelOffset(R.dimen
            .status_and_nav_bar_margin_toyota);
    private static final int TOYOTA_PAGER_MARGIN = TnApplication.application.getResources().getDimensionPixelOffset(R.dimen.vertical_pager_margin_toyota);;

    /**
     * No initializer, so it reads 0, the value of LinearLayout.HORIZONTAL, until the constructor
     * runs; both branches then set it.
     */
    private int layoutOrientation;
    /**
     * The default branch has no pager width resource and keeps -1.
     */
    private int pagerWidth = -1;
    private int pagerMargin = TOYOTA_PAGER_MARGIN;
    private int navBarMarginParam = TOYOTA_NAV_BAR_MARGIN;

    public CategoriesLayoutManager(){
        if (HeadUnitStatusModel.getInstance().getInfo().getVendor().equals("lexus-lahaina")) {
            setLexusConfig();
        } else {
            setToyotaConfig();
        }
    }

    private void setLexusConfig(){
        setLexusGridItemConfig();
        // Set after the vendor grid config, so this width is the last one written during
        // construction.
        setGridItemWidth(LEXUS_GRID_ITEM_WIDTH);

        pagerMargin = LEXUS_PAGER_MARGIN;
        pagerWidth = LEXUS_PAGER_WIDTH;
        layoutOrientation = LinearLayout.HORIZONTAL;

        navBarMarginParam = LEXUS_NAV_BAR_MARGIN;
    }

    private void setToyotaConfig(){
        // Sets no explicit grid item width here, leaving that value to the superclass
        // configuration.
        setToyotaGridItemConfig();

        pagerMargin = TOYOTA_PAGER_MARGIN;
        pagerWidth = -1;
        layoutOrientation = LinearLayout.VERTICAL;

        navBarMarginParam = TOYOTA_NAV_BAR_MARGIN;
    }

    public int getPagerMargin() {
        return pagerMargin;
    }

    public int getPagerWidth() {
        return pagerWidth;
    }

    public int getLayoutOrientation() {
        return layoutOrientation;
    }

    public int getNavBarMarginParam() {
        return navBarMarginParam;
    }
}
