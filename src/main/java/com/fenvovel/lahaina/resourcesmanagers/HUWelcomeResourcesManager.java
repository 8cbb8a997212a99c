/*
 * Picks the welcome-flow drawables (intro and per-screen backgrounds, get-started and next
 * buttons) for one of two themes from the vendor string. The setters are private, so the theme is
 * fixed for the instance's lifetime once the constructor runs. It has no base class and sets no
 * colors.
 */
package com.fenvovel.lahaina.resourcesmanagers;

import com.fenvovel.lahaina.R;
import com.fenvovel.lahaina.model.HeadUnitStatusModel;

public class HUWelcomeResourcesManager
{
    /**
     * Initial values equal setToyotaResources, so the default branch rewrites them with the same
     * IDs.
     */
    private int introBackgroundRes = R.drawable.bg;
    private int getStartedButtonRes = R.drawable.hu_getstartedmyjourney_button_carousel;

    private int gpsBackgroundRes = R.drawable.hu_welcome_screen_two;
    private int bluetoothBackgroundRes = R.drawable.hu_welcome_screen_three;
    private int usbBackgroundRes = R.drawable.hu_welcome_screen_four;

    private int nextButtonBackground = R.drawable.hu_next_btn_carousel;

    public HUWelcomeResourcesManager()
    {
        String vendor = HeadUnitStatusModel.getInstance().getInfo().getVendor();

        // Requires a non-null vendor since equals is called on it; any value other than the exact
        // literal selects the default resources.
        if (vendor.equals("lexus-lahaina"))
        {
            setLexusResources();
        }
        else
        {
            setToyotaResources();
        }
    }

    private void setLexusResources()
    {
        introBackgroundRes = R.drawable.hu_launcher_background;
        gpsBackgroundRes = R.drawable.hu_welcome_gps_lexus;
        bluetoothBackgroundRes = R.drawable.hu_welcome_bluetooth_lexus;
        usbBackgroundRes = R.drawable.hu_welcome_usb_lexus;
        getStartedButtonRes = R.drawable.hu_getstartedmyjourney_button;
        nextButtonBackground = R.drawable.hu_next_btn;
    }

    private void setToyotaResources()
    {
        introBackgroundRes = R.drawable.bg;
        gpsBackgroundRes = R.drawable.hu_welcome_screen_two;
        bluetoothBackgroundRes = R.drawable.hu_welcome_screen_three;
        usbBackgroundRes = R.drawable.hu_welcome_screen_four;
        getStartedButtonRes = R.drawable.hu_getstartedmyjourney_button_carousel;
        nextButtonBackground = R.drawable.hu_next_btn_carousel;
    }

    /**
     * The GPS, Bluetooth and USB background getters and the next-button getter return the drawable
     * IDs assigned above.
     */
    public int getGpsBackgroundRes() {
        return gpsBackgroundRes;
    }

    public int getBluetoothBackgroundRes() {
        return bluetoothBackgroundRes;
    }

    public int getUsbBackgroundRes() {
        return usbBackgroundRes;
    }

    public int getNextButtonBackground() {
        return nextButtonBackground;
    }
}
