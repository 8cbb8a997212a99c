/*
 * Base for navigation resource jobs. run lets the subclass do its blocking fetch in
 * requestDelegate, then hands the finished job to the registered callback unless the cancel flag
 * is set.
 */
package com.fenvovel.scout.module.nav.navguidance.resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractNavResourceJob implements Runnable {

    private static Logger logger = LoggerFactory.getLogger("SCOUT/NAV");

    public void setCallback(AbstractNavResourceJobCallback callback) {
        this.callback = callback;
    }

    private AbstractNavResourceJobCallback callback;
    private boolean isCancelled;

    protected abstract void requestDelegate();

    @Override
    public final void run() {
        logger.trace("JW AbstractNavResourceJob run {} {}", isCancelled, callback);
        requestDelegate();
        if (isCancelled) {
            return;
        }
        if (callback != null) {
            callback.updateNavResource(this);
        }
    }

    public interface AbstractNavResourceJobCallback {
        public void updateNavResource(AbstractNavResourceJob resource);
    }
}
