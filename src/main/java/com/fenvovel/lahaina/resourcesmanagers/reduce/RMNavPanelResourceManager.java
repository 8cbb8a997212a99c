/*
 * Holds the navigation panel's colors, stats separator and arrival map width for one vendor,
 * filled by the hook that RMResourceManager's constructor calls. Both hooks assign every field, so
 * none keeps its zero or null default after construction. Colors are ARGB ints, each with alpha
 * 0xff.
 */
package com.fenvovel.lahaina.resourcesmanagers.reduce;

public class RMNavPanelResourceManager extends RMResourceManager
{
    /**
     * No field here may have an initializer: the hooks run during super(), and an initializer
     * would run later and replace the hook's value.
     */
    private int navTurnBackgroundColor;

    private int navTightTurnBackgroundColor;

    private int navHeaderBackgroundColor;

    private int navFooterBackgroundColor;

    private int navTurnListBackgroundColor;

    private int navTurnListRoadColor;

    private int navTrafficOrangeColor;

    private int navTrafficRedColor;

    private int navTrafficGreyColor;

    private int navTurnListDividerColor;

    private String navStatsSeparator;
    
    private int tripDetailsStreetTextColor;
    
    private int tripDetailsBackgroundColor;
    
    private int arrivalEntityNameColor;
    
    private int arrivalEntityAddressTextColor;
    
    private int navTurnDisabledBackgroundColor;
    
    private int navTightTurnDisabledBackgroundColor;

    private int navHeaderDisabledBackgroundColor;
    
    private int alertBackgroundColor;
    
    private int arrivalMapImageWidth;

    public RMNavPanelResourceManager()
    {
        super();
    }

    @Override
    public void setToyotaConfig()
    {
        // Turn, tight-turn and header backgrounds each have a disabled variant. The disabled trio
        // 0xff969696, 0xffaaaaaa and 0xff888888, and alertBackgroundColor, are identical in both
        // hooks.
        navTurnBackgroundColor = 0xff707070;
        navTightTurnBackgroundColor = 0xff808080;
        navHeaderBackgroundColor = 0xff5f5d5d;
        navTurnDisabledBackgroundColor = 0xff969696;
        navTightTurnDisabledBackgroundColor = 0xffaaaaaa;
        navHeaderDisabledBackgroundColor = 0xff888888;
        navFooterBackgroundColor = 0xff282a30;
        // Same value as screenBackgroundColor from setToyotaCommonResources.
        navTurnListBackgroundColor = 0xff282830;
        navTurnListRoadColor = 0xffbdc6de;
        navTurnListDividerColor = 0xff4a4d58;
        navTrafficGreyColor = 0xff4e4e4e;
        navTrafficOrangeColor = 0xffff9000;
        navTrafficRedColor = 0xffea3700;
        // Comma with one trailing space; setLexusConfig uses a U+2022 bullet with a space on each
        // side.
        navStatsSeparator = ", ";
        tripDetailsStreetTextColor = 0xffffffff;
        // Matches navFooterBackgroundColor on this branch.
        tripDetailsBackgroundColor = 0xff282a30;
        arrivalEntityNameColor = 0xffa9a9a9;
        arrivalEntityAddressTextColor = 0xffffffff;
        alertBackgroundColor = 0xff835a79;
        // No unit is stated here; the value is 480 here and 400 in setLexusConfig.
        arrivalMapImageWidth = 480;
    }

    @Override
    public void setLexusConfig()
    {
        navTurnBackgroundColor = 0xff112430;
        navTightTurnBackgroundColor = 0xff5f7583;
        navHeaderBackgroundColor = 0xff405563;
        navTurnDisabledBackgroundColor = 0xff969696;
        navTightTurnDisabledBackgroundColor = 0xffaaaaaa;
        navHeaderDisabledBackgroundColor = 0xff888888;
        // On this branch the footer equals the header color, and tripDetailsBackgroundColor equals
        // navTurnBackgroundColor.
        navFooterBackgroundColor = 0xff405563;
        // Same value as screenBackgroundColor from setLexusCommonResources.
        navTurnListBackgroundColor = 0xff000000;
        navTurnListRoadColor = 0xffffffff;
        navTurnListDividerColor = 0xff4b4e58;
        navTrafficGreyColor = 0xff292929;
        navTrafficOrangeColor = 0xffff9227;
        navTrafficRedColor = 0xffc10000;
        navStatsSeparator = " \u2022 ";
        tripDetailsStreetTextColor = 0xffadadad;
        tripDetailsBackgroundColor = 0xff112430;
        arrivalEntityNameColor = 0xffffffff;
        arrivalEntityAddressTextColor = 0xffc8c8c8;
        alertBackgroundColor = 0xff835a79;
        arrivalMapImageWidth = 400;
    }

    public int getNavTurnBackgroundColor()
    {
        return navTurnBackgroundColor;
    }

    public int getNavTightTurnBackgroundColor()
    {
        return navTightTurnBackgroundColor;
    }

    public int getNavHeaderBackgroundColor()
    {
        return navHeaderBackgroundColor;
    }

    public int getNavFooterBackgroundColor()
    {
        return navFooterBackgroundColor;
    }

    public int getNavTurnListBackgroundColor()
    {
        return navTurnListBackgroundColor;
    }

    public int getNavTurnListRoadColor()
    {
        return navTurnListRoadColor;
    }

    public int getNavTrafficOrangeColor()
    {
        return navTrafficOrangeColor;
    }

    public int getNavTrafficRedColor()
    {
        return navTrafficRedColor;
    }

    public int getNavTrafficGreyColor()
    {
        return navTrafficGreyColor;
    }

    public int getNavTurnListDividerColor()
    {
        return navTurnListDividerColor;
    }

    /**
     * Returns text, not a color; this is the only String field in the class.
     */
    public String getNavStatsSeparator()
    {
        return navStatsSeparator;
    }

    public int getTripDetailsStreetTextColor()
    {
        return tripDetailsStreetTextColor;
    }

    public int getTripDetailsBackgroundColor()
    {
        return tripDetailsBackgroundColor;
    }

    public int getArrivalEntityNameColor()
    {
        return arrivalEntityNameColor;
    }

    public int getArrivalEntityAddressTextColor()
    {
        return arrivalEntityAddressTextColor;
    }

    public int getNavTurnDisabledBackgroundColor()
    {
        return navTurnDisabledBackgroundColor;
    }

    public int getNavTightTurnDisabledBackgroundColor()
    {
        return navTightTurnDisabledBackgroundColor;
    }

    public int getNavHeaderDisabledBackgroundColor()
    {
        return navHeaderDisabledBackgroundColor;
    }

    public int getAlertBackgroundColor()
    {
        return alertBackgroundColor;
    }

    /**
     * The only int here that is not a color.
     */
    public int getArrivalMapImageWidth()
    {
        return arrivalMapImageWidth;
    }
}
