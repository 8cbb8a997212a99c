/*
 * Adds left and right pager margins to the grid item dimensions of GridItemLayoutManager, choosing
 * LEXUS_ or TOYOTA_ values by the head unit's vendor string in the constructor. Unlike the other
 * layout managers here, its margins have public setters, so callers may change them after
 * construction.
 */
package com.fenvovel.lahaina.layoutmanagers;

import com.fenvovel.core.app.TnApplication;
import com.fenvovel.lahaina.model.HeadUnitStatusModel;

/**
 * ReadOut the DIMENS for Grid View Based on vendor.
 *
 */
public class PagerLayoutManager extends GridItemLayoutManager {

    private static final int LEXUS_GRID_ITEM_WIDTH = TnApplication.application.getResources()
            .getDimensionPixelOffset(2131165859);
    private static final int LEXUS_GRID_ITEM_HEIGHT = TnApplication.application.getResources()
            .getDimensionPixelOffset(2131165847);

    private static final int TOYOTA_PAGER_MARGIN = TnApplication.application.getResources()
            .getDimensionPixelOffset(2131165801);
    private static final int LEXUS_LEFT_PAGER_MARGIN = TnApplication.application.getResources()
            .getDimensionPixelOffset(2131165800);

    private static final int LEXUS_RIGHT_PAGER_MARGIN = TnApplication.application.getResources()
            .getDimensionPixelOffset(2131165802);

    /**
     * Field initializers run after super() and before the vendor check, so both margins start at
     * the shared value and are then overwritten by whichever config method runs.
     */
    private int pagerLeftMargin = TOYOTA_PAGER_MARGIN;
    private int pagerRightMargin = TOYOTA_PAGER_MARGIN;

    public PagerLayoutManager() {
        super();
        String vendor = HeadUnitStatusModel.getInstance().getInfo().getVendor();
        // Exact, case-sensitive match as in the other managers; a null vendor throws
        // NullPointerException after super() has already run but before any margin is chosen.
        if (vendor.equals("lexus-lahaina")) {
            setLexusConfig();
        } else {
            setToyotaConfig();
        }

    }

    private void setToyotaConfig() {
        setToyotaGridItemConfig();
        //Setting same margin for both left and right on Toyota screen.
        int toyotaConstantMargin = TOYOTA_PAGER_MARGIN;
        setPagerLeftMargin(toyotaConstantMargin);
        setPagerRightMargin(toyotaConstantMargin);
    }

    private void setLexusConfig() {
        setLexusGridItemConfig();
        // Applied after setLexusGridItemConfig, so these two sizes are the last ones written for
        // the grid item.
        setGridItemWidth(LEXUS_GRID_ITEM_WIDTH);
        setGridItemHeight(LEXUS_GRID_ITEM_HEIGHT);
        setPagerLeftMargin(LEXUS_LEFT_PAGER_MARGIN);
        setPagerRightMargin(LEXUS_RIGHT_PAGER_MARGIN);
    }

    public int getPagerLeftMargin() {
        return pagerLeftMargin;
    }

    public void setPagerLeftMargin(int pagerLeftMargin) {
        this.pagerLeftMargin = pagerLeftMargin;
    }

    public int getPagerRightMargin() {
        return pagerRightMargin;
    }

    public void setPagerRightMargin(int pagerRightMargin) {
        this.pagerRightMargin = pagerRightMargin;
    }
}
