/*
 * Adds a recenter background size to the map click flag it inherits, and both depend on the
 * vendor. Construction runs MapGestureManager's constructor first, which reads the vendor once.
 * This class's field initializers run next, then its own constructor, which reads the vendor again
 * and chooses a size pair.
 */
package com.fenvovel.lahaina.layoutmanagers;

import com.fenvovel.core.app.TnApplication;
import com.fenvovel.lahaina.model.HeadUnitStatusModel;

public class MapRecenterLayoutManager extends MapGestureManager {
    // Lexus related layout params
    private static final int LEXUS_MAP_RECENTER_BACKGROUND_WIDTH = TnApplication.application.getResources().getDimensionPixelSize(2131165833);
    private static final int LEXUS_MAP_RECENTER_BACKGROUND_HEIGHT = TnApplication.application.getResources().getDimensionPixelSize(2131165831);

    // Toyota related layout params
    private static final int TOYOTA_MAP_RECENTER_BACKGROUND_WIDTH = TnApplication.application.getResources().getDimensionPixelSize(2131165834);
    private static final int TOYOTA_MAP_RECENTER_BACKGROUND_HEIGHT = TnApplication.application.getResources().getDimensionPixelSize(2131165832);

    /**
     * These initializers run after the superclass constructor and before this constructor's body,
     * which then overwrites them.
     */
    private int recenterBackgroundWidth = TOYOTA_MAP_RECENTER_BACKGROUND_WIDTH;
    private int recenterBackgroundHeight = TOYOTA_MAP_RECENTER_BACKGROUND_HEIGHT;

    public MapRecenterLayoutManager() {
        if( HeadUnitStatusModel.getInstance().getInfo().getVendor().equals("lexus-lahaina"))
        {
            setLexusDim();
        }
        else {
            setToyotaDim();
        }
    }

    /**
     * This is protected and called from the constructor, so an override in a further subclass
     * would run before that subclass's own field initializers.
     */
    protected void setToyotaDim()
    {
        recenterBackgroundWidth = TOYOTA_MAP_RECENTER_BACKGROUND_WIDTH;
        recenterBackgroundHeight = TOYOTA_MAP_RECENTER_BACKGROUND_HEIGHT;
    }

    protected void setLexusDim()
    {
        recenterBackgroundWidth = LEXUS_MAP_RECENTER_BACKGROUND_WIDTH;
        recenterBackgroundHeight = LEXUS_MAP_RECENTER_BACKGROUND_HEIGHT;
    }

    public int getRecenterBackgroundWidth() {
        return recenterBackgroundWidth;
    }

    public int getRecenterBackgroundHeight() {
        return recenterBackgroundHeight;
    }
}
