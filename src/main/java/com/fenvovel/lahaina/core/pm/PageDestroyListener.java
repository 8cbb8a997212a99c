package com.fenvovel.lahaina.core.pm;

/**
 * Simple listener notified when page is being destroyed.
 */
public interface PageDestroyListener {
    /**
     * PageModelObject implements this, so model objects receive this callback.
     */
    void onDestroy();
}
