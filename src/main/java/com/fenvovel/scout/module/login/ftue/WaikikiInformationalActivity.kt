/*
 * An informational screen for Waikiki users whose background depends on the car's brand. Its
 * continue handler starts an anonymous login, asks the dashboard to start guidance, opens the
 * dashboard and closes itself. It needs no model or actions.
 */
package com.fenvovel.scout.module.login.ftue

import android.app.Activity
import android.os.Bundle
import android.view.View
import com.fenvovel.app.android.scout4cars.R
import com.fenvovel.lahaina.LahainaUtils
import com.fenvovel.scout.module.BaseFragmentActivity
import com.fenvovel.scout.module.BaseModel
import com.fenvovel.scout.module.dashboard.DashboardActivity

/**
 * An informational screen for Waikiki users.
 */
class WaikikiInformationalActivity : BaseFragmentActivity() {
    override fun createModel(): BaseModel? {
        return null
    }

    override fun onPreExecute(action: String): Boolean {
        return false
    }

    override fun onPostExecuteSuccessful(action: String) {

    }

    override fun onClickDelegate(view: View) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(2131492898)
        // Lexus is checked first. If neither brand matches, the layout's own background stays.
        if (LahainaUtils.isUserDrivingALexusCar()) {
            findViewById<View>(R.id.root_layout).setBackgroundResource(2131230922)
        } else if (LahainaUtils.isUserDrivingAToyotaCar()) {
            findViewById<View>(R.id.root_layout).setBackgroundResource(2131230923)
        }
    }

    /**
     * The guidance flag is set before DashboardActivity.execute is called. finish() keeps Back
     * from returning here.
     */
    fun onContinue(v: View) {
        FtueActivity.loginAnonymous(true)
        DashboardActivity.shouldStartGuidanceActivity = true
        DashboardActivity.execute(this)
        finish()
    }

    companion object {
        /**
         * Launches this screen through the shared base intent, and always returns true.
         */
        fun execute(ownerActivity: Activity): Boolean {
            ownerActivity.startActivity(
                    BaseFragmentActivity.getBaseIntent(ownerActivity, WaikikiInformationalActivity::class.java)
            )
            return true
        }
    }
}
