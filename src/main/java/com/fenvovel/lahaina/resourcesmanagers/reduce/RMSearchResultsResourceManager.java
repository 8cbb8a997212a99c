/*
 * Holds three colours for search result rows: name text, address text and a divider background.
 * Each of the two config overrides sets all three together, and plain getters read them back.
 */
package com.fenvovel.lahaina.resourcesmanagers.reduce;

public class RMSearchResultsResourceManager extends RMResourceManager
{
    /**
     * All three stay 0 until a config method has run, and a later call to the other method
     * overwrites every one of them.
     */
    private int nameTextColor,addressTextColor,backgroundDivColor;
    
    @Override
    public void setToyotaConfig()
    {
        nameTextColor = 0xFFA5D4FF;
        addressTextColor = 0xFFFFFFFF;
        backgroundDivColor = 0xFF4A4D58;        
    }

    @Override
    public void setLexusConfig() 
    {
        nameTextColor = 0xFFFFFFFF;
        addressTextColor = 0xFFD1D1D1;
        backgroundDivColor = 0xFF4B4E58;
    }
    
    public int getNameTextColor()
    {
    	return nameTextColor;
    }
    
    public int getAddressTextColor()
    {
    	return addressTextColor;
    }
    
    public int getBackgroundDivColor()
    {
    	return backgroundDivColor;
    }

}
