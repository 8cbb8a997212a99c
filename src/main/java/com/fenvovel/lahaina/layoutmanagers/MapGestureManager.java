/*
 * Decides once, at construction, whether map clicks are enabled: true when HeadUnitStatusModel
 * reports the matching vendor string, false for any other.
 */
package com.fenvovel.lahaina.layoutmanagers;

import com.fenvovel.lahaina.model.HeadUnitStatusModel;

public class MapGestureManager {

    /**
     * Starts false; the constructor always reassigns it.
     */
    private boolean mapClickEnabled = false;

    public MapGestureManager() {
        if( HeadUnitStatusModel.getInstance().getInfo().getVendor().equals("lexus-lahaina"))
        {
            setLexusConfig();
        }
        else {
            setToyotaConfig();
        }
    }

    private void setLexusConfig()
    {
        mapClickEnabled = true;
    }

    private void setToyotaConfig()
    {
        mapClickEnabled = false;
    }

    public boolean isMapClickEnabled()
    {
        return mapClickEnabled;
    }
}
