/*
 * Declares one callback, onWelcomeFlowCompleted, for listeners awaiting welcome-flow completion.
 */
package com.fenvovel.lahaina;

public interface WelcomeFlowListener {
    void onWelcomeFlowCompleted();
}
