/*
 * Holds POI details values for one vendor, set by the hook that RMResourceManager's constructor
 * calls. leftBackgroundColor is an ARGB int, while the address and no-routes colors are hex text
 * strings.
 */
package com.fenvovel.lahaina.resourcesmanagers.reduce;

public class RMPOIDetailsResourceManager extends RMResourceManager
{
    private int leftBackgroundColor;
    
    private String secondLineAddressColor;
    
    private String noRoutesColor;
    
    /**
     * No unit is stated here; the value is 0 in setToyotaConfig and 10 in setLexusConfig.
     */
    private int rightMapHolderPadding;
    
    public RMPOIDetailsResourceManager()
    {
        super();
    }

    @Override
    public void setToyotaConfig()
    {
        leftBackgroundColor = 0xff282a30;
        noRoutesColor = "0xFF5C6270";
        secondLineAddressColor = "0xFFFFFFFF";
        rightMapHolderPadding = 0;
    }

    @Override
    public void setLexusConfig()
    {
        leftBackgroundColor = 0xff000000;
        noRoutesColor = "0xFFFFFFFF";
        secondLineAddressColor = "0xFFACACAC";
        rightMapHolderPadding = 10;
    }

    public int getLeftBackgroundColor()
    {
        return leftBackgroundColor;
    }

    public String getSecondLineAddressColor()
    {
        return secondLineAddressColor;
    }

    public String getNoRoutesColor()
    {
        return noRoutesColor;
    }
    
    public int getRightMapHolderPadding()
    {
        return rightMapHolderPadding;
    }

}
