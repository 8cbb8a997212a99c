/*
 * Holds the full navigation panel's vendor-specific styling: colors for tight turns, the turn
 * list, dividers and button text, plus several icons. The constructor tests the vendor once and
 * runs one config method. Each config method assigns all seventeen instance fields, so no field
 * keeps its default 0 or false after construction. Color constants are resolved into ARGB ints at
 * class initialization from the application's resources, which must therefore be available before
 * the class is first used. Nothing in the class reassigns the fields after the constructor, and
 * the getters return them unchanged.
 */
package com.fenvovel.lahaina.resourcesmanagers.navigation;

import com.fenvovel.core.app.TnApplication;
import com.fenvovel.lahaina.R;
import com.fenvovel.lahaina.model.HeadUnitStatusModel;

public class NavPanelResourceManager extends NavigationResourceManager {
    /**
     * Several Lexus constants resolve the same color resource. The tight-turn color and the
     * turn-list background both read lexus_nav_tight_turn_color. The tight-turn text, turn-item
     * text and traffic-alert button text all read toyota_nav_tt_background. Editing one of those
     * resources therefore changes every role that uses it.
     */
    private static final int LEXUS_NAVPANEL_TIGHT_TURN_COLOR =
            TnApplication.application.getResources().getColor(R.color.lexus_nav_tight_turn_color);
    private static final int LEXUS_TIGHT_TURN_TEXT_COLOR = TnApplication.application.getResources().getColor(R.color.toyota_nav_tt_background);

    private static final int LEXUS_TURN_LIST_BACKGROUND_COLOR = TnApplication.application.getResources().getColor(R.color.lexus_nav_tight_turn_color);
    private static final int LEXUS_TURN_ITEM_TEXT_COLOR = TnApplication.application.getResources().getColor(R.color.toyota_nav_tt_background);

    private static final int LEXUS_NAVPANEL_BOTTOM_SEPARATOR_COLOR =
            TnApplication.application.getResources().getColor(R.color.lexus_navbottom_separator_color_light);

    private static final int LEXUS_DIALOG_BUTTONS_TEXT_COLOR =
            TnApplication.application.getResources().getColor(R.color.lexus_primary_background);

    private static final int LEXUS_TRAFFIC_ALERT_BUTTON_TEXT_COLOR =
            TnApplication.application.getResources().getColor(R.color.toyota_nav_tt_background);

    private static final int LEXUS_NAVPANEL_FOCUSED_ITEM_COLOR =
            TnApplication.application.getResources().getColor(R.color.lexus_general_separator_color);

    /**
     * For Toyota, the tight-turn day color and the turn-list day background read the same
     * resource, and so do their night counterparts, so the two roles match while day and night
     * differ.
     */
    private static final int TOYOTA_NAVPANEL_TIGHT_TURN_COLOR =
            TnApplication.application.getResources().getColor(R.color.toyota_nav_tt_background);
    private static final int TOYOTA_NAVPANEL_TIGHT_TURN_NIGHT_COLOR =
            TnApplication.application.getResources().getColor(R.color.toyota_general_background_color_dark);
    private static final int TOYOTA_TIGHT_TURN_TEXT_COLOR =
            TnApplication.application.getResources().getColor(R.color.toyota_arival_address_color);

    private static final int TOYOTA_TURN_LIST_DAY_BACKGROUND_COLOR =
            TnApplication.application.getResources().getColor(R.color.toyota_nav_tt_background);
    private static final int TOYOTA_TURN_LIST_NIGHT_BACKGROUND_COLOR =
            TnApplication.application.getResources().getColor(R.color.toyota_general_background_color_dark);
    private static final int TOYOTA_TURN_ITEM_TEXT_COLOR =
            TnApplication.application.getResources().getColor(R.color.toyota_text_color02);

    private static final int TOYOTA_NAVBOTTOM_SEPARATOR_COLOR =
            TnApplication.application.getResources().getColor(R.color.toyota_navbottom_separator_color_light);

    private static final int TOYOTA_DIALOG_BUTTONS_TEXT_COLOR =
            TnApplication.application.getResources().getColor(R.color.toyota_secondary_background);

    private static final int TOYOTA_TRAFFIC_ALERT_BUTTON_TEXT_COLOR =
            TnApplication.application.getResources().getColor(R.color.toyota_text_color09);

    private static final int TOYOTA_NAVPANEL_FOCUSED_ITEM_COLOR =
            TnApplication.application.getResources().getColor(R.color.toyota_item_selected_color_day);

    private int tightTurnDayColor;
    private int tightTurnNightColor;
    private int scrollIndicatorIcon;
    private int tightTurnTextColor;
    /**
     * Unlike the color fields around them, the two overview-button text colors hold color resource
     * ids rather than resolved colors, so a caller must resolve them before applying them.
     */
    private int overviewButtonDayTextColor;
    private int overviewButtonNightTextColor;
    private int overviewButtonIcon;

    private int turnListDayBackground;
    private int turnListNightBackground;
    private int turnItemTextColor;
    private int turnFirstItemBackground;

    private int bottomDividerColor;

    private int dialogButtonsTextColor;
    private int trafficAlertButtonsTextColor;
    private int trafficAlertIndicateIcon;
    private boolean turnIconClickListener;

    private int focusedItemColor;

    public NavPanelResourceManager() {
        // The match against "lexus-lahaina" is exact and case-sensitive; any other vendor value,
        // including an empty string, gets the Toyota setup.
        if (HeadUnitStatusModel.getInstance().getInfo().getVendor().equals("lexus-lahaina")) {
            setLexusConfig();
        } else {
            setToyotaConfig();
        }
    }

    /**
     * Each config method must assign every field, because the fields have no initializers; a field
     * added later but left out of one branch would read 0 for that vendor.
     */
    private void setToyotaConfig() {
        tightTurnDayColor = TOYOTA_NAVPANEL_TIGHT_TURN_COLOR;
        tightTurnNightColor = TOYOTA_NAVPANEL_TIGHT_TURN_NIGHT_COLOR;
        // Icon fields such as this one, the overview button icon and the traffic-alert icon hold
        // drawable resource ids chosen per vendor.
        scrollIndicatorIcon = R.drawable.dash_nav_scroll_indicator_toyota;
        tightTurnTextColor = TOYOTA_TIGHT_TURN_TEXT_COLOR;
        overviewButtonDayTextColor = R.color.toyota_text_color07;
        overviewButtonNightTextColor = R.color.toyota_text_color13;
        overviewButtonIcon = R.drawable.dash_nav_panel_overview_btn_icon_toyota;
        turnListDayBackground = TOYOTA_TURN_LIST_DAY_BACKGROUND_COLOR;
        turnListNightBackground = TOYOTA_TURN_LIST_NIGHT_BACKGROUND_COLOR;
        turnItemTextColor = TOYOTA_TURN_ITEM_TEXT_COLOR;
        turnFirstItemBackground = R.drawable.lexus_poi_details_top_bar_bg;
        bottomDividerColor = TOYOTA_NAVBOTTOM_SEPARATOR_COLOR;
        dialogButtonsTextColor = TOYOTA_DIALOG_BUTTONS_TEXT_COLOR;
        trafficAlertButtonsTextColor = TOYOTA_TRAFFIC_ALERT_BUTTON_TEXT_COLOR;
        trafficAlertIndicateIcon = R.drawable.traffic_indicate_sign_toyota;
        turnIconClickListener = false;
        focusedItemColor = TOYOTA_NAVPANEL_FOCUSED_ITEM_COLOR;
    }

    private void setLexusConfig() {
        tightTurnDayColor = LEXUS_NAVPANEL_TIGHT_TURN_COLOR;
        // Lexus uses one color for both the day and night tight-turn backgrounds, so the night
        // getter returns the same value as the day getter for this vendor.
        tightTurnNightColor = LEXUS_NAVPANEL_TIGHT_TURN_COLOR;
        scrollIndicatorIcon = R.drawable.dash_nav_scroll_indicator_lexus;
        tightTurnTextColor = LEXUS_TIGHT_TURN_TEXT_COLOR;
        overviewButtonDayTextColor = R.color.toyota_nav_tt_background;
        overviewButtonNightTextColor = R.color.toyota_nav_tt_background;
        overviewButtonIcon = R.drawable.dash_nav_panel_overview_btn_icon_lexus;
        turnListDayBackground = LEXUS_TURN_LIST_BACKGROUND_COLOR;
        // As with the tight turn, the Lexus turn-list backgrounds do not change between day and
        // night.
        turnListNightBackground = LEXUS_TURN_LIST_BACKGROUND_COLOR;
        turnItemTextColor = LEXUS_TURN_ITEM_TEXT_COLOR;
        turnFirstItemBackground = R.drawable.lexus_nav_top_bar_bg;
        bottomDividerColor = LEXUS_NAVPANEL_BOTTOM_SEPARATOR_COLOR;
        dialogButtonsTextColor = LEXUS_DIALOG_BUTTONS_TEXT_COLOR;
        trafficAlertButtonsTextColor = LEXUS_TRAFFIC_ALERT_BUTTON_TEXT_COLOR;
        trafficAlertIndicateIcon = R.drawable.traffic_indicate_sign_lexus;
        turnIconClickListener = true;
        focusedItemColor = LEXUS_NAVPANEL_FOCUSED_ITEM_COLOR;
    }

    /**
     * Returns a resolved ARGB color that can be applied directly; the same holds for the other
     * color getters, except the two overview-button text color getters.
     */
    public int getTightTurnDayColor() {
        return tightTurnDayColor;
    }

    public int getTightTurnNightColor() {
        return tightTurnNightColor;
    }

    public int getScrollIndicatorIcon() {
        return scrollIndicatorIcon;
    }

    public int getTightTurnTextColor() {
        return tightTurnTextColor;
    }

    /**
     * Returns a color resource id, not a color; for Lexus it equals the day value.
     */
    public int getOverviewButtonNightTextColor() {
        return overviewButtonNightTextColor;
    }

    public int getOverviewButtonDayTextColor() {
        return overviewButtonDayTextColor;
    }

    public int getOverviewButtonIcon() {
        return overviewButtonIcon;
    }

    public int getTurnListDayBackground() {
        return turnListDayBackground;
    }

    public int getTurnListNightBackground() {
        return turnListNightBackground;
    }

    public int getTurnItemTextColor() {
        return turnItemTextColor;
    }

    public int getTurnFirstItemBackground() {
        return turnFirstItemBackground;
    }

    public int getBottomDividerColor() {
        return bottomDividerColor;
    }

    public int getDialogButtonsTextColor() {
        return dialogButtonsTextColor;
    }

    public int getTrafficAlertButtonsTextColor() {
        return trafficAlertButtonsTextColor;
    }

    public int getFocusedItemColor() {
        return focusedItemColor;
    }

}
