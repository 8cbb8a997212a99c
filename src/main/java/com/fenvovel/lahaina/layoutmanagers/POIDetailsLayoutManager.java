/*
 * Picks one of two fixed sets of pixel dimensions for a point-of-interest details panel, based on
 * the head unit's vendor string, and exposes them through getters. Every value is read once from
 * the application's resources into static constants when the class loads. The constructor then
 * copies either the LEXUS_ set or the TOYOTA_ set into instance fields, together with a
 * loading-screen flag. No method changes the fields after construction, so each instance keeps the
 * values chosen for the vendor reported when it was built.
 */
package com.fenvovel.lahaina.layoutmanagers;

import com.fenvovel.core.app.TnApplication;
import com.fenvovel.lahaina.model.HeadUnitStatusModel;

/**
 * Description: Layout Manager for POI Detail Layout to Read the DIMENS based on HU.
 *
 */
public class POIDetailsLayoutManager extends MapGestureManager {

    /**
     * Each constant is resolved in a static initializer through TnApplication.application, so that
     * field must already be set when this class is first loaded, or loading fails with an
     * exception. getDimensionPixelSize rounds the dimension to whole pixels and keeps any non-zero
     * size at least one pixel.
     */
    private static final int LEXUS_LAHAINA_LAYOUT_WIDTH = TnApplication.application.getResources()
            .getDimensionPixelSize(2131165705);
    private static final int LEXUS_LAHAINA_DISTANCE_TEXT_SIZE = TnApplication.application.getResources()
            .getDimensionPixelSize(2131165819);
    private static final int LEXUS_LAHAINA_NAME_TEXT_SIZE = TnApplication.application.getResources()
            .getDimensionPixelSize(2131165824);
    private static final int LEXUS_LAHAINA_ADDRESS_TEXT_SIZE = TnApplication.application.getResources()
            .getDimensionPixelSize(2131165811);
    private static final int LEXUS_LAHAINA_BUTTONS_WIDTH = TnApplication.application.getResources()
            .getDimensionPixelSize(2131165815);
    private static final int LEXUS_LAHAINA_BUTTONS_HEIGHT = TnApplication.application.getResources()
            .getDimensionPixelSize(2131165813);
    /**
     * The go-button margin and scroll-view height use getDimensionPixelOffset instead, which
     * truncates rather than rounds: a dimension of 10.6 px becomes 10 here but 11 with
     * getDimensionPixelSize.
     */
    private static final int LEXUS_GO_BUTTON_MARGIN = TnApplication.application.getResources()
            .getDimensionPixelOffset(2131165839);
    private static final int LEXUS_SCROLLVIEW_HEIGHT = TnApplication.application.getResources()
            .getDimensionPixelOffset(2131165828);
    private static final int RECENTER_POI_AND_ROUTE_DIM_LEXUS = TnApplication.application.getResources()
            .getDimensionPixelSize(2131165825);
    private static final int LEXUS_TOP_LAYOUT_TOP_MARGIN = TnApplication.application.getResources()
            .getDimensionPixelSize(2131165829);
    private static final int LEXUS_DISTANCE_AND_ETA_RIGHT_MARGIN = TnApplication.application.getResources()
            .getDimensionPixelSize(2131165816);
    private static final int LEXUS_ADDRESS_BOTTOM_MARGIN = TnApplication.application.getResources()
            .getDimensionPixelSize(2131165807);
    private static final int LEXUS_ADDRESS_BOTTOM_MARGIN_WITH_PROVIDER_LAYOUT = TnApplication.application.getResources()
            .getDimensionPixelSize(2131165809);
    private static final int LEXUS_NAME_AND_ADDRESS_LEFT_MARGIN = TnApplication.application.getResources()
            .getDimensionPixelSize(2131165821);
    /**
     * TOYOTA_ counterparts of the constants above, each read from its own resource; these are also
     * the values every instance starts from before the vendor check.
     */
    private static final int TOYOTA_LAHAINA_LAYOUT_WIDTH = TnApplication.application.getResources()
            .getDimensionPixelSize(2131165926);
    private static final int TOYOTA_LAHAINA_DISTANCE_TEXT_SIZE = TnApplication.application.getResources()
            .getDimensionPixelSize(2131165818);
    private static final int TOYOTA_LAHAINA_NAME_TEXT_SIZE = TnApplication.application.getResources()
            .getDimensionPixelSize(2131165823);
    private static final int TOYOTA_LAHAINA_ADDRESS_TEXT_SIZE = TnApplication.application.getResources()
            .getDimensionPixelSize(2131165810);
    private static final int TOYOTA_LAHAINA_BUTTONS_WIDTH = TnApplication.application.getResources()
            .getDimensionPixelSize(2131165814);
    private static final int TOYOTA_LAHAINA_BUTTONS_HEIGHT = TnApplication.application.getResources()
            .getDimensionPixelSize(2131165812);
    private static final int TOYOTA_GO_BUTTON_MARGIN = TnApplication.application.getResources()
            .getDimensionPixelOffset(2131165840);
    private static final int TOYOTA_SCROLLVIEW_HEIGHT = TnApplication.application.getResources()
            .getDimensionPixelOffset(2131165827);
    private static final int RECENTER_POI_AND_ROUTE_DIM_TOYOTA = TnApplication.application.getResources()
            .getDimensionPixelSize(2131165826);
    private static final int TOYOTA_TOP_LAYOUT_TOP_MARGIN = TnApplication.application.getResources()
            .getDimensionPixelSize(2131165830);
    private static final int TOYOTA_DISTANCE_AND_ETA_RIGHT_MARGIN = TnApplication.application.getResources()
            .getDimensionPixelSize(2131165817);
    private static final int TOYOTA_ADDRESS_BOTTOM_MARGIN = TnApplication.application.getResources()
            .getDimensionPixelSize(2131165806);
    private static final int TOYOTA_ADDRESS_BOTTOM_MARGIN_WITH_PROVIDER_LAYOUT = TnApplication.application.getResources()
            .getDimensionPixelSize(2131165808);
    private static final int TOYOTA_NAME_AND_ADDRESS_LEFT_MARGIN = TnApplication.application.getResources()
            .getDimensionPixelSize(2131165822);

    /**
     * These fields hold the values chosen for the current vendor. They are written only by the
     * constructor and the two private config methods, and read through the getters below.
     */
    private int layoutWidth;

    private int distanceTextSize;

    private int nameTextSize;

    private int addressTextSize;

    private int buttonsWidth;

    private int buttonsHeight;

    private int goButtonMargin;

    private int scrollviewHeight;

    private int recenterDim;

    private int topLayoutTopMargin;

    private int distanceAndEtaRightMargin;

    /**
     * Not set among the constructor defaults, so it holds Java's default false until
     * setLexusConfig sets it true or setToyotaConfig sets it false.
     */
    private boolean showLoadingScreen;

    private int addressBottomMargin;

    private int addressBottomMarginWithProviderLayout;

    private int nameAndAddressLeftMargin;

    public POIDetailsLayoutManager() {
        // Toyota values are assigned first so every field has a value before the vendor lookup;
        // for a non-matching vendor, setToyotaConfig then writes the very same values again.
        layoutWidth = TOYOTA_LAHAINA_LAYOUT_WIDTH;
        distanceTextSize = TOYOTA_LAHAINA_DISTANCE_TEXT_SIZE;
        nameTextSize = TOYOTA_LAHAINA_NAME_TEXT_SIZE;
        addressTextSize = TOYOTA_LAHAINA_ADDRESS_TEXT_SIZE;
        buttonsWidth = TOYOTA_LAHAINA_BUTTONS_WIDTH;
        buttonsHeight = TOYOTA_LAHAINA_BUTTONS_HEIGHT;
        goButtonMargin = TOYOTA_GO_BUTTON_MARGIN;
        scrollviewHeight = TOYOTA_SCROLLVIEW_HEIGHT;
        recenterDim = RECENTER_POI_AND_ROUTE_DIM_TOYOTA;
        topLayoutTopMargin = TOYOTA_TOP_LAYOUT_TOP_MARGIN;
        distanceAndEtaRightMargin = TOYOTA_DISTANCE_AND_ETA_RIGHT_MARGIN;
        addressBottomMargin = TOYOTA_ADDRESS_BOTTOM_MARGIN;
        addressBottomMarginWithProviderLayout = TOYOTA_ADDRESS_BOTTOM_MARGIN_WITH_PROVIDER_LAYOUT;
        nameAndAddressLeftMargin = TOYOTA_NAME_AND_ADDRESS_LEFT_MARGIN;

        // The call chain must yield a non-null vendor string, because equals is called on it
        // directly; a null vendor throws NullPointerException and no instance is created.
        String vendor = HeadUnitStatusModel.getInstance().getInfo().getVendor();
        // The comparison is exact and case-sensitive. Only that one literal selects the LEXUS_
        // values, and any other vendor, including an empty or differently cased string, falls
        // through to the TOYOTA_ values.
        if (vendor.equals("lexus-lahaina")) {
            setLexusConfig();
        } else {
            setToyotaConfig();
        }
    }

    /**
     * Copies every LEXUS_ constant into its matching field and turns the loading screen on; it
     * assigns all fourteen dimension fields plus the flag, so no TOYOTA_ default survives.
     */
    private void setLexusConfig() {
        layoutWidth = LEXUS_LAHAINA_LAYOUT_WIDTH;
        distanceTextSize = LEXUS_LAHAINA_DISTANCE_TEXT_SIZE;
        nameTextSize = LEXUS_LAHAINA_NAME_TEXT_SIZE;
        addressTextSize = LEXUS_LAHAINA_ADDRESS_TEXT_SIZE;
        buttonsWidth = LEXUS_LAHAINA_BUTTONS_WIDTH;
        buttonsHeight = LEXUS_LAHAINA_BUTTONS_HEIGHT;
        goButtonMargin = LEXUS_GO_BUTTON_MARGIN;
        recenterDim = RECENTER_POI_AND_ROUTE_DIM_LEXUS;
        scrollviewHeight = LEXUS_SCROLLVIEW_HEIGHT;
        topLayoutTopMargin = LEXUS_TOP_LAYOUT_TOP_MARGIN;
        distanceAndEtaRightMargin = LEXUS_DISTANCE_AND_ETA_RIGHT_MARGIN;
        showLoadingScreen = true;
        addressBottomMargin = LEXUS_ADDRESS_BOTTOM_MARGIN;
        addressBottomMarginWithProviderLayout = LEXUS_ADDRESS_BOTTOM_MARGIN_WITH_PROVIDER_LAYOUT;
        nameAndAddressLeftMargin = LEXUS_NAME_AND_ADDRESS_LEFT_MARGIN;
    }

    /**
     * Mirror of setLexusConfig using the TOYOTA_ constants. Besides repeating the constructor
     * defaults, it sets showLoadingScreen to false explicitly, the one field the defaults leave
     * untouched.
     */
    private void setToyotaConfig() {
        layoutWidth = TOYOTA_LAHAINA_LAYOUT_WIDTH;
        distanceTextSize = TOYOTA_LAHAINA_DISTANCE_TEXT_SIZE;
        nameTextSize = TOYOTA_LAHAINA_NAME_TEXT_SIZE;
        addressTextSize = TOYOTA_LAHAINA_ADDRESS_TEXT_SIZE;
        buttonsWidth = TOYOTA_LAHAINA_BUTTONS_WIDTH;
        buttonsHeight = TOYOTA_LAHAINA_BUTTONS_HEIGHT;
        goButtonMargin = TOYOTA_GO_BUTTON_MARGIN;
        scrollviewHeight = TOYOTA_SCROLLVIEW_HEIGHT;
        recenterDim = RECENTER_POI_AND_ROUTE_DIM_TOYOTA;
        topLayoutTopMargin = TOYOTA_TOP_LAYOUT_TOP_MARGIN;
        distanceAndEtaRightMargin = TOYOTA_DISTANCE_AND_ETA_RIGHT_MARGIN;
        showLoadingScreen = false;
        addressBottomMargin = TOYOTA_ADDRESS_BOTTOM_MARGIN;
        addressBottomMarginWithProviderLayout = TOYOTA_ADDRESS_BOTTOM_MARGIN_WITH_PROVIDER_LAYOUT;
        nameAndAddressLeftMargin = TOYOTA_NAME_AND_ADDRESS_LEFT_MARGIN;
    }

    /**
     * The getters only return stored values and do no resource lookup. Since no setters exist, a
     * vendor change reported later is picked up only by a new instance.
     */
    public int getLayoutWidth() {
        return layoutWidth;
    }

    public int getDistanceTextSize() {
        return distanceTextSize;
    }

    public int getAddressTextSize() {
        return addressTextSize;
    }

    public int getNameTextSize() {
        return nameTextSize;
    }

    public int getButtonsHeight() {
        return buttonsHeight;
    }

    public int getButtonsWidth() {
        return buttonsWidth;
    }

    public int getGoButtonMargin() {
        return goButtonMargin;
    }

    public int getScrollviewHeight() {
        return scrollviewHeight;
    }

    public int getRecenterDim() {
        return recenterDim;
    }

    public int getTopLayoutTopMargin() {
        return topLayoutTopMargin;
    }

    public int getDistanceAndEtaRightMargin() {
        return distanceAndEtaRightMargin;
    }

    /**
     * True only after setLexusConfig ran, that is, only for the one vendor string matched in the
     * constructor.
     */
    public boolean isShowLoadingScreen() {
        return showLoadingScreen;
    }

    public int getAddressBottomMargin() {
        return addressBottomMargin;
    }

    /**
     * Alternative to getAddressBottomMargin; both values are filled for every vendor, and this
     * class does not decide which of the two applies.
     */
    public int getAddressBottomMarginWithProviderLayout() {
        return addressBottomMarginWithProviderLayout;
    }

    public int getNameAndAddressLeftMargin() {
        return nameAndAddressLeftMargin;
    }
}
