/*
 * Event carrying a head unit Bluetooth connection status string, equal only to another such event
 * with the same string.
 */
package com.fenvovel.scout.module.accessoryconnected

data class HuBluetoothConnectionEvent(val huBluetoothConnectionStatus: String) {
  override fun equals(other: Any?): Boolean {
    if (other is HuBluetoothConnectionEvent) {
      return this.huBluetoothConnectionStatus == other.huBluetoothConnectionStatus
    }
    return false
  }
}
