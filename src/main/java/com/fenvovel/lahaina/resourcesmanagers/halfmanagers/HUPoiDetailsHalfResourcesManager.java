/*
 * Chooses, during construction, the vendor-specific top-bar background colors and go-car icon ids
 * for a POI details screen, then exposes them through getters. The four color constants are
 * resolved once, when the class is first initialized, from the application's resources. So the
 * color fields hold final ARGB values, while the icon fields hold drawable resource ids that the
 * caller still has to load. The field initializers already hold the non-Lexus values, so the else
 * branch in the constructor reassigns the same values.
 */
package com.fenvovel.lahaina.resourcesmanagers.halfmanagers;

import com.fenvovel.core.app.TnApplication;
import com.fenvovel.lahaina.R;
import com.fenvovel.lahaina.model.HeadUnitStatusModel;
import com.fenvovel.lahaina.resourcesmanagers.HUResourcesManager;

public class HUPoiDetailsHalfResourcesManager extends HUResourcesManager {
    /**
     * Static initialization reads TnApplication.application, so that field must be set before any
     * code touches this class; if it is null, class initialization fails with an exception.
     */
    private static final int LEXUS_POI_TOP_BAR_BACKGROUND_DAY_COLOR = TnApplication.application.getResources().getColor(R.color.lexus_poi_top_bar_background_day);
    private static final int LEXUS_POI_TOP_BAR_BACKGROUND_NIGHT_COLOR = TnApplication.application.getResources().getColor(R.color.lexus_poi_top_bar_background_night);
    private static final int TOYOTA_POI_TOP_BAR_BACKGROUND_DAY_COLOR = TnApplication.application.getResources().getColor(R.color.toyota_poi_top_bar_background_day);
    private static final int TOYOTA_POI_TOP_BAR_BACKGROUND_NIGHT_COLOR = TnApplication.application.getResources().getColor(R.color.toyota_poi_top_bar_background_night);
    private int topBarBackgroundDayColor = TOYOTA_POI_TOP_BAR_BACKGROUND_DAY_COLOR;
    private int topBarBackgroundNightColor = TOYOTA_POI_TOP_BAR_BACKGROUND_NIGHT_COLOR;
    private int goCarIcon = R.drawable.hu_poi_details_gocar_toyota;
    private int goCarIconDisabled = R.drawable.hu_poi_details_gocar_toyota;

    public HUPoiDetailsHalfResourcesManager() {
        // Only an exact match on "lexus-lahaina" selects the Lexus set; every other vendor string
        // falls back to the Toyota values.
        if (HeadUnitStatusModel.getInstance().getInfo().getVendor().equals("lexus-lahaina")) {
            setLexusConfig();
        } else {
            setToyotaConfig();
        }
    }

    private void setToyotaConfig() {
        topBarBackgroundDayColor = TOYOTA_POI_TOP_BAR_BACKGROUND_DAY_COLOR;
        topBarBackgroundNightColor = TOYOTA_POI_TOP_BAR_BACKGROUND_NIGHT_COLOR;
        goCarIcon = R.drawable.hu_poi_details_gocar_toyota;
        goCarIconDisabled = R.drawable.hu_poi_details_gocar_toyota;
    }

    private void setLexusConfig() {
        topBarBackgroundDayColor = LEXUS_POI_TOP_BAR_BACKGROUND_DAY_COLOR;
        topBarBackgroundNightColor = LEXUS_POI_TOP_BAR_BACKGROUND_NIGHT_COLOR;
        goCarIcon = R.drawable.hu_poi_details_gocar_lexus;
        goCarIconDisabled = R.drawable.hu_poi_details_gocar_lexus;
    }

    public int getTopBarBackgroundDayColor() {
        return topBarBackgroundDayColor;
    }

    public int getTopBarBackgroundNightColor() {
        return topBarBackgroundNightColor;
    }

    public int getGoCarIcon() {
        return goCarIcon;
    }

    public int getGoCarIconDisabled() {
        return goCarIconDisabled;
    }

}
