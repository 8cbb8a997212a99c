/*
 * Holds the navbar, background, text color, grid item and visibility settings shared by the
 * per-screen resource managers, in a Toyota set and a Lexus set. The subclasses here call
 * setToyotaColors or setLexusColors from their constructors and then add their own fields. The
 * grid item values change only through setToyotaGridItemConfig, setLexusGridItemConfig or
 * setGridItemBackgroundResource. Apart from scrollButtonsVisibility, every field starts on a
 * Toyota value.
 */
package com.fenvovel.lahaina.resourcesmanagers;

import android.view.View;

import com.fenvovel.core.app.TnApplication;
import com.fenvovel.lahaina.R;

public abstract class HUResourcesManager {

    //lexus
    private static final int LEXUS_LAHAINA_NAVBAR_COLOR = TnApplication.application.getResources().getColor(R.color.hu_lexus_333333);
    /**
     * These colors are resolved once at class load through TnApplication.application, which must
     * already be set.
     */
    private static final int LEXUS_LAHAINA_BACKGROUND_COLOR = TnApplication.application.getResources().getColor(R.color.hu_lexus_1c1c1c);
    //toyota
    private static final int TOYOTA_LAHAINA_NAVBAR_COLOR = TnApplication.application.getResources().getColor(R.color.hu_lexus_464646);
    private static final int TOYOTA_LAHAINA_BACKGROUND_COLOR = TnApplication.application.getResources().getColor(R.color.hu_1d1d1d);
    private static final int TOYOTA_LAHAINA_TEXT_COLOR = TnApplication.application.getResources().getColor(R.color.hu_lahaina_1c1c1c);
    //lexus
    private static final int LEXUS_LAHAINA_TEXT_COLOR = TnApplication.application.getResources().getColor(R.color.hu_lexus_ffffff);

    /**
     * This field has no initializer, so it holds 0 until setScrollButtonsVisibility is called. The
     * results and POI details managers set it for both vendors; the route selection and search
     * list managers leave it at 0.
     */
    private int scrollButtonsVisibility;

    private int navbarColor = TOYOTA_LAHAINA_NAVBAR_COLOR;
    private int backgroundColor = TOYOTA_LAHAINA_BACKGROUND_COLOR;
    private int zoomButtonsVisibility = View.VISIBLE;
    private int indicatorButtonVisibility = View.VISIBLE;
    private int gridItemBackgroundResource = R.drawable.hu_toyota_poi_detail_bg;
    private int textColor = TOYOTA_LAHAINA_TEXT_COLOR;

    public int getHUNavBarColor() {
        return navbarColor;
    }

    public int getHUBackgroundColor() {
        return backgroundColor;
    }

    /**
     * Only the navbar, background and zoom visibility change here. The grid item fields keep their
     * previous values, so a vendor switch also needs the matching grid item config call.
     */
    public void setToyotaColors() {
        navbarColor = TOYOTA_LAHAINA_NAVBAR_COLOR;
        backgroundColor = TOYOTA_LAHAINA_BACKGROUND_COLOR;
        zoomButtonsVisibility = View.VISIBLE;
    }

    public void setToyotaGridItemConfig() {
        indicatorButtonVisibility = View.VISIBLE;
        gridItemBackgroundResource = R.drawable.hu_toyota_poi_detail_bg;
        textColor = TOYOTA_LAHAINA_TEXT_COLOR;
    }

    /**
     * The zoom buttons stay View.VISIBLE for both vendors; only the two colors differ from the
     * Toyota set.
     */
    public void setLexusColors() {
        navbarColor = LEXUS_LAHAINA_NAVBAR_COLOR;
        backgroundColor = LEXUS_LAHAINA_BACKGROUND_COLOR;
        zoomButtonsVisibility = View.VISIBLE;
    }

    /**
     * Lexus hides the indicator button and swaps in its own grid item background and text color.
     */
    public void setLexusGridItemConfig() {
        indicatorButtonVisibility = View.GONE;
        gridItemBackgroundResource = R.drawable.hu_toyota_poi_detail_lexus_bg;
        textColor = LEXUS_LAHAINA_TEXT_COLOR;
    }

    public int getScrollButtonsVisibility() {
        return scrollButtonsVisibility;
    }

    public void setScrollButtonsVisibility(int scrollButtonsVisibility) {
        this.scrollButtonsVisibility = scrollButtonsVisibility;
    }

    public int getZoomButtonsVisibility() {
        return zoomButtonsVisibility;
    }

    public void setZoomButtonsVisibility(int zoomButtonsVisibility) {
        this.zoomButtonsVisibility = zoomButtonsVisibility;
    }

    public int getIndicatorButtonVisibility() {
        return indicatorButtonVisibility;
    }

    public int getGridItemBackgroundResource() {
        return gridItemBackgroundResource;
    }

    /**
     * A subclass may override this with its own field, as HURouteSelectionResourcesManager does;
     * the grid item text color is then no longer returned.
     */
    public int getTextColor() {
        return textColor;
    }

    public void setGridItemBackgroundResource(int gridItemBackgroundResource) {
        this.gridItemBackgroundResource = gridItemBackgroundResource;
    }
}
