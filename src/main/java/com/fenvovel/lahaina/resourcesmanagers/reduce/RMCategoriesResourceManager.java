/*
 * Adds nothing: both vendor hooks are empty, so instances carry only RMResourceManager's shared
 * values.
 */
package com.fenvovel.lahaina.resourcesmanagers.reduce;

public class RMCategoriesResourceManager extends RMResourceManager
{
    public RMCategoriesResourceManager()
    {
        super();
    }
    
    @Override
    public void setToyotaConfig()
    {
      
    }

    @Override
    public void setLexusConfig()
    {
    
    }

}
