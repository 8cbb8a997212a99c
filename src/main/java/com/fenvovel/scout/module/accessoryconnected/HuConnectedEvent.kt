/*
 * Event carrying whether the head unit is connected, equal to another only when the flag matches.
 */
package com.fenvovel.scout.module.accessoryconnected

data class HuConnectedEvent(val isHuConnected: Boolean) {
  override fun equals(other: Any?): Boolean {
    if (other is HuConnectedEvent) {
      return this.isHuConnected == other.isHuConnected
    }
    return false
  }
}
