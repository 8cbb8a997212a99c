/*
 * Holds the pixel dimensions, text sizes and the external-provider flag used to lay out
 * search-result items, picked per instance from the head unit's vendor string. The static LEXUS_
 * and TOYOTA_ constants are read once from application resources when the class initializes. The
 * constructor checks the HeadUnitStatusModel vendor and runs one of two private routines that copy
 * a whole set into the instance fields. Ten of those fields also have public setters, so callers
 * may override individual values after construction. The address left offset, the item left
 * padding and the flag can only be set by the constructor.
 */
package com.fenvovel.lahaina.layoutmanagers;

import android.widget.LinearLayout;

import com.fenvovel.core.app.TnApplication;
import com.fenvovel.lahaina.model.HeadUnitStatusModel;

public class SearchResultLayoutManager extends MapGestureManager{

    /**
     * Every constant is resolved from TnApplication.application at class initialization, so that
     * field must already be set when this class is first used. Item heights, partial screen width
     * and text sizes use getDimensionPixelSize, which rounds and returns at least 1 for any
     * non-zero dimension.
     */
    private static final int LEXUS_LAHAINA_SEARCH_RESULT_ITEM_HEIGHT = TnApplication.application
            .getResources().getDimensionPixelSize(R.dimen.lahaina_search_result_item_height_lexus);
    private static final int LEXUS_LAHAINA_SEARCH_RESULT_ITEM_HEIGHT_WAYPOINT = TnApplication.application
            .getResources().getDimensionPixelSize(R.dimen.lahaina_search_result_item_height_waypoint_lexus);
    /**
     * The address margins and offsets, icon sizes, name widths and item padding use
     * getDimensionPixelOffset, which truncates instead of rounding. For example, a 10.6px
     * dimension gives 10 here but 11 through getDimensionPixelSize, and 0.4px gives 0 here but 1
     * there.
     */
    private static final int LEXUS_LAHAINA_SEARCH_RESULT_ITEM_ADDRESS_LEFT_MARGIN = TnApplication.application
            .getResources().getDimensionPixelOffset(R.dimen.lahaina_search_result_item_address_left_margin_lexus);
    private static final int LEXUS_LAHAINA_SEARCH_RESULT_ITEM_ADDRESS_LEFT_OFFSET = TnApplication.application
            .getResources().getDimensionPixelOffset(R.dimen.lahaina_search_result_item_address_left_offset_lexus);
    private static final int LEXUS_LAHAINA_SEARCH_RESULT_PARTIAL_SCREEN_WIDTH = TnApplication.application
            .getResources().getDimensionPixelSize(R.dimen.lahaina_search_result_partial_screen_width_lexus);
    private static final int LEXUS_LAHAINA_SEARCH_RESULT_ICON_WIDTH = TnApplication.application
            .getResources().getDimensionPixelOffset(R.dimen.lahaina_search_result_car_icon_width_lexus);
    private static final int LEXUS_LAHAINA_SEARCH_RESULT_ICON_HEIGHT = TnApplication.application
            .getResources().getDimensionPixelOffset(R.dimen.lahaina_search_result_car_icon_height_lexus);
    private static final int LEXUS_LAHAINA_SEARCH_RESULT_MAIN_TEXT_SIZE = TnApplication.application
            .getResources().getDimensionPixelSize(R.dimen.text_x_large_lexus);
    private static final int LEXUS_LAHAINA_SEARCH_RESULT_SECONDARY_TEXT_SIZE = TnApplication.application
            .getResources().getDimensionPixelSize(R.dimen.text_secondary_lexus);
    private static final int LEXUS_LAHAINA_ITEM_NAME_MAX_WIDTH = TnApplication.application
            .getResources().getDimensionPixelOffset(R.dimen.item_name_max_width_lexus);
    private static final int LEXUS_LAHAINA_ITEM_NAME_MAX_WIDTH_OFFSET_FOR_FACET = TnApplication.application
            .getResources().getDimensionPixelOffset(R.dimen.item_name_max_width_offset_for_facet_lexus);
    private static final int LEXUS_ITEM_LEFT_PADDING = TnApplication.application.getResources()
            .getDimensionPixelOffset(2131165913);

    private static final int TOYOTA_LAHAINA_SEARCH_RESULT_ITEM_HEIGHT = TnApplication.application
            .getResources().getDimensionPixelSize(R.dimen.lahaina_search_result_item_height_toyota);
    private static final int TOYOTA_LAHAINA_SEARCH_RESULT_ITEM_HEIGHT_WAYPOINT = TnApplication.application
            .getResources().getDimensionPixelSize(R.dimen.lahaina_search_result_item_height_waypoint_toyota);
    private static final int TOYOTA_LAHAINA_SEARCH_RESULT_ITEM_ADDRESS_LEFT_MARGIN = TnApplication.application
            .getResources().getDimensionPixelOffset(R.dimen.lahaina_search_result_item_address_left_margin_toyota);
    private static final int TOYOTA_LAHAINA_SEARCH_RESULT_ITEM_ADDRESS_LEFT_OFFSET = TnApplication.application
            .getResources().getDimensionPixelOffset(R.dimen.lahaina_search_result_item_address_left_offset_toyota);
    private static final int TOYOTA_LAHAINA_SEARCH_RESULT_PARTIAL_SCREEN_WIDTH = TnApplication.application
            .getResources().getDimensionPixelSize(R.dimen.lahaina_search_result_partial_screen_width);
    private static final int TOYOTA_LAHAINA_SEARCH_RESULT_MAIN_TEXT_SIZE = TnApplication.application
            .getResources().getDimensionPixelSize(R.dimen.text_x_large_toyota);
    private static final int TOYOTA_LAHAINA_SEARCH_RESULT_SECONDARY_TEXT_SIZE = TnApplication.application
            .getResources().getDimensionPixelSize(R.dimen.text_secondary);
    private static final int TOYOTA_LAHAINA_ITEM_NAME_MAX_WIDTH = TnApplication.application
            .getResources().getDimensionPixelOffset(R.dimen.item_name_max_width_toyota);
    private static final int TOYOTA_LAHAINA_ITEM_NAME_MAX_WIDTH_OFFSET_FOR_FACET = TnApplication.application
            .getResources().getDimensionPixelOffset(R.dimen.item_name_max_width_offset_for_facet);
    private static final int TOYOTA_ITEM_LEFT_PADDING = TnApplication.application.getResources()
            .getDimensionPixelOffset(2131165913);

    /**
     * The instance defaults mirror the TOYOTA_ set, so they already equal what the constructor
     * writes for any vendor other than "lexus-lahaina".
     */
    private int searchResultItemHeight = TOYOTA_LAHAINA_SEARCH_RESULT_ITEM_HEIGHT;
    private int searchResultItemHeightWaypoint = TOYOTA_LAHAINA_SEARCH_RESULT_ITEM_HEIGHT_WAYPOINT;
    private int searchResultPartialScreenWidth = TOYOTA_LAHAINA_SEARCH_RESULT_PARTIAL_SCREEN_WIDTH;
    /**
     * Both car icon sizes start as the -2 WRAP_CONTENT sentinel. Only the LEXUS_ branch turns them
     * into fixed pixel sizes, so callers must handle either form.
     */
    private int searchResultCarIconHeight = LinearLayout.LayoutParams.WRAP_CONTENT;
    private int searchResultCarIconWidth = LinearLayout.LayoutParams.WRAP_CONTENT;
    private int mainTextSize =  TOYOTA_LAHAINA_SEARCH_RESULT_MAIN_TEXT_SIZE;
    private int secondaryTextSize = TOYOTA_LAHAINA_SEARCH_RESULT_SECONDARY_TEXT_SIZE;
    private int searchResultItemAddressLeftMargin = TOYOTA_LAHAINA_SEARCH_RESULT_ITEM_ADDRESS_LEFT_MARGIN;
    private int searchResultItemAddressLeftOffset = TOYOTA_LAHAINA_SEARCH_RESULT_ITEM_ADDRESS_LEFT_OFFSET;
    private int searchResultItemNameMaxWidth = TOYOTA_LAHAINA_ITEM_NAME_MAX_WIDTH;
    private int searchResultItemNameMaxWidthOffetForFacet = TOYOTA_LAHAINA_ITEM_NAME_MAX_WIDTH_OFFSET_FOR_FACET;
    private int itemLeftPadding = TOYOTA_ITEM_LEFT_PADDING;
    /**
     * This flag is true in its initializer and in both vendor routines, and no setter exists, so
     * it is true for every instance.
     */
    private boolean isExternalProviderLayoutEnabled = true;

    public SearchResultLayoutManager() {
        // equals is invoked on the vendor, so the vendor must be non-null. Only the exact,
        // case-sensitive string "lexus-lahaina" selects the LEXUS_ dimensions, and every other
        // value, including an empty string, selects the TOYOTA_ ones.
        if (HeadUnitStatusModel.getInstance().getInfo().getVendor().equals("lexus-lahaina")) {
            setLexusDim();
        } else {
            setToyotaDim();
        }
    }

    /**
     * Writes ten fields through their public setters and the last three directly. The result
     * equals the field initializers, with both icon sizes set back to WRAP_CONTENT. Each
     * assignment is independent, so the order of the calls does not matter.
     */
    private void setToyotaDim() {
        setSearchResultItemHeight(TOYOTA_LAHAINA_SEARCH_RESULT_ITEM_HEIGHT);
        setSearchResultItemAddressLeftMargin(TOYOTA_LAHAINA_SEARCH_RESULT_ITEM_ADDRESS_LEFT_MARGIN);
        setSearchResultItemHeightWaypoint(TOYOTA_LAHAINA_SEARCH_RESULT_ITEM_HEIGHT_WAYPOINT);
        setSearchResultPartialScreenWidth(TOYOTA_LAHAINA_SEARCH_RESULT_PARTIAL_SCREEN_WIDTH);
        setSearchResultCarIconWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        setSearchResultCarIconHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setMainTextSize(TOYOTA_LAHAINA_SEARCH_RESULT_MAIN_TEXT_SIZE);
        setSecondaryTextSize(TOYOTA_LAHAINA_SEARCH_RESULT_SECONDARY_TEXT_SIZE);
        setSearchResultItemNameMaxWidth(TOYOTA_LAHAINA_ITEM_NAME_MAX_WIDTH);
        setSearchResultItemNameMaxWidthOffetForFacet(TOYOTA_LAHAINA_ITEM_NAME_MAX_WIDTH_OFFSET_FOR_FACET);
        // This field and itemLeftPadding have no setters, so they keep the value chosen here for
        // the life of the instance. Any setter-backed field can be overwritten later by a caller.
        searchResultItemAddressLeftOffset = TOYOTA_LAHAINA_SEARCH_RESULT_ITEM_ADDRESS_LEFT_OFFSET;
        itemLeftPadding = TOYOTA_ITEM_LEFT_PADDING;
        isExternalProviderLayoutEnabled = true;
    }

    /**
     * Mirrors setToyotaDim with the LEXUS_ constants. The difference in kind is that both car icon
     * sizes become truncated pixel values instead of the WRAP_CONTENT sentinel.
     */
    private void setLexusDim() {
        setSearchResultItemHeight(LEXUS_LAHAINA_SEARCH_RESULT_ITEM_HEIGHT);
        setSearchResultItemAddressLeftMargin(LEXUS_LAHAINA_SEARCH_RESULT_ITEM_ADDRESS_LEFT_MARGIN);
        setSearchResultItemHeightWaypoint(LEXUS_LAHAINA_SEARCH_RESULT_ITEM_HEIGHT_WAYPOINT);
        setSearchResultPartialScreenWidth(LEXUS_LAHAINA_SEARCH_RESULT_PARTIAL_SCREEN_WIDTH);
        setSearchResultCarIconWidth(LEXUS_LAHAINA_SEARCH_RESULT_ICON_WIDTH);
        setSearchResultCarIconHeight(LEXUS_LAHAINA_SEARCH_RESULT_ICON_HEIGHT);
        setMainTextSize(LEXUS_LAHAINA_SEARCH_RESULT_MAIN_TEXT_SIZE);
        setSecondaryTextSize(LEXUS_LAHAINA_SEARCH_RESULT_SECONDARY_TEXT_SIZE);
        setSearchResultItemNameMaxWidth(LEXUS_LAHAINA_ITEM_NAME_MAX_WIDTH);
        setSearchResultItemNameMaxWidthOffetForFacet(LEXUS_LAHAINA_ITEM_NAME_MAX_WIDTH_OFFSET_FOR_FACET);
        searchResultItemAddressLeftOffset = LEXUS_LAHAINA_SEARCH_RESULT_ITEM_ADDRESS_LEFT_OFFSET;
        itemLeftPadding = LEXUS_ITEM_LEFT_PADDING;
        isExternalProviderLayoutEnabled = true;
    }

    public int getSearchResultItemHeight() {
        return searchResultItemHeight;
    }

    /**
     * None of the setters validate input. A caller can store 0 or a negative number, and if such a
     * value reaches LayoutParams, -1 and -2 are read there as MATCH_PARENT and WRAP_CONTENT.
     */
    public void setSearchResultItemHeight(int searchResultItemHeight) {
        this.searchResultItemHeight = searchResultItemHeight;
    }

    public int getSearchResultItemHeightWaypoint() {
        return searchResultItemHeightWaypoint;
    }

    public void setSearchResultItemHeightWaypoint(int searchResultItemHeightWaypoint) {
        this.searchResultItemHeightWaypoint = searchResultItemHeightWaypoint;
    }

    public int getSearchResultPartialScreenWidth() {
        return searchResultPartialScreenWidth;
    }

    public void setSearchResultPartialScreenWidth(int searchResultPartialScreenWidth) {
        this.searchResultPartialScreenWidth = searchResultPartialScreenWidth;
    }

    /**
     * May return -2 (WRAP_CONTENT) rather than a pixel height, depending on the vendor branch or a
     * later setter call. The same holds for the width getter below.
     */
    public int getSearchResultCarIconHeight() {
        return searchResultCarIconHeight;
    }

    public void setSearchResultCarIconHeight(int searchResultCarIconHeight) {
        this.searchResultCarIconHeight = searchResultCarIconHeight;
    }

    public int getSearchResultCarIconWidth() {
        return searchResultCarIconWidth;
    }

    public void setSearchResultCarIconWidth(int searchResultCarIconWidth) {
        this.searchResultCarIconWidth = searchResultCarIconWidth;
    }

    public int getMainTextSize() {
        return mainTextSize;
    }

    public void setMainTextSize(int mainTextSize) {
        this.mainTextSize = mainTextSize;
    }

    public int getSecondaryTextSize() {
        return secondaryTextSize;
    }

    public void setSecondaryTextSize(int secondaryTextSize) {
        this.secondaryTextSize = secondaryTextSize;
    }

    public int getSearchResultItemAddressLeftMargin() {
        return searchResultItemAddressLeftMargin;
    }

    public void setSearchResultItemAddressLeftMargin(int searchResultItemAddressLeftMargin) {
        this.searchResultItemAddressLeftMargin = searchResultItemAddressLeftMargin;
    }

    public int getSearchResultItemNameMaxWidth() {
        return searchResultItemNameMaxWidth;
    }

    public void setSearchResultItemNameMaxWidth(int searchResultItemNameMaxWidth) {
        this.searchResultItemNameMaxWidth = searchResultItemNameMaxWidth;
    }

    /**
     * This setter is separate from setSearchResultItemNameMaxWidth. Overriding only one of them
     * can pair a name width from one vendor set with an offset from the other.
     */
    public void setSearchResultItemNameMaxWidthOffetForFacet(int searchResultItemNameMaxWidthOffetForFacet) {
        this.searchResultItemNameMaxWidthOffetForFacet = searchResultItemNameMaxWidthOffetForFacet;
    }

    public int getSearchResultItemNameMaxWidthOffetForFacet() {
        return searchResultItemNameMaxWidthOffetForFacet;
    }

    public int getItemLeftPadding() {
        return itemLeftPadding;
    }

    public int getSearchResultItemAddressLeftOffset() {
        return searchResultItemAddressLeftOffset;
    }

    public boolean isExternalProviderLayoutEnabled() {
        return isExternalProviderLayoutEnabled;
    }

}
