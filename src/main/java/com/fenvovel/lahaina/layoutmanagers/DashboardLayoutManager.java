/*
 * Holds pixel sizes and margins for a dashboard map screen, choosing between two fixed sets read
 * from app resources: the LEXUS_ constants and the TOYOTA_ constants. The constructor reads the
 * head unit vendor once and copies one set into the instance fields through setLexusDim or
 * setToyotaDim. Each of those first lets MapRecenterLayoutManager switch its own values. The
 * getters then just return the fields. All constants are read when the class loads, so
 * TnApplication.application and its resources must already be available before this class is first
 * used.
 */
package com.fenvovel.lahaina.layoutmanagers;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.core.app.TnApplication;
import com.fenvovel.lahaina.model.HeadUnitStatusModel;

public class DashboardLayoutManager extends MapRecenterLayoutManager {

    /**
     * Each constant comes from getDimensionPixelSize, which converts a dimension resource for the
     * current display metrics and rounds to whole pixels, keeping any non-zero value at least one
     * pixel. Because these are static finals read once, a later change of display metrics is not
     * picked up.
     */
    private static final int LEXUS_SEARCH_PARKED_WIDTH = TnApplication.application
            .getResources().getDimensionPixelSize(R.dimen.lexus_freemapfragment_block_width);

    private static final int LEXUS_SEARCH_PARKED_HEIGHT = TnApplication.application.getResources
            ()
            .getDimensionPixelSize(R.dimen.lexus_freemapfragment_block_height);

    private static final int LEXUS_PARKED_ICONS_DIM = TnApplication.application.getResources
            ().getDimensionPixelSize(R.dimen.lexus_freemapfragment_gohome_dim);

    private static final int LEXUS_SEARCH_TEXT_PARKED_WIDTH = TnApplication.application
            .getResources()
            .getDimensionPixelSize(R.dimen.lexus_freemapfragment_block_text_width);

    private static final int LEXUS_SEARCH_PARKED_BUTTON_DIM = TnApplication.application
            .getResources()
            .getDimensionPixelSize(R.dimen.lexus_freemapfragment_search_dim);

    private static final int LEXUS_SEARCH_BUTTON_PARKED_LEFT_MARGIN = TnApplication.application
            .getResources()
            .getDimensionPixelSize(R.dimen.lexus_freemapfragment_searchbutton_marginleft);

    /**
     * Holds a text size in pixels, not scaled points. TextView.setTextSize(float) reads its
     * argument as scaled points, so applying this value needs the overload that takes a pixel unit
     * to keep the size as resolved.
     */
    private static final int LEXUS_SEARCH_TEXT_SIZE = TnApplication.application
            .getResources().getDimensionPixelSize(R.dimen.lexus_freemapfragment_searchtext);

    private static final int LEXUS_TOPBAR_HEIGHT = TnApplication.application.getResources()
            .getDimensionPixelSize(R.dimen.lexus_topbar_h);

    private static final int LEXUS_ICONS_LEFT_MARGIN = TnApplication.application
            .getResources()
            .getDimensionPixelSize(R.dimen.lexus_freemapfragment_gohome_marginleft);

    private static final int LEXUS_SEARCH_BAR_LEFT_MARGIN = TnApplication.application
            .getResources()
            .getDimensionPixelSize(R.dimen.lexus_searchbutton_marginleft);

    /**
     * Reads the same dimension resource as LEXUS_PARKED_ICONS_DIM, so the parked and moving icon
     * sizes in this set are equal as long as both keep pointing at that resource.
     */
    private static final int LEXUS_MOVING_ICONS_DIM = TnApplication.application.getResources()
            .getDimensionPixelSize(R.dimen.lexus_freemapfragment_gohome_dim);

    private static final int LEXUS_MOVING_ICONS_RIGHT_MARGIN = TnApplication.application
            .getResources().getDimensionPixelSize(R.dimen.lexus_freemapfragment_iconmove_marginright);

    private static final int LEXUS_MOVING_HEADER_TOP_MARGIN = TnApplication.application
            .getResources().getDimensionPixelSize(R.dimen.lexus_freemapfragment_contnetmove_margintop);

    private static final int LEXUS_MOVING_HEADER_RIGHT_MARGIN = TnApplication.application
            .getResources().getDimensionPixelSize(R.dimen.lexus_freemapfragment_contnetmove_marginright);

    private static final int LEXUS_CARD_WIDTH = TnApplication.application.getResources()
            .getDimensionPixelSize(R.dimen.lexus_cardbaselayout_w);

    private static final int LEXUS_PARKED_OPTIONS_RIGHT_MARGIN = TnApplication.application
            .getResources().getDimensionPixelSize(R.dimen.lexus_freemapfragment_gohome_marginright);

    private static final int LEXUS_PARKED_OPTIONS_TOP_MARGIN = TnApplication.application
            .getResources().getDimensionPixelSize(R.dimen.lexus_freemapfragment_goicon_margintop);

    private static final int TOYOTA_SEARCH_PARKED_WIDTH = TnApplication.application
            .getResources().getDimensionPixelSize(R.dimen.freemapfragment_block_width);

    private static final int TOYOTA_SEARCH_PARKED_HEIGHT = TnApplication.application.getResources
            ()
            .getDimensionPixelSize(R.dimen.freemapfragment_block_height);

    private static final int TOYOTA_PARKED_ICONS_DIM = TnApplication.application.getResources
            ().getDimensionPixelSize(R.dimen.freemapfragment_gohome_dim);

    private static final int TOYOTA_SEARCH_TEXT_PARKED_WIDTH = TnApplication.application
            .getResources()
            .getDimensionPixelSize(R.dimen.freemapfragment_block_text_width);

    private static final int TOYOTA_SEARCH_PARKED_BUTTON_DIM = TnApplication.application
            .getResources()
            .getDimensionPixelSize(R.dimen.freemapfragment_search_dim);

    private static final int TOYOTA_SEARCH_BUTTON_PARKED_LEFT_MARGIN = TnApplication.application
            .getResources()
            .getDimensionPixelSize(R.dimen.freemapfragment_searchbutton_marginleft);

    private static final int TOYOTA_SEARCH_TEXT_SIZE = TnApplication.application
            .getResources().getDimensionPixelSize(R.dimen.freemapfragment_searchtext);

    private static final int TOYOTA_TOPBAR_HEIGHT = TnApplication.application.getResources()
            .getDimensionPixelSize(R.dimen.topbar_h);

    private static final int TOYOTA_ICONS_LEFT_MARGIN = TnApplication.application
            .getResources()
            .getDimensionPixelSize(R.dimen.freemapfragment_gohome_marginleft);

    private static final int TOYOTA_SEARCH_BAR_LEFT_MARGIN = TnApplication.application
            .getResources()
            .getDimensionPixelSize(R.dimen.searchbutton_marginleft);

    /**
     * Same resource as TOYOTA_PARKED_ICONS_DIM, so these two values are equal in this set as well.
     */
    private static final int TOYOTA_MOVING_ICONS_DIM = TnApplication.application.getResources()
            .getDimensionPixelSize(R.dimen.freemapfragment_gohome_dim);

    private static final int TOYOTA_MOVING_ICONS_RIGHT_MARGIN = TnApplication.application
            .getResources().getDimensionPixelSize(R.dimen.freemapfragment_iconmove_marginright);

    private static final int TOYOTA_MOVING_HEADER_TOP_MARGIN = TnApplication.application
            .getResources().getDimensionPixelSize(R.dimen.freemapfragment_contnetmove_margintop);

    private static final int TOYOTA_MOVING_HEADER_RIGHT_MARGIN = TnApplication.application
            .getResources().getDimensionPixelSize(R.dimen.freemapfragment_contnetmove_marginright);

    private static final int TOYOTA_CARD_WIDTH = TnApplication.application.getResources()
            .getDimensionPixelSize(R.dimen.cardbaselayout_w);

    private static final int TOYOTA_PARKED_OPTIONS_RIGHT_MARGIN = TnApplication.application
            .getResources().getDimensionPixelSize(R.dimen.freemapfragment_gohome_marginright);

    private static final int TOYOTA_PARKED_OPTIONS_TOP_MARGIN = TnApplication.application
            .getResources().getDimensionPixelSize(R.dimen.freemapfragment_goicon_margintop);

    /**
     * Instance fields start with the TOYOTA_ values, so an object is fully populated even before
     * the constructor's vendor check. They are reassigned only by the two dim setters, each of
     * which writes all seventeen fields.
     */
    private int searchParkedLayoutWidth = TOYOTA_SEARCH_PARKED_WIDTH;
    private int searchParkedLayoutHeight = TOYOTA_SEARCH_PARKED_HEIGHT;
    private int parkedIconsDim = TOYOTA_PARKED_ICONS_DIM;
    private int movingIconsDim = TOYOTA_MOVING_ICONS_DIM;
    private int searchParkedTextWidth = TOYOTA_SEARCH_TEXT_PARKED_WIDTH;
    private int searchParkedBtnDim = TOYOTA_SEARCH_PARKED_BUTTON_DIM;
    private int topbarHeight = TOYOTA_TOPBAR_HEIGHT;
    private int parkedIconsMarginLeft = TOYOTA_ICONS_LEFT_MARGIN;
    private int searchbarLeftMargin = TOYOTA_SEARCH_BAR_LEFT_MARGIN;
    private int movingIconsMarginRight = TOYOTA_MOVING_ICONS_RIGHT_MARGIN;
    private int movingHeaderTopMargin = TOYOTA_MOVING_HEADER_TOP_MARGIN;
    private int movingHeaderRightMargin = TOYOTA_MOVING_HEADER_RIGHT_MARGIN;
    private int optionsParkedRightMargin = TOYOTA_PARKED_OPTIONS_RIGHT_MARGIN;
    private int optionsParkedTopMargin = TOYOTA_PARKED_OPTIONS_TOP_MARGIN;
    private int cardWidth = TOYOTA_CARD_WIDTH;
    private int parkedSearchBtnLeftMargin = TOYOTA_SEARCH_BUTTON_PARKED_LEFT_MARGIN;
    private int parkedSearchTextSize = TOYOTA_SEARCH_TEXT_SIZE;

    /**
     * Field initializers run only after super() returns, so the vendor branch below is what leaves
     * these fields in their final state. Whatever the parent constructor does, the branch also
     * calls super.setLexusDim or super.setToyotaDim, which brings the parent's values onto the
     * same set.
     */
    public DashboardLayoutManager() {
        super();
        // Takes the vendor from the HeadUnitStatusModel singleton at construction time only, so a
        // later vendor change does not reach this object unless a dim setter is called again.
        // getInfo() must return an object and the vendor must be non-null, since equals is called
        // on it.
        String vender = HeadUnitStatusModel.getInstance().getInfo().getVendor();
        // Only an exact, case-sensitive match selects the LEXUS_ set. Any other vendor string,
        // including one that differs only in letter case, falls through to the TOYOTA_ set.
        if (vender.equals("lexus-lahaina")) {
            setLexusDim();
        } else {
            setToyotaDim();
        }
    }

    /**
     * Copies every TOYOTA_ constant into its matching field after calling super.setToyotaDim, so
     * the parent and this class end on the same set. Because this is an override, a call made
     * through a MapRecenterLayoutManager reference on this object also updates these fields.
     */
    @Override
    protected void setToyotaDim() {
        super.setToyotaDim();
        searchParkedLayoutWidth = TOYOTA_SEARCH_PARKED_WIDTH;
        searchParkedLayoutHeight = TOYOTA_SEARCH_PARKED_HEIGHT;
        searchParkedTextWidth = TOYOTA_SEARCH_TEXT_PARKED_WIDTH;
        parkedIconsDim = TOYOTA_PARKED_ICONS_DIM;
        searchParkedBtnDim = TOYOTA_SEARCH_PARKED_BUTTON_DIM;
        topbarHeight = TOYOTA_TOPBAR_HEIGHT;
        parkedIconsMarginLeft = TOYOTA_ICONS_LEFT_MARGIN;
        searchbarLeftMargin = TOYOTA_SEARCH_BAR_LEFT_MARGIN;
        movingIconsDim = TOYOTA_MOVING_ICONS_DIM;
        movingIconsMarginRight = TOYOTA_MOVING_ICONS_RIGHT_MARGIN;
        cardWidth = TOYOTA_CARD_WIDTH;
        movingHeaderTopMargin = TOYOTA_MOVING_HEADER_TOP_MARGIN;
        movingHeaderRightMargin = TOYOTA_MOVING_HEADER_RIGHT_MARGIN;
        optionsParkedRightMargin = TOYOTA_PARKED_OPTIONS_RIGHT_MARGIN;
        optionsParkedTopMargin = TOYOTA_PARKED_OPTIONS_TOP_MARGIN;
        parkedSearchBtnLeftMargin = TOYOTA_SEARCH_BUTTON_PARKED_LEFT_MARGIN;
        parkedSearchTextSize = TOYOTA_SEARCH_TEXT_SIZE;
    }

    /**
     * Mirror of setToyotaDim using the LEXUS_ constants. Both setters must assign the same
     * seventeen fields, or switching from one set to the other would leave a stale value behind.
     */
    @Override
    protected void setLexusDim() {
        super.setLexusDim();
        searchParkedLayoutWidth = LEXUS_SEARCH_PARKED_WIDTH;
        searchParkedLayoutHeight = LEXUS_SEARCH_PARKED_HEIGHT;
        searchParkedTextWidth = LEXUS_SEARCH_TEXT_PARKED_WIDTH;
        parkedIconsDim = LEXUS_PARKED_ICONS_DIM;
        searchParkedBtnDim = LEXUS_SEARCH_PARKED_BUTTON_DIM;
        topbarHeight = LEXUS_TOPBAR_HEIGHT;
        parkedIconsMarginLeft = LEXUS_ICONS_LEFT_MARGIN;
        searchbarLeftMargin = LEXUS_SEARCH_BAR_LEFT_MARGIN;
        movingIconsDim = LEXUS_MOVING_ICONS_DIM;
        movingIconsMarginRight = LEXUS_MOVING_ICONS_RIGHT_MARGIN;
        cardWidth = LEXUS_CARD_WIDTH;
        movingHeaderTopMargin = LEXUS_MOVING_HEADER_TOP_MARGIN;
        movingHeaderRightMargin = LEXUS_MOVING_HEADER_RIGHT_MARGIN;
        optionsParkedRightMargin = LEXUS_PARKED_OPTIONS_RIGHT_MARGIN;
        optionsParkedTopMargin = LEXUS_PARKED_OPTIONS_TOP_MARGIN;
        parkedSearchBtnLeftMargin = LEXUS_SEARCH_BUTTON_PARKED_LEFT_MARGIN;
        parkedSearchTextSize = LEXUS_SEARCH_TEXT_SIZE;
    }

    /**
     * The getters only read fields, so they report whichever set the constructor or the latest dim
     * setter chose.
     */
    public int getParkedIconsMarginLeft() {
        return parkedIconsMarginLeft;
    }

    public int getParkedIconsDim() {
        return parkedIconsDim;
    }

    public int getSearchParkedLayoutHeight() {
        return searchParkedLayoutHeight;
    }

    public int getSearchParkedLayoutWidth() {
        return searchParkedLayoutWidth;
    }

    public int getSearchParkedTextWidth() {
        return searchParkedTextWidth;
    }

    public int getSearchbarLeftMargin() {
        return searchbarLeftMargin;
    }

    public int getTopbarHeight() {
        return topbarHeight;
    }

    public int getSearchParkedBtnDim() {
        return searchParkedBtnDim;
    }

    /**
     * Equal to getParkedIconsDim in both sets, since each set reads the same resource for the two
     * fields.
     */
    public int getMovingIconsDim() {
        return movingIconsDim;
    }

    public int getMovingIconsMarginRight() {
        return movingIconsMarginRight;
    }

    public int getCardWidth() {
        return cardWidth;
    }

    public int getMovingHeaderTopMargin() {
        return movingHeaderTopMargin;
    }

    public int getOptionsParkedRightMargin() {
        return optionsParkedRightMargin;
    }

    public int getOptionsParkedTopMargin() {
        return optionsParkedTopMargin;
    }


    public int getMovingHeaderRightMargin() {
        return movingHeaderRightMargin;
    }

    public int getParkedSearchBtnLeftMargin() {
        return parkedSearchBtnLeftMargin;
    }

    /**
     * Returns the chosen set's text size in pixels, not in scaled points.
     */
    public int getParkedSearchTextSize() {
        return parkedSearchTextSize;
    }


}
