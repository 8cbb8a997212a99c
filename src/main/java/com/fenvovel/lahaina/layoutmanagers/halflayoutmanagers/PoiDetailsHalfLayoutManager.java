/*
 * Sets two click behaviours for the point-of-interest details half screen from the head unit
 * vendor. The exact vendor "lexus-lahaina" turns off both the top box click listener and the map
 * half's clickability; any other vendor leaves both on. The two flags always change together and
 * stay fixed after the constructor.
 */
package com.fenvovel.lahaina.layoutmanagers.halflayoutmanagers;

import com.fenvovel.lahaina.model.HeadUnitStatusModel;

public class PoiDetailsHalfLayoutManager {

    private boolean topBoxClickListenerEnabled = true;
    private boolean mapHalfScreenClickable = true;

    public PoiDetailsHalfLayoutManager() {
        if (HeadUnitStatusModel.getInstance().getInfo().getVendor().equals("lexus-lahaina")) {
            setLexusConfig();
        } else {
            setToyotaConfig();
        }
    }

    private void setToyotaConfig() {
        this.topBoxClickListenerEnabled = true;
        this.mapHalfScreenClickable = true;
    }

    private void setLexusConfig() {
        this.topBoxClickListenerEnabled = false;
        this.mapHalfScreenClickable = false;
    }

    public boolean isTopBoxClickListenerEnabled() {
        return topBoxClickListenerEnabled;
    }

    public boolean isMapHalfScreenClickable() {
        return mapHalfScreenClickable;
    }

}
