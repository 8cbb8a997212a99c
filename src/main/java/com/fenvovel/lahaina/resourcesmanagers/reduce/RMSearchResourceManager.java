/*
 * Stores one search title text colour, which each of the two overridden config methods sets and
 * getTitleTextColor returns.
 */
package com.fenvovel.lahaina.resourcesmanagers.reduce;

public class RMSearchResourceManager extends RMResourceManager
{
    private int titleTextColor;
    
    @Override
    public void setToyotaConfig()
    {
        titleTextColor = 0xFF9EA6BA;        
    }

    @Override
    public void setLexusConfig()
    {
        titleTextColor = 0xFFFFFFFF;        
    }

    public int getTitleTextColor()
    {
        return titleTextColor;
    }
}
