/*
 * Supplies the arrival screen's vendor-specific text colors, call and favorite icons and
 * middle-panel backgrounds. The constructor picks one of two config methods by vendor. Each method
 * writes the instance fields and also passes the middle-panel day and night resources to the
 * NavigationResourceManager parent through its setters. Color constants are resolved from the
 * application's resources once, at class initialization, so the color getters return ARGB values
 * while the icon getters return drawable resource ids. Until the constructor's branch runs, the
 * instance fields hold Java's defaults of 0 and false.
 */
package com.fenvovel.lahaina.resourcesmanagers.navigation;

import com.fenvovel.core.app.TnApplication;
import com.fenvovel.lahaina.R;
import com.fenvovel.lahaina.model.HeadUnitStatusModel;

public class ArrivalResourceManager extends NavigationResourceManager {
    /**
     * Several constants resolve the same color resource. Both Lexus item colors share one, both
     * Lexus address colors share another, and all four Toyota item and address colors share a
     * third, so day and night come out identical for each vendor.
     */
    private static final int LEXUS_ITEM_TEXT_COLOR_DAY = TnApplication.application.getResources().getColor(R.color.toyota_nav_tt_background);
    private static final int LEXUS_ITEM_TEXT_COLOR_NIGHT = TnApplication.application.getResources().getColor(R.color.toyota_nav_tt_background);
    private static final int LEXUS_ADDRESS_TEXT_COLOR_DAY = TnApplication.application.getResources().getColor(R.color.lexus_text_color01);
    private static final int LEXUS_ADDRESS_TEXT_COLOR_NIGHT = TnApplication.application.getResources().getColor(R.color.lexus_text_color01);

    private static final int LEXUS_PHONE_NUMBER_TEXT_COLOR = TnApplication.application.getResources().getColor(R.color.lexus_text_color_blue_01);
    private static final int TOYOTA_ITEM_TEXT_COLOR_DAY = TnApplication.application.getResources().getColor(R.color.toyota_text_color09);
    private static final int TOYOTA_ITEM_TEXT_COLOR_NIGHT = TnApplication.application.getResources().getColor(R.color.toyota_text_color09);

    private static final int TOYOTA_ADDRESS_TEXT_COLOR_DAY = TnApplication.application.getResources().getColor(R.color.toyota_text_color09);
    private static final int TOYOTA_ADDRESS_TEXT_COLOR_NIGHT = TnApplication.application.getResources().getColor(R.color.toyota_text_color09);

    private static final int TOYOTA_PHONE_NUMBER_TEXT_COLOR = TnApplication.application.getResources().getColor(R.color.toyota_primary_background);

    private int arrivalScreenItemTextDayColor;
    private int arrivalScreenItemTextNightColor;

    private int addressTextColorDay;
    private int addressTextColorNight;

    private int phoneNumberTextColor;

    /**
     * Holds a drawable resource id, not a resolved color, unlike the color fields above it.
     */
    private int arrivalCallButtonResource;
    private int arrivalScreenFavoriteIcon;
    private int arrivalScreenUnFavoriteIcon;
    private boolean arrivalScreenTitleBarFocusable;

    public ArrivalResourceManager() {
        // Matches "lexus-lahaina" exactly; any other vendor string selects the Toyota setup.
        if (HeadUnitStatusModel.getInstance().getInfo().getVendor().equals("lexus-lahaina")) {
            setLexusConfig();
        } else {
            setToyotaConfig();
        }
    }

    /**
     * This method is protected and called from the constructor, so an override in a subclass would
     * run before that subclass's own field initializers have executed.
     */
    protected void setToyotaConfig() {
        setNavMiddlePanelDayResource(R.drawable.dash_nav_metrics_pannel);
        // Toyota gives the parent a color resource id for night but a drawable id for day, while
        // Lexus passes the same drawable for both, so whatever reads the parent's values must
        // handle either kind of id.
        setNavMiddlePanelNightResource(R.color.toyota_general_background_color_dark);

        arrivalScreenItemTextDayColor = TOYOTA_ITEM_TEXT_COLOR_DAY;
        arrivalScreenItemTextNightColor = TOYOTA_ITEM_TEXT_COLOR_NIGHT;
        arrivalScreenFavoriteIcon = R.drawable.dash_favorite_icon_seleted_toyota;
        arrivalScreenUnFavoriteIcon = R.drawable.dash_favorite_icon_toyota;
        arrivalScreenTitleBarFocusable = true;

        phoneNumberTextColor = TOYOTA_PHONE_NUMBER_TEXT_COLOR;
        addressTextColorDay = TOYOTA_ADDRESS_TEXT_COLOR_DAY;
        addressTextColorNight = TOYOTA_ADDRESS_TEXT_COLOR_NIGHT;

        arrivalCallButtonResource = R.drawable.dash_call_icon_toyota;
    }

    protected void setLexusConfig() {
        setNavMiddlePanelDayResource(R.drawable.lexus_nav_top_bar_bg);
        setNavMiddlePanelNightResource(R.drawable.lexus_nav_top_bar_bg);

        arrivalScreenItemTextDayColor = LEXUS_ITEM_TEXT_COLOR_DAY;
        arrivalScreenItemTextNightColor = LEXUS_ITEM_TEXT_COLOR_NIGHT;
        arrivalScreenFavoriteIcon = R.drawable.dash_favorite_icon_seleted_lexus;
        arrivalScreenUnFavoriteIcon = R.drawable.dash_favorite_icon_lexus;
        arrivalScreenTitleBarFocusable = false;

        phoneNumberTextColor = LEXUS_PHONE_NUMBER_TEXT_COLOR;
        addressTextColorDay = LEXUS_ADDRESS_TEXT_COLOR_DAY;
        addressTextColorNight = LEXUS_ADDRESS_TEXT_COLOR_NIGHT;

        arrivalCallButtonResource = R.drawable.dash_call_icon_lexus;
    }

    public int getAddressTextColorDay() {
        return addressTextColorDay;
    }

    public int getAddressTextColorNight() {
        return addressTextColorNight;
    }

    public int getArrivalScreenItemTextDayColor() {
        return arrivalScreenItemTextDayColor;
    }

    public int getArrivalScreenItemTextNightColor() {
        return arrivalScreenItemTextNightColor;
    }

    public int getPhoneNumberTextColor() {
        return phoneNumberTextColor;
    }

    public int getArrivalCallButtonResource() {
        return arrivalCallButtonResource;
    }

    public int getArrivalScreenUnFavoriteIcon() {
        return arrivalScreenUnFavoriteIcon;
    }

    public int getArrivalScreenFavoriteIcon() {
        return arrivalScreenFavoriteIcon;
    }
}
