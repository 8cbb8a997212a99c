/*
 * Base activity that reacts to a head unit Bluetooth connection. On each resume it checks
 * HUBluetoothConnectionHelper: if already connected it calls the subclass hook at once, otherwise
 * it registers a local broadcast receiver and lets the connected broadcast trigger the hook. The
 * receiver is unregistered on every pause, so listening lasts only while the activity is resumed.
 * Subclasses supply the two connection hooks, and the BaseFragmentActivity callbacks get empty or
 * null defaults.
 */
package com.fenvovel.scout.module

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.fenvovel.core.app.TnApplication
import com.fenvovel.lahaina.HUBluetoothConnectionHelper

import org.slf4j.LoggerFactory

abstract class HuBluetoothAwareActivity :
  BaseFragmentActivity() {

  /**
   * Dispatches on the intent action string, and any action other than the two handled here is
   * ignored.
   */
  val huConnectionStatusBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
      if (intent.action == "HU_BT_DEVICE_CONNECTED") {
        logger.debug("{} onReceive CONNECTED", "HuBluetoothAwareActivity")
        handleBluetoothConnectionToHUDetected()
      } else if (intent.action == "HU_BT_DEVICE_DISCONNECTED") {
        handleBluetoothDisconnectionFromHU()
      }
    }
  }

  override fun onPause() {
    super.onPause()
    with(LocalBroadcastManager.getInstance(TnApplication.application)) {
      unregisterReceiver(huConnectionStatusBroadcastReceiver)
    }
  }

  override fun onResume() {
    super.onResume()
    checkBluetoothConnection()
  }

  /**
   * Open so subclasses can change how the connection state is checked on resume.
   */
  open fun checkBluetoothConnection() {
    if (HUBluetoothConnectionHelper.isHuConnectedViaBt) {
      handleBluetoothConnectionToHUDetected()
    } else {
      startListeningForDeviceConnected()
    }
  }
  abstract fun handleBluetoothConnectionToHUDetected()
  abstract fun handleBluetoothDisconnectionFromHU()

  private fun startListeningForDeviceConnected() {
    with(IntentFilter()) {
      addAction("HU_BT_DEVICE_CONNECTED")
      // The filter holds only the connected action, so only that action reaches the receiver
      // through this registration.
      LocalBroadcastManager.getInstance(TnApplication.application)
          .registerReceiver(huConnectionStatusBroadcastReceiver, this)
    }
  }

  override fun createModel(): BaseModel? {
    return null
  }

  override fun onClickDelegate(v: View) {
  }

  override fun onPreExecute(action: String): Boolean {
    return false
  }

  override fun onPostExecuteSuccessful(action: String) {
  }

  companion object {
    private val logger = LoggerFactory.getLogger("SCOUT/APP")
  }

}
