/*
 * Holds the enabled and disabled text colours of a clear-all control and a divider colour for
 * settings. Each of the two config overrides sets all three as one set, and getters expose them.
 */
package com.fenvovel.lahaina.resourcesmanagers.reduce;

public class RMSettingsResourceManager extends RMResourceManager
{
    /**
     * Getter names do not match field names here: getClearAllTextEnabledTextColor returns
     * clearAllEnabledTextColor, and getClearAllTextDisabledColor returns
     * clearAllDisabledTextColor.
     */
    private int clearAllEnabledTextColor, clearAllDisabledTextColor, bgDividerColor;
    
    @Override
    public void setLexusConfig()
    {
        clearAllEnabledTextColor = 0xFF3EA4FB;
        clearAllDisabledTextColor = 0xFF3B3B3B;
        bgDividerColor = 0xFF4A4D58;
        
    }
    
    @Override
    public void setToyotaConfig()
    {
        clearAllEnabledTextColor = 0xFFA5D4FF;
        clearAllDisabledTextColor = 0xFF434C54;
        bgDividerColor = 0xFF282830;
        
    }
    
    public int getClearAllTextEnabledTextColor()
    {
        return clearAllEnabledTextColor;
    }
    
    public int getClearAllTextDisabledColor()
    {
        return clearAllDisabledTextColor;
    }
    
    public int getBgDividerColor()
    {
        return bgDividerColor;
    }
    

}
