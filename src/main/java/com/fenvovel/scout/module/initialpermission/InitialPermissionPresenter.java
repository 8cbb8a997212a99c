/*
 * Handles the lifecycle steps, back presses and button clicks that InitialPermissionFragment
 * forwards to it.
 */
package com.fenvovel.scout.module.initialpermission;

public interface InitialPermissionPresenter {
    void onCreate();

    void onViewCreated();

    void onResume();

    void onDestroyView();

    boolean onBackPressed();

    void handleEnableAccessButtonClick();

    void handleSkipButtonClick();

    void handleLocationSettingsChangeResponse();
}
