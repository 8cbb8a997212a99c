package com.fenvovel.lahaina.core;

import com.fenvovel.lahaina.core.pm.PageModelObject;

/**
 * Base class for a "screen" page object.
 */
public abstract class Screen extends PageModelObject {

    /**
     * Empty default, so subclasses override only when they have something to release.
     */
    @Override
    public void onDestroy() {
    }

}
