/*
 * Sets up the navigation panel's look for a half-size layout by vendor. It extends
 * NavigationResourceManager, so the top-bar pin icon is stored through the inherited setter while
 * the other values live in this class's own fields. The superclass constructor runs before these
 * field initializers and before the vendor branch, so each setter call here overrides whatever
 * default the parent set. The fields hold different kinds of value: the two tight-turn colors are
 * resolved ARGB ints, the visibility is a View constant, and the rest are resource ids.
 */
package com.fenvovel.lahaina.resourcesmanagers.halfmanagers;

import android.view.View;

import com.fenvovel.core.app.TnApplication;
import com.fenvovel.lahaina.R;
import com.fenvovel.lahaina.model.HeadUnitStatusModel;
import com.fenvovel.lahaina.resourcesmanagers.navigation.NavigationResourceManager;

public class NavPanelHalfResourceManager extends NavigationResourceManager {
    /**
     * Resolved once, during static initialization, from the application's resources, which
     * requires TnApplication.application to be set before this class loads.
     */
    private static final int TOYOTA_NAV_TIGHT_TURN_RESOURCE =
            TnApplication.application.getResources().getColor(R.color.toyota_nav_tt_background);
    private static final int TOYOTA_NAV_TIGHT_TURN_TEXT_COLOR =
            TnApplication.application.getResources().getColor(R.color.toyota_text_color09);

    private static final int LEXUS_NAV_TIGHT_TURN_RESOURCE =
            TnApplication.application.getResources().getColor(R.color.lexus_nav_tight_turn_color);
    private static final int LEXUS_NAV_TIGHT_TURN_TEXT_COLOR =
            TnApplication.application.getResources().getColor(R.color.toyota_nav_tt_background);

    private int navDestInfoTopBarBackground = R.drawable.toyota_nav_top_bar_bg;
    private int navDestInfoTopBarGrayBackground = R.drawable.nav_top_bar_gray_bg;
    /**
     * Holds a color resource id for Toyota but a drawable resource id for Lexus, so whatever
     * applies it must accept either kind.
     */
    private int navTurnContainerBackground = R.color.lexus_poi_spec_background_white;
    private int navTightTurnBackground = TOYOTA_NAV_TIGHT_TURN_RESOURCE;
    private int navTightTurnTextColor = TOYOTA_NAV_TIGHT_TURN_TEXT_COLOR;
    private int navExitTripButton = R.drawable.dash_return_icon_toyota;
    private boolean tightTurn = true;
    /**
     * Both branches set View.VISIBLE, so getNavContainerVisibility returns View.VISIBLE for every
     * vendor.
     */
    private int navContainerVisibility = View.VISIBLE;

    public NavPanelHalfResourceManager() {
        // The match is exact and case-sensitive; every vendor other than "lexus-lahaina" gets the
        // Toyota setup.
        if (HeadUnitStatusModel.getInstance().getInfo().getVendor().equals("lexus-lahaina")) {
            setLexusConfig();
        } else {
            setToyotaConfig();
        }
    }

    private void setToyotaConfig() {
        setNavTopBarPinIcon(R.drawable.dash_my_location_logo_toyota);
        navDestInfoTopBarBackground = R.drawable.toyota_nav_top_bar_bg;
        navDestInfoTopBarGrayBackground = R.drawable.nav_top_bar_gray_bg;
        navTurnContainerBackground = R.color.lexus_poi_spec_background_white;
        navTightTurnBackground = TOYOTA_NAV_TIGHT_TURN_RESOURCE;
        navTightTurnTextColor = TOYOTA_NAV_TIGHT_TURN_TEXT_COLOR;
        navExitTripButton = R.drawable.dash_return_icon_toyota;
        tightTurn = true;
        navContainerVisibility = View.VISIBLE;
    }

    private void setLexusConfig() {
        setNavTopBarPinIcon(R.drawable.dash_my_location_logo_lexus);
        navDestInfoTopBarBackground = R.drawable.lexus_nav_dest_info_top_bar_bg;
        navDestInfoTopBarGrayBackground = R.drawable.nav_top_bar_gray_bg;
        navTurnContainerBackground = R.drawable.lexus_nav_top_bar_bg;
        navTightTurnBackground = LEXUS_NAV_TIGHT_TURN_RESOURCE;
        navTightTurnTextColor = LEXUS_NAV_TIGHT_TURN_TEXT_COLOR;
        navExitTripButton = R.drawable.dash_return_icon_lexus;
        tightTurn = false;
        navContainerVisibility = View.VISIBLE;
    }

    public int getNavDestInfoTopBarBackground() {
        return navDestInfoTopBarBackground;
    }

    public int getNavTurnContainerBackground() {
        return navTurnContainerBackground;
    }

    public int getNavTightTurnBackground() {
        return navTightTurnBackground;
    }

    public int getNavTightTurnTextColor() {
        return navTightTurnTextColor;
    }

    public int getNavExitTripButton() {
        return navExitTripButton;
    }

    public int getNavContainerVisibility() {
        return navContainerVisibility;
    }
}
