package com.fenvovel.scout.module.login.onboardexperience

import android.app.Activity
import com.fenvovel.scout.module.dashboard.DashboardActivity
import com.fenvovel.scout.module.login.ftue.FtueActivity
import com.fenvovel.scout.module.login.ftue.WaikikiInformationalActivity
import com.fenvovel.scout.module.screenlock.SPIScreenLockGuidanceUtil

/**
 * Starts the onboarding flow for the current head unit type.
 * Waikiki HU: WaikikiInformationalActivity
 * Otherwise: anonymous login, then DashboardActivity with guidance activity pending
 */
object OnboardExperienceActivityFactory {
    /**
     * Returns whatever the chosen activity's execute returns; the anonymous login and guidance
     * flag apply only to head units that are not Waikiki.
     */
    fun execute(ownerActivity: Activity): Boolean {
        if (SPIScreenLockGuidanceUtil.isWaikikiHU()) {
            return WaikikiInformationalActivity.execute(ownerActivity)
        } else {
            FtueActivity.loginAnonymous(true)
            // Set before DashboardActivity.execute so the flag is already in place when the
            // dashboard is launched.
            DashboardActivity.shouldStartGuidanceActivity = true
            return DashboardActivity.execute(ownerActivity)
        }
    }
}
