/*
 * Holds the text sizes, width, go-button margin, item height and item left margin for a route
 * selection list, choosing LEXUS_ or TOYOTA_ values by the head unit's vendor string once in the
 * constructor. Several constants read the same resources, with the same call, as
 * POIDetailsLayoutManager. As a result, the route selection width and go-button margin equal that
 * class's layout width and go-button margin for the same vendor.
 */
package com.fenvovel.lahaina.layoutmanagers;

import com.fenvovel.core.app.TnApplication;
import com.fenvovel.lahaina.model.HeadUnitStatusModel;

public class RouteSelectionLayoutManager extends MapGestureManager {

    private static final int LEXUS_ROUTE_SELECTION_WIDTH = TnApplication.application.getResources()
            .getDimensionPixelSize(2131165705);
    private static final int LEXUS_VIA_TEXT_SIZE = TnApplication.application.getResources()
            .getDimensionPixelSize(2131165841);
    private static final int LEXUS_DISTANCE_TEXT_SIZE = TnApplication.application.getResources()
            .getDimensionPixelSize(2131165835);
    /**
     * Go-button margin, item height and item left margin use getDimensionPixelOffset, which
     * truncates fractional pixels instead of rounding them; 12.7 px gives 12.
     */
    private static final int LEXUS_GO_BUTTON_MARGIN = TnApplication.application.getResources()
            .getDimensionPixelOffset(2131165839);
    private static final int LEXUS_ITEM_HEIGHT = TnApplication.application.getResources()
            .getDimensionPixelOffset(2131165837);
    private static final int LEXUS_ITEM_LEFT_MARGIN = TnApplication.application.getResources()
            .getDimensionPixelOffset(2131165843);

    /**
     * TOYOTA_VIA_TEXT_SIZE reads the same resource as LEXUS_VIA_TEXT_SIZE, so the via text size is
     * identical whichever branch runs.
     */
    private static final int TOYOTA_VIA_TEXT_SIZE = TnApplication.application.getResources()
            .getDimensionPixelSize(2131165841);
    private static final int TOYOTA_DISTANCE_TEXT_SIZE = TnApplication.application.getResources()
            .getDimensionPixelSize(2131165836);

    private static final int TOYOTA_ROUTE_SELECTION_WIDTH = TnApplication.application.getResources()
            .getDimensionPixelSize(2131165926);
    private static final int TOYOTA_GO_BUTTON_MARGIN = TnApplication.application.getResources()
            .getDimensionPixelOffset(2131165840);
    private static final int TOYOTA_ITEM_HEIGHT = TnApplication.application.getResources()
            .getDimensionPixelOffset(2131165838);
    private static final int TOYOTA_ITEM_LEFT_MARGIN = TnApplication.application.getResources()
            .getDimensionPixelOffset(2131165844);

    private int viaTextSize;
    private int distanceTextSize;
    private int routeSelectionWidth;
    private int goButtonMargin;
    private int routeSelectionItemHeight;
    private int itemLeftMargin;

    public RouteSelectionLayoutManager() {
        // Toyota defaults come first, so all six fields are set before the vendor lookup; for a
        // non-matching vendor, setToyotaDim then writes the same six values again.
        viaTextSize = TOYOTA_VIA_TEXT_SIZE;
        distanceTextSize = TOYOTA_DISTANCE_TEXT_SIZE;
        routeSelectionWidth = TOYOTA_ROUTE_SELECTION_WIDTH;
        goButtonMargin = TOYOTA_GO_BUTTON_MARGIN;
        routeSelectionItemHeight = TOYOTA_ITEM_HEIGHT;
        itemLeftMargin = TOYOTA_ITEM_LEFT_MARGIN;

        String vendor = HeadUnitStatusModel.getInstance().getInfo().getVendor();
        // Exact, case-sensitive match. Every other vendor string, including an empty one, takes
        // the TOYOTA_ values, and a null one throws NullPointerException from equals.
        if (vendor.equals("lexus-lahaina")) {
            setLexusDim();
        } else {
            setToyotaDim();
        }
    }

    /**
     * Assigns all six fields, so after either dim method runs no value from the other vendor
     * remains.
     */
    private void setToyotaDim() {
        viaTextSize = TOYOTA_VIA_TEXT_SIZE;
        distanceTextSize = TOYOTA_DISTANCE_TEXT_SIZE;
        routeSelectionWidth = TOYOTA_ROUTE_SELECTION_WIDTH;
        goButtonMargin = TOYOTA_GO_BUTTON_MARGIN;
        routeSelectionItemHeight = TOYOTA_ITEM_HEIGHT;
        itemLeftMargin = TOYOTA_ITEM_LEFT_MARGIN;
    }

    private void setLexusDim() {
        viaTextSize = LEXUS_VIA_TEXT_SIZE;
        distanceTextSize = LEXUS_DISTANCE_TEXT_SIZE;
        routeSelectionWidth = LEXUS_ROUTE_SELECTION_WIDTH;
        goButtonMargin = LEXUS_GO_BUTTON_MARGIN;
        routeSelectionItemHeight = LEXUS_ITEM_HEIGHT;
        itemLeftMargin = LEXUS_ITEM_LEFT_MARGIN;
    }

    /**
     * Values never change after construction, because setLexusDim and setToyotaDim are private and
     * called only from the constructor.
     */
    public int getViaTextSize() {
        return viaTextSize;
    }

    public int getDistanceTextSize() {
        return distanceTextSize;
    }

    public int getRouteSelectionWidth() {
        return routeSelectionWidth;
    }

    public int getGoButtonMargin() {
        return goButtonMargin;
    }

    public int getRouteSelectionItemHeight() {
        return routeSelectionItemHeight;
    }

    public int getItemLeftMargin() {
        return itemLeftMargin;
    }
}
