/*
 * Supplies the colors and drawables for a route selection list and its go button, chosen by head
 * unit vendor in the constructor. Each config method applies the base vendor colors first and then
 * sets the text, distance, ETA, highlight and go button values. Neither touches the inherited
 * scroll button visibility, which stays at 0. getTextColor is overridden to return this class's
 * own field.
 */
package com.fenvovel.lahaina.resourcesmanagers;

import com.fenvovel.core.app.TnApplication;
import com.fenvovel.lahaina.R;
import com.fenvovel.lahaina.model.HeadUnitStatusModel;

public class HURouteSelectionResourcesManager extends HUResourcesManager {
    /**
     * 白色
     */
    private static final int WHITE_COLOR = TnApplication.application.getResources().getColor(R.color.white);

    //lexus color
    /**
     * 灰色
     */
    private static final int LEXUS_LAHAINA_DISTANCE_TEXT_COLOR = TnApplication.application.getResources().getColor(R.color.hu_lexus_808080);

    //toyota configs
    /**
     * 深灰色
     */
    private static final int TOYOTA_LAHAINA_TEXT_COLOR = TnApplication.application.getResources().getColor(R.color.hu_lahaina_2d2d2d);
    /**
     * 浅灰色
     */
    private static final int TOYOTA_LAHAINA_DISTANCE_TEXT_COLOR = TnApplication.application.getResources().getColor(R.color.hu_lahaina_454545);

    private int textColor = TOYOTA_LAHAINA_TEXT_COLOR;
    private int distanceTextColor = TOYOTA_LAHAINA_DISTANCE_TEXT_COLOR;
    private int distanceSelectedItemTextColor = WHITE_COLOR;
    /**
     * This copies the already initialized distance color, so the declaration must stay below
     * distanceTextColor. On Toyota the ETA text therefore shares the distance color.
     */
    private int etaTextColor = distanceTextColor;
    private int hightlightedItemResource = R.drawable.hu_listitem_selected_bg;
    private int goButtonBg = R.drawable.hu_btn_full_width_bg;
    private int goBtnCarImage = R.drawable.hu_cmn_bt_go_car;

    /**
     * The vendor string must not be null; only the exact "lexus-lahaina" picks the Lexus config.
     */
    public HURouteSelectionResourcesManager() {
        if (HeadUnitStatusModel.getInstance().getInfo().getVendor().equals(
                "lexus-lahaina")) {
            setLexusConfig();
        } else {
            setToyotaConfig();
        }
    }

    public void setToyotaConfig() {
        super.setToyotaColors();
        textColor = TOYOTA_LAHAINA_TEXT_COLOR;
        distanceTextColor = TOYOTA_LAHAINA_DISTANCE_TEXT_COLOR;
        distanceSelectedItemTextColor = WHITE_COLOR;
        // This line runs after distanceTextColor is reassigned, so the ETA color matches the
        // Toyota distance color. Putting it first would copy whatever distance color was set
        // before.
        etaTextColor = distanceTextColor;
        hightlightedItemResource = R.drawable.hu_listitem_selected_bg;
        goButtonBg = R.drawable.hu_btn_full_width_bg;
        goBtnCarImage = R.drawable.hu_cmn_bt_go_car;
    }

    public void setLexusConfig() {
        super.setLexusColors();
        textColor = WHITE_COLOR;
        distanceTextColor = LEXUS_LAHAINA_DISTANCE_TEXT_COLOR;
        // On Lexus a selected item's distance text keeps the normal distance color, while Toyota
        // switches it to WHITE_COLOR. The Lexus ETA uses WHITE_COLOR instead of the distance
        // color.
        distanceSelectedItemTextColor = LEXUS_LAHAINA_DISTANCE_TEXT_COLOR;
        etaTextColor = WHITE_COLOR;
        hightlightedItemResource = R.drawable.hu_listitem_lexus_selected_bg;
        goButtonBg = R.drawable.hu_btn_full_width_lexus_bg;
        goBtnCarImage = R.drawable.hu_cmn_bt_go_car_lexus;
    }


    /**
     * This hides the base text color, so setToyotaGridItemConfig and setLexusGridItemConfig do not
     * change what it returns.
     */
    @Override
    public int getTextColor() {
        return textColor;
    }

    public int getDistanceTextColor() {
        return distanceTextColor;
    }

    public int getEtaTextColor() {
        return etaTextColor;
    }

    public int getDistanceSelectedItemTextColor() {
        return distanceSelectedItemTextColor;
    }

    public int getHightlightedItemResource() {
        return hightlightedItemResource;
    }

    public int getGoButtonBg() {
        return goButtonBg;
    }

    public int getGoBtnCarImage() {
        return goBtnCarImage;
    }
}
