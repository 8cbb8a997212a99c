/*
 * Adds trip-details colors and button values to the navigation resource set, chosen by the same
 * vendor check as the parent. The parent constructor fills the shared fields first. This
 * constructor then checks the vendor again and runs its own config, which also replaces the
 * parent's middle-panel day and night values through the parent's setters. The parent's vendor
 * methods are not overridden here, so for an unchanged vendor value both checks take matching
 * branches.
 */
package com.fenvovel.lahaina.resourcesmanagers.navigation;

import com.fenvovel.core.app.TnApplication;
import com.fenvovel.lahaina.model.HeadUnitStatusModel;

public class TripDetailsResourceManager extends NavigationResourceManager
{
    /**
     * Resolved once at class initialization from the application's resources, so
     * TnApplication.application must be set before this class loads.
     */
    private static final int LEXUS_TRIPDETAILS_ADDRESS_TEXT_COLOR = TnApplication.application.getResources()
            .getColor(2131099871);

    private static final int LEXUS_TRIPDETAILS_CALL_DELETE_TEXT_COLOR = TnApplication.application.getResources()
            .getColor(2131099932);

    private static final int LEXUS_TRIPDETAILS_CALL_DISABLED_TEXT_COLOR = TnApplication.application.getResources()
            .getColor(2131099933);

    private static final int LEXUS_TRIPDETAILS_LIST_DIVIDER_COLOR = TnApplication.application.getResources()
            .getColor(2131099934);

    /**
     * Same resource ID as the parent's LEXUS_BUTTONS_TEXT_COLOR, so on that branch item text
     * matches the nav button text.
     */
    private static final int LEXUS_TRIPDETAILS_ITEM_TEXT_COLOR = TnApplication.application.getResources()
            .getColor(2131099940);

    private static final int TOYOTA_TRIPDETAILS_CALL_DELETE_TEXT_COLOR = TnApplication.application.getResources()
            .getColor(2131099848);

    private static final int TOYOTA_TRIPDETAILS_CALL_DISABLED_TEXT_COLOR = TnApplication.application.getResources()
            .getColor(2131099867);

    private static final int TOYOTA_TRIPDETAILS_LIST_DIVIDER_COLOR = TnApplication.application.getResources()
            .getColor(2131099875);

    /**
     * This and the address constant below read the same ID as the parent's Toyota button text, so
     * all three resolve to one color.
     */
    private static final int TOYOTA_TRIPDETAILS_ITEM_TEXT_COLOR = TnApplication.application.getResources()
            .getColor(2131099847);

    private static final int TOYOTA_TRIPDETAILS_ADDRESS_TEXT_COLOR = TnApplication.application.getResources()
            .getColor(2131099847);

    private int tripDetailsItemButtonTextColor;

    private int tripDetailsListDividerColor;

    private int tripDetailsCallButtonResource;

    private int tripDetailsCallButtonResourceDisabled;

    private int tripDetailsDeleteButtonResource;

    private int tripDetailsCallDisabledTextColor;
    
    private int tripDetailsItemTextColor;
    
    private int tripDetailsAddressTextColor;

    public TripDetailsResourceManager()
    {
        // super() has already run the parent's vendor method, so the config below runs last and
        // its setter calls win over the parent's middle-panel values.
        super();
        if (HeadUnitStatusModel.getInstance().getInfo().getVendor().equals("lexus-lahaina"))
        {
            setLexusConfig();
        }
        else
        {
            setToyotaConfig();
        }
    }

    private void setToyotaConfig()
    {
        // Worked example: setToyotaResources left day 2131099891 and night 2131099893; these calls
        // replace them with 2131232426 and 2131099894.
        setNavMiddlePanelDayResource(2131232426);
        setNavMiddlePanelNightResource(2131099894);
        tripDetailsItemTextColor = TOYOTA_TRIPDETAILS_ITEM_TEXT_COLOR;
        tripDetailsAddressTextColor = TOYOTA_TRIPDETAILS_ADDRESS_TEXT_COLOR;
        // One text color serves both the call and delete buttons; only the disabled call state has
        // a separate color.
        tripDetailsItemButtonTextColor = TOYOTA_TRIPDETAILS_CALL_DELETE_TEXT_COLOR;
        tripDetailsListDividerColor = TOYOTA_TRIPDETAILS_LIST_DIVIDER_COLOR;
        tripDetailsCallButtonResource = 2131231671;
        tripDetailsCallButtonResourceDisabled = 2131231672;
        tripDetailsDeleteButtonResource = 2131231678;
        tripDetailsCallDisabledTextColor = TOYOTA_TRIPDETAILS_CALL_DISABLED_TEXT_COLOR;
    }

    private void setLexusConfig()
    {
        // Both values equal what setLexusResources already assigned, so on this branch the middle
        // panel stays the same.
        setNavMiddlePanelDayResource(2131231215);
        setNavMiddlePanelNightResource(2131231215);
        tripDetailsItemTextColor = LEXUS_TRIPDETAILS_ITEM_TEXT_COLOR;
        tripDetailsAddressTextColor = LEXUS_TRIPDETAILS_ADDRESS_TEXT_COLOR;
        tripDetailsItemButtonTextColor = LEXUS_TRIPDETAILS_CALL_DELETE_TEXT_COLOR;
        tripDetailsListDividerColor = LEXUS_TRIPDETAILS_LIST_DIVIDER_COLOR;
        // The call button has separate enabled and disabled values; the delete button has only
        // one.
        tripDetailsCallButtonResource = 2131231674;
        tripDetailsCallButtonResourceDisabled = 2131231673;
        tripDetailsDeleteButtonResource = 2131231680;
        tripDetailsCallDisabledTextColor = LEXUS_TRIPDETAILS_CALL_DISABLED_TEXT_COLOR;
    }

    public int getTripDetailsItemButtonTextColor()
    {
        return tripDetailsItemButtonTextColor;
    }

    public int getTripDetailsListDividerColor()
    {
        return tripDetailsListDividerColor;
    }

    public int getTripDetailsCallButtonResource()
    {
        return tripDetailsCallButtonResource;
    }

    public int getTripDetailsDeleteButtonResource()
    {
        return tripDetailsDeleteButtonResource;
    }

    public int getTripDetailsCallDisabledTextColor()
    {
        return tripDetailsCallDisabledTextColor;
    }

    public int getTripDetailsCallButtonResourceDisabled()
    {
        return tripDetailsCallButtonResourceDisabled;
    }

    public int getTripDetailsItemTextColor()
    {
        return tripDetailsItemTextColor;
    }

    public int getTripDetailsAddressTextColor()
    {
        return tripDetailsAddressTextColor;
    }
}
