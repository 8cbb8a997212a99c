/*
 * Decides whether the first-time-use half screen needs a background click listener, fixed at
 * construction. The flag is false when the head unit vendor is exactly "lexus-lahaina" and true
 * for any other vendor.
 */
package com.fenvovel.lahaina.layoutmanagers.halflayoutmanagers;

import com.fenvovel.lahaina.model.HeadUnitStatusModel;

public class FTUEHalfLayoutManager {

    private boolean needBackgroundClickListener = true;

    public FTUEHalfLayoutManager() {
        if (HeadUnitStatusModel.getInstance().getInfo().getVendor().equals("lexus-lahaina")) {
            setLexusConfig();
        } else {
            setToyotaConfig();
        }
    }

    private void setLexusConfig() {
        this.needBackgroundClickListener = false;
    }

    private void setToyotaConfig() {
        this.needBackgroundClickListener = true;
    }

    public boolean isNeedBackgroundClickListener() {
        return needBackgroundClickListener;
    }

}
