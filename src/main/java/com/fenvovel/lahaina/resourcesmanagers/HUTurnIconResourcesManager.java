/*
 * Maps three arrow directions (ahead, left, right) at three sizes to drawable IDs for one of two
 * themes, nine fields in all, chosen in the constructor from the vendor string. Unlike the other
 * managers here, it has no base class, so no shared colors are set. Each public setter rewrites
 * all nine fields, so a later call switches every arrow at once with nothing left over from the
 * other theme.
 */
package com.fenvovel.lahaina.resourcesmanagers;

import com.fenvovel.lahaina.R;
import com.fenvovel.lahaina.model.HeadUnitStatusModel;

public class HUTurnIconResourcesManager {
    /**
     * Initial values equal setToyotaConfig's, so the fields hold drawable IDs even before the
     * constructor's branch runs.
     */
    private int turnAheadExtraLarge = R.drawable.hu_nav_arrow_ahead_carousel;
    private int turnOnLeftExtraLarge = R.drawable.hu_nav_arrow_onleft_carousel;
    private int turnOnRightExtraLarge = R.drawable.hu_nav_arrow_onright_carousel;
    private int turnAheadMedium = R.drawable.hu_nav_arrow_ahead_driving_distraction_carousel;
    private int turnOnLeftMedium = R.drawable.hu_nav_arrow_onleft_driving_distraction_carousel;
    private int turnOnRightMedium = R.drawable.hu_nav_arrow_onright_driving_distraction_carousel;
    private int turnAheadSmall = R.drawable.hu_nav_arrow_ahead_polite_carousel;
    private int turnOnLeftSmall = R.drawable.hu_nav_arrow_onleft_polite_carousel;
    private int turnOnRightSmall = R.drawable.hu_nav_arrow_onright_polite_carousel;

    public HUTurnIconResourcesManager() {
        // equals on the returned vendor needs it to be non-null; only an exact match selects
        // setLexusConfig.
        String vendor= HeadUnitStatusModel.getInstance().getInfo().getVendor();
        if (vendor.equals("lexus-lahaina"))
        {
            setLexusConfig();
        }
        else
        {
            setToyotaConfig();
        }
    }

    /**
     * Makes the same nine assignments as setToyotaConfig but without the _carousel suffix. For
     * example, getDestinationOnLeftMedium then returns hu_nav_arrow_onleft_driving_distraction
     * instead of its _carousel counterpart.
     */
    public void setLexusConfig()
    {
        turnAheadExtraLarge = R.drawable.hu_nav_arrow_ahead;
        turnOnLeftExtraLarge = R.drawable.hu_nav_arrow_onleft;
        turnOnRightExtraLarge = R.drawable.hu_nav_arrow_onright;
        turnAheadMedium = R.drawable.hu_nav_arrow_ahead_driving_distraction;
        turnOnLeftMedium = R.drawable.hu_nav_arrow_onleft_driving_distraction;
        turnOnRightMedium = R.drawable.hu_nav_arrow_onright_driving_distraction;
        turnAheadSmall = R.drawable.hu_nav_arrow_ahead_polite;
        turnOnLeftSmall = R.drawable.hu_nav_arrow_onleft_polite;
        turnOnRightSmall = R.drawable.hu_nav_arrow_onright_polite;
    }

    public void setToyotaConfig()
    {
        turnAheadExtraLarge = R.drawable.hu_nav_arrow_ahead_carousel;
        turnOnLeftExtraLarge = R.drawable.hu_nav_arrow_onleft_carousel;
        turnOnRightExtraLarge = R.drawable.hu_nav_arrow_onright_carousel;
        turnAheadMedium = R.drawable.hu_nav_arrow_ahead_driving_distraction_carousel;
        turnOnLeftMedium = R.drawable.hu_nav_arrow_onleft_driving_distraction_carousel;
        turnOnRightMedium = R.drawable.hu_nav_arrow_onright_driving_distraction_carousel;
        turnAheadSmall = R.drawable.hu_nav_arrow_ahead_polite_carousel;
        turnOnLeftSmall = R.drawable.hu_nav_arrow_onleft_polite_carousel;
        turnOnRightSmall = R.drawable.hu_nav_arrow_onright_polite_carousel;
    }

    /**
     * The getters named Destination return the turn fields. The ExtraLarge, Medium and Small sets
     * pair with the plain, driving_distraction and polite drawables respectively.
     */
    public int getDestinationAheadExtraLarge() {
        return turnAheadExtraLarge;
    }

    public int getDestinationOnLeftExtraLarge() {
        return turnOnLeftExtraLarge;
    }

    public int getDestinationOnRightExtraLarge() {
        return turnOnRightExtraLarge;
    }

    public int getDestinationAheadMedium() {
        return turnAheadMedium;
    }

    public int getDestinationOnLeftMedium() {
        return turnOnLeftMedium;
    }

    public int getDestinationOnRightMedium() {
        return turnOnRightMedium;
    }

    public int getDestinationAheadSmall() {
        return turnAheadSmall;
    }

    public int getDestinationOnLeftSmall() {
        return turnOnLeftSmall;
    }

    public int getDestinationOnRightSmall() {
        return turnOnRightSmall;
    }
}
