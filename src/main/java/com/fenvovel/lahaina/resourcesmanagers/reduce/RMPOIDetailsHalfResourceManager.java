/*
 * Supplies day and night backgrounds. super(true) also gives it the POI variant of the placeholder
 * path. Day and night differ only in setToyotaConfig.
 */
package com.fenvovel.lahaina.resourcesmanagers.reduce;

public class RMPOIDetailsHalfResourceManager extends RMResourceManager
{
    private int nightBackgroundColor;
    
    private int dayBackgroundColor;
    
    public RMPOIDetailsHalfResourceManager()
    {
        super(true);
    }
    
    @Override
    public void setToyotaConfig()
    {
        nightBackgroundColor = 0xff33333d;
        dayBackgroundColor = 0xff177f2b;
    }

    @Override
    public void setLexusConfig()
    {
        nightBackgroundColor = 0xff405563;
        dayBackgroundColor = 0xff405563;
    }

    public int getNightBackgroundColor()
    {
        return nightBackgroundColor;
    }

    public int getDayBackgroundColor()
    {
        return dayBackgroundColor;
    }

}
