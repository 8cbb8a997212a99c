/*
 * Waits for the car's head unit to connect, showing a tinted spinner, then routes the user to
 * onboarding, the companion connection screen or the failure screen. Each onResume registers a
 * local receiver for "HUConnectionStatusChanged" and, if the head unit is not yet connected, posts
 * a timer. The first wait is 20 seconds. After the companion screen has been started, the wait is
 * 2 seconds. Whichever comes first, the broadcast or the timer, calls checkHuAppConnectionStatus,
 * which cancels any pending timer and then either finishes into onboarding or falls back to the
 * Bluetooth checks. onPause undoes both the receiver and the timer, so nothing fires while the
 * screen is hidden.
 */
package com.fenvovel.scout.module.login

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.widget.ProgressBar
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.fenvovel.app.android.scout4cars.R
import com.fenvovel.core.app.TnApplication
import com.fenvovel.lahaina.HUBluetoothConnectionHelper
import com.fenvovel.lahaina.LahainaUtils
import com.fenvovel.scout.module.BaseFragmentActivity
import com.fenvovel.scout.module.BaseModel
import com.fenvovel.scout.module.HuBluetoothAwareActivity
import com.fenvovel.scout.module.login.ftue.CompanionConnectionActivity
import com.fenvovel.scout.module.login.ftue.ConnectionFailedActivity
import com.fenvovel.scout.module.login.onboardexperience.OnboardExperienceActivityFactory
import com.fenvovel.scout.module.screenlock.SPIScreenLockGuidanceUtil
import java.util.concurrent.TimeUnit
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class CarConnectActivity : HuBluetoothAwareActivity() {
    /**
     * No model and no pre- or post-execute work: this screen is driven only by timers, broadcasts
     * and activity results.
     */
    override fun createModel(): BaseModel? {
        return null
    }

    override fun onPreExecute(action: String): Boolean {
        return false
    }

    override fun onPostExecuteSuccessful(action: String) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        setContentView(2131492916)
        val progressBar = findViewById<ProgressBar>(R.id.progressBar)
        // SRC_IN recolours only the spinner's drawn pixels with the colour resource, leaving its
        // transparent areas untouched.
        progressBar.indeterminateDrawable.setColorFilter(TnApplication.application.resources.getColor(2131099842), PorterDuff.Mode.SRC_IN)
    }

    override fun onResume() {
        super.onResume()

        // This registration is paired with the unregistration in onPause, so each resume registers
        // the receiver exactly once.
        LocalBroadcastManager.getInstance(this).registerReceiver(huConnectionStatusChangedReceiver,
                IntentFilter("HUConnectionStatusChanged"))
        // If the head unit is already connected, no timer is posted and navigation happens at
        // once.
        if (!LahainaUtils.isHUConnected()) {
            // connectionTimeoutReached turns true only after the companion screen has been
            // launched. Returning from that screen therefore rechecks after 2 seconds rather than
            // 20.
            if (!connectionTimeoutReached) {
                timeoutHandler.postDelayed(timeoutRunnable, CONNECTING_TIMEOUT)
            } else {
                logger.debug("{} onResume ---> start timer for 2 seconds", "CarConnectActivity")
                timeoutHandler.postDelayed(timeoutRunnable, COMPANION_APP_TIMEOUT)
            }
        } else {
            onHuConnected()
        }
    }

    /**
     * A Bluetooth link to the head unit only starts a disconnect listener here. No Bluetooth link
     * goes straight to the failure screen.
     */
    override fun checkBluetoothConnection() {
        if (HUBluetoothConnectionHelper.isHuConnectedViaBt) {
            startListeningForDeviceDisconnected()
        } else {
            handleNOBluetoothConnectionToHU()
        }
    }

    override fun handleBluetoothConnectionToHUDetected() {
        handleConnectionToHUViaBluetoothDetected()
    }

    override fun handleBluetoothDisconnectionFromHU() {
        handleNOBluetoothConnectionToHU()
    }

    override fun onPause() {
        super.onPause()
        timeoutHandler.removeCallbacks(timeoutRunnable)

        LocalBroadcastManager.getInstance(this).unregisterReceiver(huConnectionStatusChangedReceiver)
    }

    /**
     * Registers with the application-wide LocalBroadcastManager rather than this activity,
     * listening only for "HU_BT_DEVICE_DISCONNECTED".
     */
    private fun startListeningForDeviceDisconnected() {
        logger.debug("{} startListeningForDeviceDisconnected", "CarConnectActivity")
        val filter = IntentFilter()
        filter.addAction("HU_BT_DEVICE_DISCONNECTED")

        LocalBroadcastManager.getInstance(TnApplication.application).registerReceiver(
                huConnectionStatusBroadcastReceiver, filter
        )
    }

    private fun handleNOBluetoothConnectionToHU() {
        logger.debug("{} handleNOBluetoothConnectionToHU", "CarConnectActivity")
        // This activity is not finished, so it stays beneath the failure screen on the back stack.
        startActivity(Intent(this, ConnectionFailedActivity::class.java))
    }

    private fun checkHuAppConnectionStatus() {
        logger.debug("{} checkHuAppConnectionStatus", "CarConnectActivity")
        // Cancelling first means a check triggered by a broadcast also stops the pending timer
        // from running the same check again later.
        timeoutHandler.removeCallbacks(timeoutRunnable)
        if (LahainaUtils.isHUConnected()) {
            onHuConnected()
        } else {
            onHuNotConnected()
        }
    }

    private fun onHuConnected() {
        logger.debug("{} Hu Connected", "CarConnectActivity")
        // finish() after launching onboarding keeps Back from returning to this waiting screen.
        OnboardExperienceActivityFactory.execute(this)
        finish()
    }

    private fun onHuNotConnected() {
        logger.debug("{} Hu NOT Connected", "CarConnectActivity")
        // When the app-level connection is missing, the Bluetooth state decides between the
        // companion flow and the failure screen.
        if (HUBluetoothConnectionHelper.isHuConnectedViaBt) {
            handleConnectionToHUViaBluetoothDetected()
        } else {
            handleNOBluetoothConnectionToHU()
        }
    }

    /**
     * On a Waikiki head unit, this goes to onboarding without finishing. Otherwise, if the
     * companion screen reported its open button pressed, getCappToUse decides the next step. NONE
     * relaunches the companion screen, and any other value counts as connected. If the button was
     * never reported pressed, the companion screen is shown.
     */
    private fun handleConnectionToHUViaBluetoothDetected() {
        logger.debug("{} handleConnectionToHUViaBluetoothDetected", "CarConnectActivity")
        if (SPIScreenLockGuidanceUtil.isWaikikiHU()) {
            logger.debug("{} Bluetooth connection detected with Waikiki", "CarConnectActivity")
            OnboardExperienceActivityFactory.execute(this)
        } else if (openButtonWasPressed) {
            val cappToUse = LahainaUtils.getCappToUse(packageManager)
            if (cappToUse == LahainaUtils.CappToUse.NONE) {
                logger.debug("{} Bluetooth connection detected with Lahaina", "CarConnectActivity")
                startCompanionConnectionActivity()
                // Marks the companion screen as shown, so the next onResume uses the 2-second
                // recheck.
                connectionTimeoutReached = true
            } else {
                onHuConnected()
            }
        } else {
            logger.debug("{} companion connection activity was never started", "CarConnectActivity")
            startCompanionConnectionActivity()
            connectionTimeoutReached = true
        }
    }

    private fun startCompanionConnectionActivity() {
        val intent = Intent()
        // SINGLE_TOP with CLEAR_TOP reuses an existing CompanionConnectionActivity in the task
        // instead of stacking a second copy.
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.setClass(this, CompanionConnectionActivity::class.java)
        // Request code 1 is the value onActivityResult matches.
        startActivityForResult(intent, 1)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only an OK result for request 1 updates the flag. Null data or a missing extra yields
        // false.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            openButtonWasPressed = data?.getBooleanExtra("OPEN_BUTTON_PRESSED", false) ?: false
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread building the activity, so
     * timeoutRunnable runs on that thread.
     */
    private val timeoutHandler = Handler()
    private var connectionTimeoutReached = false
    private var openButtonWasPressed = false

    private val timeoutRunnable = object : Runnable {
        override fun run() {
            checkHuAppConnectionStatus()
        }
    }
    /**
     * A null intent is ignored. The action is compared again even though the registered filter
     * already limits it.
     */
    private val huConnectionStatusChangedReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent == null) {
                return
            }

            if ("HUConnectionStatusChanged" == intent.action) {
                checkHuAppConnectionStatus()
            }
        }
    }

    companion object {
        private var logger: Logger = LoggerFactory.getLogger("SCOUT/SIGNUP")

        // twenty seconds
        private val CONNECTING_TIMEOUT: Long = TimeUnit.SECONDS.toMillis(20)

        // two seconds
        private val COMPANION_APP_TIMEOUT: Long = TimeUnit.SECONDS.toMillis(2)

        /**
         * Starts this screen from any activity through the shared base intent, and always returns
         * true.
         */
        @JvmStatic
        fun execute(ownerActivity: Activity): Boolean {
            ownerActivity.startActivity(
                    BaseFragmentActivity.getBaseIntent(ownerActivity, CarConnectActivity::class.java)
            )
            return true
        }
    }
}
