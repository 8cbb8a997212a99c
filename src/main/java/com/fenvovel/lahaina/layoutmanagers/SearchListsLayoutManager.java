/*
 * Supplies the pixel sizes and margins for search-list rows, chosen once per instance by the head
 * unit's vendor string. All candidate values are static constants, read from the application's
 * resources when the class is first initialized. The constructor asks the HeadUnitStatusModel
 * singleton for the vendor. An exact match on "lexus-lahaina" copies the LEXUS_ set into the
 * instance fields, and any other vendor gets the TOYOTA_ set. The class has only getters, so a
 * caller can't change an instance's values after construction.
 */
package com.fenvovel.lahaina.layoutmanagers;

import android.widget.LinearLayout;

import com.fenvovel.core.app.TnApplication;
import com.fenvovel.lahaina.model.HeadUnitStatusModel;

public class SearchListsLayoutManager {
    /**
     * Each constant is resolved once, at class initialization, from TnApplication.application, so
     * that field must be set before anything touches this class. getDimensionPixelSize rounds to
     * whole pixels and returns at least 1 for any non-zero dimension, so 0.3px becomes 1.
     */
    private static final int LEXUS_ICON_DIMEN = TnApplication.application.getResources()
            .getDimensionPixelSize(R.dimen.lahaina_favorite_list_icon_icd_lexus);
    private static final int LEXUS_ICON_LEFT_MARGIN = TnApplication.application
            .getResources().getDimensionPixelSize(R.dimen.search_icon_left);
    private static final int LEXUS_NAME_LEFT_MARGIN = TnApplication.application
            .getResources().getDimensionPixelSize(R.dimen.search_item_name_left_margin);
    private static final int LEXUS_DISTANCE_TEXT_SIZE = TnApplication.application.getResources()
            .getDimensionPixelSize(R.dimen.search_item_distance_text_size_lexus);
    private static final int LEXUS_DISTANCE_TEXT_WIDTH = TnApplication.application
            .getResources().getDimensionPixelSize(R.dimen.item_recent_distance_text_width_lexus);
    private static final int LEXUS_INFO_LAYOUT_PADDING_RIGHT = TnApplication.application
            .getResources().getDimensionPixelSize(R.dimen.search_info_layout_padding_right_lexus);
    private static final int LEXUS_NO_NAME_ADDRESS_LEFT_MARGIN = TnApplication.application
            .getResources().getDimensionPixelSize(R.dimen.search_item_address_left_margin_lexus);
    private static final int LEXUS_NAME_ADDRESS_LEFT_MARGIN = TnApplication.application
            .getResources().getDimensionPixelSize(2131165897);
    private static final int LEXUS_NAME_MAX_WIDTH = TnApplication.application
            .getResources().getDimensionPixelSize(R.dimen.item_recent_name_max_width_lexus);

    private static final int TOYOTA_ICON_DIMEN = TnApplication.application.getResources()
            .getDimensionPixelSize(R.dimen.lahaina_favorite_list_icon_icd);
    private static final int TOYOTA_ICON_LEFT_MARGIN = TnApplication.application
            .getResources().getDimensionPixelSize(R.dimen.search_icon_left_toyota);
    private static final int TOYOTA_NAME_LEFT_MARGIN = TnApplication.application
            .getResources().getDimensionPixelSize(R.dimen.search_item_name_left_margin_toyota);
    private static final int TOYOTA_DISTANCE_TEXT_SIZE = TnApplication.application.getResources()
            .getDimensionPixelSize(R.dimen.search_item_distance_text_size_toyota);
    private static final int TOYOTA_INFO_LAYOUT_PADDING_RIGHT = TnApplication.application
            .getResources().getDimensionPixelSize(R.dimen.search_info_layout_padding_right_toyota);
    private static final int TOYOTA_NO_NAME_ADDRESS_LEFT_MARGIN = TnApplication.application
            .getResources().getDimensionPixelSize(R.dimen.search_item_address_left_margin_toyota);
    private static final int TOYOTA_NAME_ADDRESS_LEFT_MARGIN = TnApplication.application
            .getResources().getDimensionPixelSize(2131165898);
    private static final int TOYOTA_NAME_MAX_WIDTH = TnApplication.application
            .getResources().getDimensionPixelSize(R.dimen.item_recent_name_max_width);

    /**
     * The field defaults repeat the TOYOTA_ set, which is the same fallback the constructor picks
     * for every non-matching vendor. Either branch of the constructor reassigns all nine fields
     * anyway.
     */
    private int iconDimen = TOYOTA_ICON_DIMEN;
    private int iconLeftMargin = TOYOTA_ICON_LEFT_MARGIN;
    private int nameLeftMargin = TOYOTA_NAME_LEFT_MARGIN;
    private int distanceTextSize = TOYOTA_DISTANCE_TEXT_SIZE;
    /**
     * WRAP_CONTENT is the LayoutParams sentinel -2, not a pixel count, and only the LEXUS_ branch
     * replaces it with a measured width. Pass this value straight into LayoutParams rather than
     * doing arithmetic with it: subtracting it from a row width would add 2 pixels instead of
     * removing any.
     */
    private int distanceWidth = LinearLayout.LayoutParams.WRAP_CONTENT;
    private int infoLayoutPaddingRight = TOYOTA_INFO_LAYOUT_PADDING_RIGHT;
    private int noNameAddressLeftMargin = TOYOTA_NO_NAME_ADDRESS_LEFT_MARGIN;
    private int nameAddressLeftMargin = TOYOTA_NAME_ADDRESS_LEFT_MARGIN;
    private int nameMaxWidth = TOYOTA_NAME_MAX_WIDTH;

    public SearchListsLayoutManager() {
        // equals is called on the vendor, so the vendor must be non-null. The match is exact and
        // case-sensitive, so any other string, including an empty one or one that differs only in
        // case, falls through to the TOYOTA_ values.
        if (HeadUnitStatusModel.getInstance().getInfo().getVendor().equals("lexus-lahaina")) {
            setLexusResources();
        } else {
            setToyotaResources();
        }
    }

    /**
     * Private and called only by the constructor. It copies all nine LEXUS_ constants, including a
     * fixed pixel distance width in place of WRAP_CONTENT.
     */
    private void setLexusResources() {
        iconDimen = LEXUS_ICON_DIMEN;
        iconLeftMargin = LEXUS_ICON_LEFT_MARGIN;
        nameLeftMargin = LEXUS_NAME_LEFT_MARGIN;
        distanceTextSize = LEXUS_DISTANCE_TEXT_SIZE;
        distanceWidth = LEXUS_DISTANCE_TEXT_WIDTH;
        infoLayoutPaddingRight = LEXUS_INFO_LAYOUT_PADDING_RIGHT;
        noNameAddressLeftMargin = LEXUS_NO_NAME_ADDRESS_LEFT_MARGIN;
        nameAddressLeftMargin = LEXUS_NAME_ADDRESS_LEFT_MARGIN;
        nameMaxWidth = LEXUS_NAME_MAX_WIDTH;
    }

    /**
     * Puts every field back to the same values as the field initializers. distanceWidth returns to
     * WRAP_CONTENT because the TOYOTA_ set has no distance-width constant.
     */
    private void setToyotaResources() {
        iconDimen = TOYOTA_ICON_DIMEN;
        iconLeftMargin = TOYOTA_ICON_LEFT_MARGIN;
        nameLeftMargin = TOYOTA_NAME_LEFT_MARGIN;
        distanceTextSize = TOYOTA_DISTANCE_TEXT_SIZE;
        distanceWidth = LinearLayout.LayoutParams.WRAP_CONTENT;
        infoLayoutPaddingRight = TOYOTA_INFO_LAYOUT_PADDING_RIGHT;
        noNameAddressLeftMargin = TOYOTA_NO_NAME_ADDRESS_LEFT_MARGIN;
        nameAddressLeftMargin = TOYOTA_NAME_ADDRESS_LEFT_MARGIN;
        nameMaxWidth = TOYOTA_NAME_MAX_WIDTH;
    }

    public int getIconDimen() {
        return iconDimen;
    }

    public int getIconLeftMargin() {
        return iconLeftMargin;
    }

    public int getNameLeftMargin() {
        return nameLeftMargin;
    }

    public int getDistanceTextSize() {
        return distanceTextSize;
    }

    /**
     * Returns either a pixel width or the -2 WRAP_CONTENT sentinel, depending on the vendor chosen
     * when this instance was built.
     */
    public int getDistanceWidth() {
        return distanceWidth;
    }

    public int getInfoLayoutPaddingRight() {
        return infoLayoutPaddingRight;
    }

    public int getNoNameAddressLeftMargin() {
        return noNameAddressLeftMargin;
    }

    public int getNameAddressLeftMargin() {
        return nameAddressLeftMargin;
    }

    public int getNameMaxWidth() {
        return nameMaxWidth;
    }
}
