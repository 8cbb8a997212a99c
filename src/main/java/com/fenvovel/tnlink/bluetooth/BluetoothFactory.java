/*
 * Supplies the radio adapter; initialize fails when it returns null.
 */
package com.fenvovel.tnlink.bluetooth;

public interface BluetoothFactory {
    BluetoothRadioInterface getBluetoothRadioAdapter();
}
