/*
 * Holds the size and margins that grid items use, in one of two preset sets whose pixel values are
 * read from the app's dimension resources when the class is first loaded. A new instance starts
 * out equal to setToyotaGridItemConfig, and callers switch by calling setLexusGridItemConfig or
 * setToyotaGridItemConfig, after which the getters report the chosen values. Both config methods
 * overwrite the same instance fields, so the last one called wins; nothing in this class picks a
 * set from the vendor. The class is abstract but declares no abstract method, so only a subclass
 * can be instantiated.
 */
package com.fenvovel.lahaina.layoutmanagers;

import android.view.ViewGroup;

import com.fenvovel.core.app.TnApplication;

public abstract class GridItemLayoutManager {
    // Lexus related layout params
    private static final int LEXUS_GRID_ITEM_MARGIN = TnApplication.application.getResources().getDimensionPixelOffset(2131165852);
    /**
     * getDimensionPixelSize rounds and keeps any non-zero dimension at least one pixel, while
     * getDimensionPixelOffset truncates; a 10.6px dimension gives 11 here but 10 through the
     * Offset calls.
     */
    private static final int LEXUS_GRID_ITEM_HEIGHT = TnApplication.application.getResources().getDimensionPixelSize(2131165846);
    private static final int LEXUS_NAV_BAR_PADDING = TnApplication.application.getResources().getDimensionPixelOffset(2131165621);
    private static final int LEXUS_GRID_ITEM_IMAGE_WIDTH = TnApplication.application.getResources().getDimensionPixelOffset(2131165850);
    private static final int LEXUS_GRID_ITEM_IMAGE_HEIGHT = TnApplication.application.getResources().getDimensionPixelOffset(2131165849);
    private static final int LEXUS_GRID_ITEM_NAME_TOP_MARGIN = TnApplication.application.getResources().getDimensionPixelOffset(2131165854);


    // Toyota related layout params
    private static final int TOYOTA_GRID_ITEM_WIDTH = TnApplication.application.getResources().getDimensionPixelSize(2131165858);
    private static final int TOYOTA_GRID_ITEM_HEIGHT = TnApplication.application.getResources().getDimensionPixelSize(2131165848);
    private static final int TOYOTA_GRID_ITEM_TOP_MARGIN = TnApplication.application.getResources().getDimensionPixelOffset(2131165856);
    private static final int TOYOTA_GRID_ITEM_LEFT_MARGIN = TnApplication.application.getResources().getDimensionPixelOffset(2131165851);
    private static final int TOYOTA_GRID_ITEM_RIGHT_MARGIN = TnApplication.application.getResources().getDimensionPixelOffset(2131165855);
    private static final int TOYOTA_GRID_ITEM_BOTTOM_MARGIN = TnApplication.application.getResources().getDimensionPixelOffset(2131165845);
    private static final int TOYOTA_NAV_BAR_PADDING = TnApplication.application.getResources().getDimensionPixelOffset(2131165622);
    private static final int TOYOTA_GRID_ITEM_NAME_TOP_MARGIN = TnApplication.application.getResources().getDimensionPixelOffset(2131165853);

    /**
     * These initial values match what setToyotaGridItemConfig assigns, so an instance used without
     * calling either config method reports that set.
     */
    private int gridItemWidth = TOYOTA_GRID_ITEM_WIDTH;
    private int gridItemHeight = TOYOTA_GRID_ITEM_HEIGHT;
    private int gridItemLeftMargin = TOYOTA_GRID_ITEM_LEFT_MARGIN;
    private int gridItemTopMargin = TOYOTA_GRID_ITEM_TOP_MARGIN;
    private int gridItemRightMargin = TOYOTA_GRID_ITEM_RIGHT_MARGIN;
    private int gridItemBottomMargin = TOYOTA_GRID_ITEM_BOTTOM_MARGIN;
    /**
     * Holds the name top margin of whichever set was applied last, for both sets; it is read
     * through getGetLexusGridItemNameTopMargin.
     */
    private int getLexusGridItemNameTopMargin = TOYOTA_GRID_ITEM_NAME_TOP_MARGIN;
    /**
     * WRAP_CONTENT is a negative flag rather than a pixel count and lets the image size itself;
     * only setLexusGridItemConfig replaces it with fixed pixels.
     */
    private int gridItemImageWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int gridItemImageHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int navBarPadding = TOYOTA_NAV_BAR_PADDING;

    public void setToyotaGridItemConfig() {
        setGridItemWidth(TOYOTA_GRID_ITEM_WIDTH);
        setGridItemHeight(TOYOTA_GRID_ITEM_HEIGHT);
        setToyotaGridItemMargins();
        navBarPadding = TOYOTA_NAV_BAR_PADDING;
        // Resetting the image size here means switching back from the fixed-size set does not
        // leave its image dimensions behind.
        gridItemImageHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        gridItemImageWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        getLexusGridItemNameTopMargin = TOYOTA_GRID_ITEM_NAME_TOP_MARGIN;
    }

    /**
     * Leaves gridItemWidth unchanged, so after this call the width is still
     * TOYOTA_GRID_ITEM_WIDTH, or whatever setGridItemWidth stored last.
     */
    public void setLexusGridItemConfig() {
        setGridItemHeight(LEXUS_GRID_ITEM_HEIGHT);
        setLexusGridItemMargins();
        navBarPadding = LEXUS_NAV_BAR_PADDING;
        gridItemImageHeight = LEXUS_GRID_ITEM_IMAGE_HEIGHT;
        gridItemImageWidth = LEXUS_GRID_ITEM_IMAGE_WIDTH;
        getLexusGridItemNameTopMargin = LEXUS_GRID_ITEM_NAME_TOP_MARGIN;
    }

    private void setToyotaGridItemMargins() {
        gridItemLeftMargin = TOYOTA_GRID_ITEM_LEFT_MARGIN;
        gridItemTopMargin = TOYOTA_GRID_ITEM_TOP_MARGIN;
        gridItemRightMargin = TOYOTA_GRID_ITEM_RIGHT_MARGIN;
        gridItemBottomMargin = TOYOTA_GRID_ITEM_BOTTOM_MARGIN;
    }

    /**
     * All four sides get the same LEXUS_GRID_ITEM_MARGIN, unlike the other set's four separate
     * values.
     */
    private void setLexusGridItemMargins() {
        gridItemLeftMargin = LEXUS_GRID_ITEM_MARGIN;
        gridItemTopMargin = LEXUS_GRID_ITEM_MARGIN;
        gridItemRightMargin = LEXUS_GRID_ITEM_MARGIN;
        gridItemBottomMargin = LEXUS_GRID_ITEM_MARGIN;
    }

    public int getGridItemWidth() {
        return gridItemWidth;
    }

    /**
     * setToyotaGridItemConfig calls this. A width stored here survives setLexusGridItemConfig,
     * which never writes the width.
     */
    public void setGridItemWidth(int gridItemWidth) {
        this.gridItemWidth = gridItemWidth;
    }

    public int getGridItemHeight() {
        return gridItemHeight;
    }

    public void setGridItemHeight(int gridItemHeight) {
        this.gridItemHeight = gridItemHeight;
    }

    public int getGridItemTopMargin() {
        return gridItemTopMargin;
    }

    public int getGridItemRightMargin() {
        return gridItemRightMargin;
    }

    public int getGridItemBottomMargin() {
        return gridItemBottomMargin;
    }

    public int getGridItemLeftMargin() {
        return gridItemLeftMargin;
    }

    public int getGridItemImageWidth() {
        return gridItemImageWidth;
    }

    public int getGridItemImageHeight() {
        return gridItemImageHeight;
    }

    /**
     * Returns the name top margin of whichever config method ran last, not only the one the name
     * refers to.
     */
    public int getGetLexusGridItemNameTopMargin() {
        return getLexusGridItemNameTopMargin;
    }
}
