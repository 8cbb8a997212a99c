/*
 * Event carrying a USB action string, equal only to events with the same action.
 */
package com.fenvovel.scout.module.accessoryconnected

data class UsbAccessoryEvent(val usbAction: String) {
  override fun equals(other: Any?): Boolean {
    if (other is UsbAccessoryEvent) {
      return this.usbAction == other.usbAction
    }
    return false
  }
}
