/*
 * Chooses the text colors and drawable ids for a details screen with call, favorite, routes,
 * locate and go buttons, based on the head unit vendor. The constructor reads the vendor from
 * HeadUnitStatusModel once. The exact string "lexus-lahaina" selects the Lexus set; every other
 * value, including one that differs only in case, selects the Toyota set. Each branch runs two
 * steps: a color method, which first lets HUResourcesManager set the navbar, background and zoom
 * values and then sets this screen's four text colors, and a private method that swaps the
 * drawable ids and sets the inherited scroll button visibility. Views then read the chosen values
 * through the getters.
 */
package com.fenvovel.lahaina.resourcesmanagers;

import android.view.View;

import com.fenvovel.core.app.TnApplication;
import com.fenvovel.lahaina.R;
import com.fenvovel.lahaina.model.HeadUnitStatusModel;

public class HUPoiDetailsResourcesManager extends HUResourcesManager {
    //////////lexus colors
    /**
     * 白色
     */
    private static final int LEXUS_LAHAINA_BUTTONS_TEXT_COLOR = TnApplication.application.getResources().getColor(R.color.hu_lexus_ffffff);
    /**
     * These colors are resolved by static initializers when the class is first loaded, so
     * TnApplication.application must already be set by then; a null application makes class
     * initialization fail.
     */
    private static final int LEXUS_LAHAINA_ADDRESS_TEXT_COLOR = TnApplication.application.getResources().getColor(R.color.hu_pirate_256_256_256);
    /**
     * 白色
     */
    private static final int LEXUS_DISABLED_TEXT_COLOR = TnApplication.application.getResources().getColor(R.color.hu_lexus_ffffff);
    /**
     * 灰色
     */
    private static final int LEXUS_BUTTONS_DISABLED_TEXT_COLOR = TnApplication.application.getResources().getColor(R.color.hu_lexus_bfbfbf);

    //////////toyota config
    /**
     * 黑色
     */
    private static final int TOYOTA_LAHAINA_BUTTONS_TEXT_COLOR = TnApplication.application.getResources().getColor(R.color.hu_lahaina_000000);
    /**
     * 白色
     */
    private static final int TOYOTA_LAHAINA_ADDRESS_TEXT_COLOR = TnApplication.application.getResources().getColor(R.color.hu_lexus_ffffff);
    /**
     * 灰色 50%透明度
     */
    private static final int TOYOTA_DISABLED_TEXT_COLOR = TnApplication.application.getResources().getColor(R.color.hu_lahaina_000000_50);
    /**
     * 灰色 60%透明度
     */
    private static final int TOYOTA_BUTTONS_DISABLED_TEXT_COLOR = TnApplication.application.getResources().getColor(R.color.hu_lahaina_676767_60);

    /**
     * These start on the Toyota colors, but the constructor body overwrites them, because Java
     * runs field initializers before the constructor body.
     */
    private int buttonsTextColor = TOYOTA_LAHAINA_BUTTONS_TEXT_COLOR;
    private int addressTextColor = TOYOTA_LAHAINA_ADDRESS_TEXT_COLOR;
    private int disabledTextColor = TOYOTA_DISABLED_TEXT_COLOR;
    private int buttonsTextColorDisabled = TOYOTA_BUTTONS_DISABLED_TEXT_COLOR;

    /**
     * These hold drawable resource ids, not colors. The initial ids are the ones
     * setToyotaResources assigns, so a Toyota instance ends up with the same ids either way.
     */
    private int callButtonImage = R.drawable.hu_cmn_bt_calluser_on;
    private int callButtonImageDis = R.drawable.hu_cmn_bt_calluser;
    private int favoriteButtonImage = R.drawable.hu_cmn_bt_addtofavourites;
    private int favoriteButtonImageDisabled = R.drawable.hu_cmn_bt_addtofavourites_dis;
    private int unfavoriteButtonImage = R.drawable.hu_cmn_bt_removefromfavourites;
    private int routesButtonImage = R.drawable.hu_cmn_bt_routes;
    private int routesButtonImageDis = R.drawable.hu_cmn_bt_routes_dis;
    private int locatePoiDayImage = R.drawable.hu_cmn_ic_locatepoi_day;
    private int locatePoiNightImage = R.drawable.hu_cmn_ic_locatepoi_night;
    private int locateRoute = R.drawable.hu_cmn_ic_locateroute_day;
    private int goButtonBg = R.drawable.hu_btn_full_width_bg;
    private int goButtonDisabledBg = R.drawable.hu_btn_full_width_diabled_bg;
    private int goCarIcon = R.drawable.hu_cmn_bt_go_car;
    private int goCarIconDisabled = R.drawable.hu_cmn_bt_go_car_dis;

    /**
     * The vendor string must not be null, since equals is called on it. The two calls in each
     * branch write disjoint fields, so their order does not change the result. For example, on
     * "lexus-lahaina" setLexusColors sets the navbar, background, zoom and four text colors, and
     * setLexusResources sets the drawables and the scroll button visibility.
     */
    public HUPoiDetailsResourcesManager() {
        if (HeadUnitStatusModel.getInstance().getInfo().getVendor().equals(
                "lexus-lahaina")) {
            setLexusColors();
            setLexusResources();
        } else {
            setToyotaColors();
            setToyotaResources();
        }
    }

    /**
     * This is public, so it can be called after construction, but it only switches colors. The
     * drawables stay on whichever set the constructor chose, because both resource methods are
     * private.
     */
    @Override
    public void setToyotaColors() {
        // The super call comes first so the shared navbar, background and zoom values switch along
        // with this screen's text colors. Without it, a vendor switch after construction would
        // leave the base values as they were.
        super.setToyotaColors();
        buttonsTextColor = TOYOTA_LAHAINA_BUTTONS_TEXT_COLOR;
        addressTextColor = TOYOTA_LAHAINA_ADDRESS_TEXT_COLOR;
        disabledTextColor = TOYOTA_DISABLED_TEXT_COLOR;
        buttonsTextColorDisabled = TOYOTA_BUTTONS_DISABLED_TEXT_COLOR;
    }

    @Override
    public void setLexusColors() {
        super.setLexusColors();
        buttonsTextColor = LEXUS_LAHAINA_BUTTONS_TEXT_COLOR;
        addressTextColor = LEXUS_LAHAINA_ADDRESS_TEXT_COLOR;
        // The disabled text color reads the same color resource as the buttons text color. So on
        // Lexus, getDisabledTextColor and getButtonsTextColor return the same value, and only the
        // buttons-disabled color differs.
        disabledTextColor = LEXUS_DISABLED_TEXT_COLOR;
        buttonsTextColorDisabled = LEXUS_BUTTONS_DISABLED_TEXT_COLOR;
    }

    /**
     * This reassigns the same ids the field initializers hold and hides the scroll buttons with
     * View.GONE.
     */
    private void setToyotaResources() {
        callButtonImage = R.drawable.hu_cmn_bt_calluser_on;
        callButtonImageDis = R.drawable.hu_cmn_bt_calluser;
        favoriteButtonImage = R.drawable.hu_cmn_bt_addtofavourites;
        favoriteButtonImageDisabled = R.drawable.hu_cmn_bt_addtofavourites_dis;
        unfavoriteButtonImage = R.drawable.hu_cmn_bt_removefromfavourites;
        routesButtonImage = R.drawable.hu_cmn_bt_routes;
        routesButtonImageDis = R.drawable.hu_cmn_bt_routes_dis;
        setScrollButtonsVisibility(View.GONE);
        locatePoiDayImage = R.drawable.hu_cmn_ic_locatepoi_day;
        locatePoiNightImage = R.drawable.hu_cmn_ic_locatepoi_night;
        locateRoute = R.drawable.hu_cmn_ic_locateroute_day;
        goButtonBg = R.drawable.hu_btn_full_width_bg;
        goButtonDisabledBg = R.drawable.hu_btn_full_width_diabled_bg;
        goCarIcon = R.drawable.hu_cmn_bt_go_car;
        goCarIconDisabled = R.drawable.hu_cmn_bt_go_car_dis;
    }

    /**
     * This switches each drawable to its Lexus variant and shows the scroll buttons with
     * View.VISIBLE, which the base class returns from getScrollButtonsVisibility.
     */
    private void setLexusResources() {
        callButtonImage = R.drawable.hu_cmn_bt_calluser_on_lexus;
        callButtonImageDis = R.drawable.hu_cmn_bt_calluser_lexus;
        favoriteButtonImage = R.drawable.hu_cmn_bt_addtofavourites_lexus;
        favoriteButtonImageDisabled = R.drawable.hu_cmn_bt_addtofavourites_dis_lexus;
        unfavoriteButtonImage = R.drawable.hu_cmn_bt_removefromfavourites_lexus;
        routesButtonImage = R.drawable.hu_cmn_bt_routes_lexus;
        routesButtonImageDis = R.drawable.hu_cmn_bt_routes_dis_lexus;
        locatePoiDayImage = R.drawable.hu_cmn_ic_locatepoi_lexus;
        //lexus uses the same image for day and night
        locatePoiNightImage = R.drawable.hu_cmn_ic_locatepoi_lexus;
        locateRoute = R.drawable.hu_cmn_ic_locateroute_lexus;
        setScrollButtonsVisibility(View.VISIBLE);
        goButtonBg = R.drawable.hu_btn_full_width_lexus_bg;
        goButtonDisabledBg = R.drawable.hu_btn_full_width_lexus_diabled_bg;
        goCarIcon = R.drawable.hu_cmn_bt_go_car_lexus;
        // The disabled car icon is the same drawable as the enabled one, so for this vendor
        // getGoCarIcon and getGoCarIconDisabled return equal ids.
        goCarIconDisabled = R.drawable.hu_cmn_bt_go_car_lexus;
    }

    /**
     * The getters return ids or resolved color ints. The color values can change later through
     * setToyotaColors or setLexusColors, but the drawable ids are only set during construction.
     */
    public int getCallButtonImage() {
        return callButtonImage;
    }

    public int getCallButtonImageDis() {
        return callButtonImageDis;
    }

    public int getFavoriteButtonImage() {
        return favoriteButtonImage;
    }

    public int getFavoriteButtonImageDisabled() {
        return favoriteButtonImageDisabled;
    }

    public int getRoutesButtonImage() {
        return routesButtonImage;
    }

    public int getRoutesButtonImageDis() {
        return routesButtonImageDis;
    }

    public int getUnfavoriteButtonImage() {
        return unfavoriteButtonImage;
    }

    public int getButtonsTextColor() {
        return buttonsTextColor;
    }

    public int getAddressTextColor() {
        return addressTextColor;
    }

    public int getLocatePoiDayImage() {
        return locatePoiDayImage;
    }

    public int getLocatePoiNightImage() {
        return locatePoiNightImage;
    }

    public int getLocateRoute() {
        return locateRoute;
    }

    public int getGoButtonBg() {
        return goButtonBg;
    }

    public int getGoButtonDisabledBg() {
        return goButtonDisabledBg;
    }

    /**
     * On Toyota this differs from getGoCarIconDisabled. On Lexus both return the same id.
     */
    public int getGoCarIcon() {
        return goCarIcon;
    }

    public int getDisabledTextColor() {
        return disabledTextColor;
    }

    public int getGoCarIconDisabled() {
        return goCarIconDisabled;
    }

    public int getButtonsTextColorDisabled() {
        return buttonsTextColorDisabled;
    }
}
