/*
 * Shows a full-screen lock screen with guidance while the head unit is connected over Bluetooth,
 * and closes it when that link is lost. onCreate picks one of four screen variants from the
 * head-unit type and car brand, then starts an alternating background animation. onResume and
 * onPause keep a local disconnect receiver and an SPP-error callback on the application active
 * only while the activity is in the foreground. The screen is dismissed through finish() on a
 * disconnect broadcast, an SPP error, or a resume while not connected.
 */
package com.fenvovel.scout.module.screenlock

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.fenvovel.app.android.scout4cars.R
import com.fenvovel.core.app.TnApplication
import com.fenvovel.lahaina.HUBluetoothConnectionHelper
import com.fenvovel.lahaina.core.ViewUtils
import com.fenvovel.scout.module.spi.SPIDefinitions

import org.slf4j.Logger
import org.slf4j.LoggerFactory

class SPIScreenLockGuidanceActivity : AppCompatActivity(), TnApplication.SPPConnectionError {
    companion object {
        private var logger: Logger = LoggerFactory.getLogger("SCOUT/APP")
    }

    private var isRegistered = false

    /**
     * Reacts only to the HU_BT_DEVICE_DISCONNECTED action and ignores any other action; it is
     * registered in onResume and unregistered in onPause and onSPPError.
     */
    private val huConnectionStatusBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "HU_BT_DEVICE_DISCONNECTED" -> {
                    // HU BT disconnected, finish this activity
                    finish()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(2131492978)

        // A translucent status bar lets the layout draw under the status bar, so the container is
        // padded down below.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

        val guidanceLockScreenContainer = findViewById<LinearLayout>(R.id.guidanceLockScreenContainer)
        // Top padding equals the status bar height plus a dimension resource, so the content
        // starts below the status bar rather than under it.
        val topContainerTopMargin: Int = ViewUtils.getStatusBarHeight() + resources.getDimensionPixelSize(2131166622)
        guidanceLockScreenContainer.setPadding(0, topContainerTopMargin, 0, 0)

        // With a null brand, no variant is applied and no animation starts, so the screen keeps
        // its inflated layout.
        val carBrand = HUBluetoothConnectionHelper.getCarBrand()
        carBrand?.let { brand ->
            setBackgroundBasedOnCarBrand(brand)

            // These must be read after setBackgroundBasedOnCarBrand, because the util's customize
            // methods set them; read earlier they are 0 or left over from an earlier screen.
            val firstImage: Int = SPIScreenLockGuidanceUtil.guidanceFirstImage
            val secondImage: Int = SPIScreenLockGuidanceUtil.guidanceSecondImage
            val guidanceBackgroundImage = findViewById<ImageView>(R.id.guidanceBackgroundImageView)
            // The first image is already shown by the customize step, so the images are passed
            // second then first: the first fade-in ends by switching to the second image.
            SPIScreenLockGuidanceUtil.animateGuidanceScreen(secondImage, firstImage, guidanceBackgroundImage, guidanceLockScreenContainer, this)
        }
    }

    /**
     * The head-unit type is checked first and the brand second; any brand other than the compared
     * constant takes the second branch. For example, a Lahaina production code with that other
     * brand ends in customizeGuidanceScreenForLahainaLexus.
     */
    private fun setBackgroundBasedOnCarBrand(carBrand: SPIDefinitions.CarBrand) {
        // Compare brands
        val isCarBrandToyota = carBrand == SPIDefinitions.CarBrand.Toyota

        // Customize the bg based on car brand for different HU
        if (SPIScreenLockGuidanceUtil.isWaikikiHU()) {
            if (isCarBrandToyota) { customizeGuidanceScreenForWaikikiToyota() } else { customizeGuidanceScreenForWaikikiLexus() }
        } else {
            if (isCarBrandToyota) { customizeGuidanceScreenForLahainaToyota() } else { customizeGuidanceScreenForLahainaLexus() }
        }
    }

    /**
     * The Waikiki variants pass infoView, which the util hides, while the Lahaina variants pass
     * cappInfoText, which the util fills with the app name.
     */
    private fun customizeGuidanceScreenForWaikikiToyota() {
        val guidanceBackgroundImage: ImageView = findViewById<ImageView>(R.id.guidanceBackgroundImageView)
        val textView: TextView = findViewById<TextView>(R.id.guidanceTextView)
        val infoView: LinearLayout = findViewById<LinearLayout>(R.id.infoView)

        SPIScreenLockGuidanceUtil.customizeGuidanceScreenForWaikikiToyota(guidanceBackgroundImage, textView, infoView)
    }

    private fun customizeGuidanceScreenForWaikikiLexus() {
        val guidanceBackgroundImage: ImageView = findViewById<ImageView>(R.id.guidanceBackgroundImageView)
        val textView: TextView = findViewById<TextView>(R.id.guidanceTextView)
        val infoView: LinearLayout = findViewById<LinearLayout>(R.id.infoView)

        SPIScreenLockGuidanceUtil.customizeGuidanceScreenForWaikikiLexus(guidanceBackgroundImage, textView, infoView)
    }

    private fun customizeGuidanceScreenForLahainaToyota() {
        val guidanceBackgroundImage: ImageView = findViewById<ImageView>(R.id.guidanceBackgroundImageView)
        val textView: TextView = findViewById<TextView>(R.id.guidanceTextView)
        val cappInfoText: TextView = findViewById<TextView>(R.id.cappInfoText)

        SPIScreenLockGuidanceUtil.customizeGuidanceScreenForLahainaToyota(guidanceBackgroundImage, textView, cappInfoText)
    }

    private fun customizeGuidanceScreenForLahainaLexus() {
        val guidanceBackgroundImage: ImageView = findViewById<ImageView>(R.id.guidanceBackgroundImageView)
        val textView: TextView = findViewById<TextView>(R.id.guidanceTextView)
        val cappInfoText: TextView = findViewById<TextView>(R.id.cappInfoText)

        SPIScreenLockGuidanceUtil.customizeGuidanceScreenForLahainaLexus(guidanceBackgroundImage, textView, cappInfoText)
    }

    /**
     * Each resume registers this activity for SPP errors and rechecks the Bluetooth flag, so a
     * link lost while paused dismisses the screen immediately.
     */
    override fun onResume() {
        super.onResume()
        TnApplication.application.setSppConnectionError(this)

        logger.debug("GuidanceActivity onResume")
        if (!HUBluetoothConnectionHelper.isHuConnectedViaBt) {
            if (isRegistered) {
                // unregister BT broadcast
                LocalBroadcastManager.getInstance(TnApplication.application).unregisterReceiver(huConnectionStatusBroadcastReceiver)
            }

            // BT disconnected, dismiss the lock screen immediately
            finish()
        } else {
            // register HU disconnection broadcast
            val intentFilter = IntentFilter()
            intentFilter.addAction("HU_BT_DEVICE_DISCONNECTED")
            // The receiver is registered again on every resume, and each onPause unregisters it,
            // so the two calls stay paired.
            LocalBroadcastManager.getInstance(TnApplication.application).registerReceiver(huConnectionStatusBroadcastReceiver, intentFilter)
        }
    }

    /**
     * The back key does not dismiss the lock screen; it closes through the finish() calls in the
     * receiver, onResume and onSPPError.
     */
    override fun onBackPressed() {
        // do nothing
    }

    override fun onPause() {
        super.onPause()

        // Clearing the callback means SPP errors raised while paused do not reach this activity.
        TnApplication.application.setSppConnectionError(null)
        LocalBroadcastManager.getInstance(TnApplication.application).unregisterReceiver(huConnectionStatusBroadcastReceiver)
    }

    /**
     * The receiver is unregistered here, and onPause unregisters it again when finish() pauses the
     * activity.
     */
    override fun onSPPError() {
        logger.debug("GuidanceActivity SPP error -> dismiss  guidance activity")
        LocalBroadcastManager.getInstance(TnApplication.application).unregisterReceiver(huConnectionStatusBroadcastReceiver)
        // Clearing the flag makes later connection checks, such as the one in onResume, treat the
        // head unit as disconnected.
        HUBluetoothConnectionHelper.isHuConnectedViaBt = false
        finish()
    }
}
