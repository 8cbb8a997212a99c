/*
 * Callback interface whose implementers receive two no-argument notifications, transitionCompleted
 * and exitStage.
 */
package com.fenvovel.lahaina;

public interface TransitionListener {
    void transitionCompleted();

    void exitStage();
}
