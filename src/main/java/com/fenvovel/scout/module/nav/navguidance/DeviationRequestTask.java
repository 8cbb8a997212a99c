/*
 * Timer task that, when fired, passes its stored job to the processor, which forwards it to the
 * guidance delegate.
 */
package com.fenvovel.scout.module.nav.navguidance;

import com.fenvovel.scout.module.nav.navguidance.resource.AbstractNavResourceJob;

import java.util.TimerTask;

class DeviationRequestTask extends TimerTask {

    /**
     * request job.
     */
    AbstractNavResourceJob job;
    /**
     * Set both fields before the task runs, or run throws NullPointerException on a null
     * processor.
     */
    DeviationProcessor processor;

    @Override
    public void run() {
        processor.sendDeviationRequest(job);
    }
}
