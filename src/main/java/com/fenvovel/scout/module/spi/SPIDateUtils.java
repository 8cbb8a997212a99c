package com.fenvovel.scout.module.spi;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date strings for the SPI (head unit) side, in the US style the logs use.
 */
public class SPIDateUtils {

    private SPIDateUtils() {
    }

    /**
     * The current local time as "MM/dd/yyyy hh:mm:ss a", e.g. "12/17/2026 02:30:05 AM".
     */
    public static String getUSFormatCurrentTimeStamp() {
        return new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US).format(new Date());
    }
}
