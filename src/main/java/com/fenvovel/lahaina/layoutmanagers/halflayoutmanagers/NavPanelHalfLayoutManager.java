/*
 * Fixes the navigation panel half's width, its margin, and whether the map half of the screen
 * reacts to clicks, all chosen once by the head unit vendor in the constructor. Toyota layouts
 * fill the parent's width, with a Toyota margin and a clickable map. The exact vendor
 * "lexus-lahaina" gets a fixed width, a Lexus margin and a non-clickable map.
 */
package com.fenvovel.lahaina.layoutmanagers.halflayoutmanagers;

import android.view.ViewGroup;

import com.fenvovel.core.app.TnApplication;
import com.fenvovel.lahaina.R;
import com.fenvovel.lahaina.model.HeadUnitStatusModel;

public class NavPanelHalfLayoutManager {
    /**
     * getDimensionPixelOffset truncates the dimension to an integer. getDimensionPixelSize instead
     * rounds, and keeps any nonzero size at least one pixel.
     */
    private static final int TOYOTA_NAV_PANEL_HALF_MARGIN = TnApplication.application.getResources()
            .getDimensionPixelOffset(R.dimen.nav_panel_half_margin_toyota);

    private static final int LEXUS_NAV_PANEL_HALF_WIDTH = TnApplication.application.getResources().getDimensionPixelOffset(
            R.dimen.nav_panel_half_width_lexus);

    private static final int LEXUS_NAV_PANEL_HALF_MARGIN = TnApplication.application.getResources()
            .getDimensionPixelOffset(R.dimen.nav_panel_half_margin_lexus);

    /**
     * MATCH_PARENT is the sentinel -1, meaning fill the parent; it is not a pixel width.
     */
    private int navPanelHalfWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    private int navPanelHalfMargin = TOYOTA_NAV_PANEL_HALF_MARGIN;
    private boolean mapHalfScreenClickable = true;

    public NavPanelHalfLayoutManager() {
        if (HeadUnitStatusModel.getInstance().getInfo().getVendor().equals("lexus-lahaina")) {
            setLexusConfig();
        } else {
            setToyotaConfig();
        }
    }

    private void setToyotaConfig() {
        this.navPanelHalfWidth = ViewGroup.LayoutParams.MATCH_PARENT;
        this.navPanelHalfMargin = TOYOTA_NAV_PANEL_HALF_MARGIN;
        this.mapHalfScreenClickable = true;
    }

    private void setLexusConfig() {
        this.navPanelHalfWidth = LEXUS_NAV_PANEL_HALF_WIDTH;
        this.navPanelHalfMargin = LEXUS_NAV_PANEL_HALF_MARGIN;
        this.mapHalfScreenClickable = false;
    }

    public int getNavPanelHalfWidth() {
        return navPanelHalfWidth;
    }

    public int getNavPanelHalfMargin() {
        return navPanelHalfMargin;
    }

    public boolean isMapHalfScreenClickable() {
        return mapHalfScreenClickable;
    }
}
