/*
 * Supplies favorites-list colors for whichever vendor hook RMResourceManager's constructor calls.
 * The background is hex text while the other colors are ARGB ints, and noFavoritesTextColor is
 * identical on both branches.
 */
package com.fenvovel.lahaina.resourcesmanagers.reduce;

public class RMFavoritesResourceManager extends RMResourceManager
{
    /**
     * Keep these fields without initializers: the hooks run inside super(), and an initializer
     * would run afterwards and overwrite the hook's value.
     */
    private String backgroundColor;
    
    private int nameTextColor;
    
    private int addressTextColor;
    
    private int noFavoritesTextColor;
    
    private int backgroundDivColor;

    public RMFavoritesResourceManager()
    {
        super();
    }

    @Override
    public void setLexusConfig()
    {
        backgroundColor = "0xFF000000";
        nameTextColor = 0xffffffff;
        addressTextColor = 0xffd1d1d1;
        noFavoritesTextColor = 0xffd1d1d1;
        backgroundDivColor = 0xff4b4e58;
    }

    @Override
    public void setToyotaConfig()
    {
        backgroundColor = "0xff282a30";
        nameTextColor = 0xff849db6;
        addressTextColor = 0xffffffff;
        noFavoritesTextColor = 0xffd1d1d1;
        backgroundDivColor = 0xff4a4d58;
    }

    public String getBackgroundColor()
    {
        return backgroundColor;
    }

    public int getNameTextColor()
    {
        return nameTextColor;
    }

    public int getAddressTextColor()
    {
        return addressTextColor;
    }

    public int getNoFavoritesTextColor()
    {
        return noFavoritesTextColor;
    }

    public int getBackgroundDivColor()
    {
        return backgroundDivColor;
    }
}
