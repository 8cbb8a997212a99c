/*
 * Broadcast receiver that acts only on USB accessory detach intents. It clears the application's
 * stored accessory manufacturer when that matches the detached accessory, then posts a
 * UsbAccessoryEvent on the default EventBus.
 */
package com.fenvovel.scout.module.accessoryconnected

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.hardware.usb.UsbManager

import com.fenvovel.core.app.TnApplication
import com.fenvovel.lahaina.LahainaUtils

import org.greenrobot.eventbus.EventBus
import org.slf4j.LoggerFactory

class UsbAccessoryReceiver : BroadcastReceiver() {
  companion object {
    private val logger = LoggerFactory.getLogger("SCOUT/APP")
  }
  override fun onReceive(context: Context?, intent: Intent?) {
    logger.debug("UsbAccessoryReceiver AccessoryConnected intent action: {}", intent?.action)
    // The nullable equals extension makes a null intent or action compare false, so nothing is
    // cleared or posted for it.
    if (intent?.action.equals(UsbManager.ACTION_USB_ACCESSORY_DETACHED)) {
      if (TnApplication.application.getUsbAccessoryManufacturer() == LahainaUtils.getUsbAccessoryManufacturer(intent)) {
        TnApplication.application.setUsbAccessoryManufacturer(null)
      }
      // Posted even when the manufacturers differ and the stored value is kept.
      EventBus.getDefault().post(UsbAccessoryEvent(UsbManager.ACTION_USB_ACCESSORY_DETACHED))
    }
  }
}
