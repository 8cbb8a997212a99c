/*
 * Describes one input device and where it comes from: a GATT connection, a Bluetooth device, a
 * network service record, or nothing for the simulator. Each constructor sets the type from that
 * source. Device-information strings and two integers are stored and read through numeric property
 * IDs. getDevice prefers the GATT connection's device over the stored one. close and setGatt
 * change the GATT field after construction, and setGatt also resets the type.
 */
package uie.renretor.input;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.net.nsd.NsdServiceInfo;

public final class UMAInputDevice {
    public static final int TYPE_SIMULATOR = 0;

    public static final int TYPE_ROTARY_SWITCH = 1;

    public static final int TYPE_STEERING_SWITCH = 2;

    public static final int TYPE_TOUCH_DIGITIZER = 10;


    /**
     * String property IDs are 1 to 5 and 11; the integer property IDs are 12 and 21, and each
     * getter and setter handles only its own set.
     */
    public static final int PROP_MANUFACTURER_NAME = 1;
    public static final int PROP_MODEL_NUMBER = 2;
    public static final int PROP_SERIAL_NUMBER = 3;
    public static final int PROP_HARDWARE_REVISION = 4;
    public static final int PROP_SOFTWARE_REVISION = 5;

    public static final int PROP_DEVICE_NAME = 11;
    public static final int PROP_APPEARANCE = 12;

    public static final int PROP_BATTERY_LEVEL = 21;

    /**
     * Null unless supplied by the constructor or setGatt; close clears it.
     */
    private BluetoothGatt gatt;
    private int type;

    private BluetoothDevice device;
    private NsdServiceInfo serviceInfo;


    private String manufacturerName;
    private String modelNumber;
    private String serialNumber;
    private String hardwareRevision;
    private String softwareRevision;
    private String deviceName;
    private int appearance;

    private int batteryLevel;


    /**
     * Simulator device: no source objects, every string property null and both integers 0.
     */
    public UMAInputDevice() {
        type = TYPE_SIMULATOR;
    }

    public UMAInputDevice(BluetoothGatt gatt) {
        if (gatt == null) {
            throw new IllegalArgumentException("gatt must not be null");
        }
        this.gatt = gatt;
        type = TYPE_ROTARY_SWITCH;
    }

    public UMAInputDevice(BluetoothDevice device) {
        if (device == null) {
            throw new IllegalArgumentException("device must not be null");
        }
        // The Bluetooth-device and service-record constructors both produce a touch-digitizer type
        // and seed the device name from the source, which may itself be null.
        type = TYPE_TOUCH_DIGITIZER;
        this.device = device;
        deviceName = device.getName();
    }

    public UMAInputDevice(NsdServiceInfo serviceInfo) {
        if (serviceInfo == null) {
            throw new IllegalArgumentException("serviceInfo must not be null");
        }
        type = TYPE_TOUCH_DIGITIZER;
        this.serviceInfo = serviceInfo;
        deviceName = serviceInfo.getServiceName();
    }

    /**
     * Closes the GATT connection, if any.
     */
    public void close() {
        // Clearing the field makes a second call a no-op. Afterwards getDevice falls back to the
        // stored device, and the type stays as it was.
        if (gatt != null) {
            gatt.close();
            gatt = null;
        }
    }

    /**
     * Any ID not listed, including the integer IDs, returns null.
     */
    public String getStringProperty(int propId) {
        String value = null;

        switch (propId) {
            case PROP_MANUFACTURER_NAME:
                value = manufacturerName;
                break;
            case PROP_MODEL_NUMBER:
                value = modelNumber;
                break;
            case PROP_SERIAL_NUMBER:
                value = serialNumber;
                break;
            case PROP_HARDWARE_REVISION:
                value = hardwareRevision;
                break;
            case PROP_SOFTWARE_REVISION:
                value = softwareRevision;
                break;
            case PROP_DEVICE_NAME:
                value = deviceName;
                break;
        }

        return value;
    }

    public int getIntProperty(int propId) {
        // -1 means an unknown ID; a known ID that was never set returns 0, not -1.
        int value = -1;

        switch (propId) {
            case PROP_BATTERY_LEVEL:
                value = batteryLevel;
                break;
            case PROP_APPEARANCE:
                value = appearance;
                break;
        }

        return value;
    }

    public BluetoothDevice getDevice() {
        // The GATT connection's device takes precedence while a GATT connection is held.
        if (gatt != null) {
            return gatt.getDevice();
        }
        return device;
    }

    public NsdServiceInfo getServiceInfo() {
        return serviceInfo;
    }

    public BluetoothGatt getGatt() {
        return gatt;
    }

    /**
     * Always sets the rotary-switch type, whatever the previous type was and even when gatt is
     * null.
     */
    public void setGatt(BluetoothGatt gatt) {
        this.gatt = gatt;
        this.type = TYPE_ROTARY_SWITCH;
    }

    public int getType() {
        return type;
    }

    /**
     * Unknown IDs are ignored without any error.
     */
    public void setStringProperty(int propId, String stringValue) {
        switch (propId) {
            case PROP_MANUFACTURER_NAME:
                manufacturerName = stringValue;
                break;
            case PROP_MODEL_NUMBER:
                modelNumber = stringValue;
                break;
            case PROP_SERIAL_NUMBER:
                serialNumber = stringValue;
                break;
            case PROP_HARDWARE_REVISION:
                hardwareRevision = stringValue;
                break;
            case PROP_SOFTWARE_REVISION:
                softwareRevision = stringValue;
                break;
            case PROP_DEVICE_NAME:
                deviceName = stringValue;
                break;
        }
    }

    public void setIntProperty(int propId, int intValue) {
        switch (propId) {
            case PROP_BATTERY_LEVEL:
                batteryLevel = intValue;
                break;
            case PROP_APPEARANCE:
                appearance = intValue;
                break;
        }
    }
}
