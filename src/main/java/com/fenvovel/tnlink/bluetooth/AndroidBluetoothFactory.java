/*
 * Supplies the radio; each call makes a new wrapper, which refreshes the shared static adapter.
 */
package com.fenvovel.tnlink.bluetooth;

/**
 * This class implements {@link BluetoothFactory}
 */
public class AndroidBluetoothFactory implements BluetoothFactory {

    @Override
    public BluetoothRadioInterface getBluetoothRadioAdapter() {
        return new AndroidBluetoothAdapterWrapper();
    }
}
