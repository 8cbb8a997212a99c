/*
 * Supplies the start and bottom margins, in pixels, for the USB-for-maps and Bluetooth-for-maps
 * texts on the welcome screen. Eight constants, a start and a bottom margin per text per vendor,
 * are read from application resources when the class initializes. The constructor checks the head
 * unit vendor and copies one vendor's four values into instance fields. The getters return those
 * fields unchanged.
 */
package com.fenvovel.lahaina.layoutmanagers;

import com.fenvovel.core.app.TnApplication;
import com.fenvovel.lahaina.R;
import com.fenvovel.lahaina.model.HeadUnitStatusModel;

public class WelcomeLayoutManager {
    /**
     * Loaded during class initialization, so TnApplication.application must already hold the
     * running application when this class is first touched.
     */
    private static final int LEXUS_BLUETOOTH_FOR_MAPS_TEXT_MARGIN_START = TnApplication.application.getResources().getDimensionPixelSize(
            R.dimen.welcome_fragment_bluetooth_for_maps_margin_start_lexus);

    private static final int LEXUS_USB_FOR_MAPS_TEXT_MARGIN_START = TnApplication.application.getResources().getDimensionPixelSize(
            R.dimen.welcome_fragment_usb_for_maps_margin_start_lexus);

    private static final int LEXUS_BLUETOOTH_FOR_MAPS_TEXT_MARGIN_BOTTOM = TnApplication.application.getResources().getDimensionPixelSize(
            R.dimen.welcome_fragment_bluetooth_for_maps_margin_bottom_lexus);
    private static final int LEXUS_USB_FOR_MAPS_TEXT_MARGIN_BOTTOM = TnApplication.application.getResources().getDimensionPixelSize(
            R.dimen.welcome_fragment_usb_for_maps_margin_bottom_lexus);

    private static final int TOYOTA_BLUETOOTH_FOR_MAPS_TEXT_MARGIN_START = TnApplication.application.getResources().getDimensionPixelSize(
            R.dimen.welcome_fragment_bluetooth_for_maps_margin_start_toyota);
    private static final int TOYOTA_USB_FOR_MAPS_TEXT_MARGIN_START = TnApplication.application.getResources().getDimensionPixelSize(
            R.dimen.welcome_fragment_usb_for_maps_margin_start_toyota);

    private static final int TOYOTA_BLUETOOTH_FOR_MAPS_TEXT_MARGIN_BOTTOM = TnApplication.application.getResources().getDimensionPixelSize(
            R.dimen.welcome_fragment_bluetooth_for_maps_margin_bottom_toyota);
    private static final int TOYOTA_USB_FOR_MAPS_TEXT_MARGIN_BOTTOM = TnApplication.application.getResources().getDimensionPixelSize(
            R.dimen.welcome_fragment_usb_for_maps_margin_bottom_toyota);

    /**
     * Field initializers give Toyota values before the constructor body runs. The vendor branch
     * then sets all four again: the Toyota branch leaves them as they were, and the Lexus branch
     * replaces every one.
     */
    private int usbForMapsMarginStart = TOYOTA_USB_FOR_MAPS_TEXT_MARGIN_START;
    private int usbForMapsMarginBottom = TOYOTA_USB_FOR_MAPS_TEXT_MARGIN_BOTTOM;
    private int bluetoothForMapsMarginStart = TOYOTA_BLUETOOTH_FOR_MAPS_TEXT_MARGIN_START;
    private int bluetoothForMapsMarginBottom = TOYOTA_BLUETOOTH_FOR_MAPS_TEXT_MARGIN_BOTTOM;

    public WelcomeLayoutManager() {
        // Only the exact, case-sensitive string "lexus-lahaina" chooses the Lexus margins.
        // getVendor() must not return null here, since equals is called on its result.
        if (HeadUnitStatusModel.getInstance().getInfo().getVendor().equals("lexus-lahaina")) {
            setLexusDim();
        } else {
            setToyotaDim();
        }
    }

    /**
     * Writes all four margins together, so the USB and Bluetooth texts always follow the same
     * vendor.
     */
    private void setLexusDim() {
        this.usbForMapsMarginStart = LEXUS_USB_FOR_MAPS_TEXT_MARGIN_START;
        this.usbForMapsMarginBottom = LEXUS_USB_FOR_MAPS_TEXT_MARGIN_BOTTOM;
        this.bluetoothForMapsMarginStart = LEXUS_BLUETOOTH_FOR_MAPS_TEXT_MARGIN_START;
        this.bluetoothForMapsMarginBottom = LEXUS_BLUETOOTH_FOR_MAPS_TEXT_MARGIN_BOTTOM;
    }

    private void setToyotaDim() {
        this.usbForMapsMarginStart = TOYOTA_USB_FOR_MAPS_TEXT_MARGIN_START;
        this.usbForMapsMarginBottom = TOYOTA_USB_FOR_MAPS_TEXT_MARGIN_BOTTOM;
        this.bluetoothForMapsMarginStart = TOYOTA_BLUETOOTH_FOR_MAPS_TEXT_MARGIN_START;
        this.bluetoothForMapsMarginBottom = TOYOTA_BLUETOOTH_FOR_MAPS_TEXT_MARGIN_BOTTOM;
    }

    public int getUsbForMapsMarginStart() {
        return usbForMapsMarginStart;
    }

    public int getUsbForMapsMarginBottom() {
        return usbForMapsMarginBottom;
    }

    public int getBluetoothForMapsMarginStart() {
        return bluetoothForMapsMarginStart;
    }

    public int getBluetoothForMapsMarginBottom() {
        return bluetoothForMapsMarginBottom;
    }

}
