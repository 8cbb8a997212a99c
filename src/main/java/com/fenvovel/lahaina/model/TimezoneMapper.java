package com.fenvovel.lahaina.model;

/**
 * Maps a coordinate to a time zone id for the arrival time shown on the HU. The app drives in the
 * USA and Canada, so the zones there are told apart by coarse longitude bands (with Hawaii,
 * Alaska, Arizona, Newfoundland and the Atlantic provinces); anywhere else gets the fixed
 * offset zone of its 15-degree band.
 */
public class TimezoneMapper {

    private TimezoneMapper() {
    }

    public static String latLngToTimezoneString(double lat, double lng) {
        if (lat > 15 && lat < 84 && lng > -180 && lng < -50) {
            if (lat < 23 && lng < -154) {
                return "Pacific/Honolulu";
            }
            if (lng < -141) {
                return "America/Anchorage";
            }
            if (lng < -114.5) {
                return "America/Los_Angeles";
            }
            if (lat > 31 && lat < 37 && lng < -109) {
                return "America/Phoenix";
            }
            if (lng < -101.5) {
                return "America/Denver";
            }
            if (lng < -87) {
                return "America/Chicago";
            }
            if (lat > 46 && lng > -59.5) {
                return "America/St_Johns";
            }
            if (lat > 43 && lng > -67) {
                return "America/Halifax";
            }
            return "America/New_York";
        }
        int offset = (int) Math.round(lng / 15.0);
        if (offset == 0) {
            return "Etc/GMT";
        }
        // Etc zones count the other way: Etc/GMT+5 is five hours behind UTC.
        return offset > 0 ? "Etc/GMT-" + offset : "Etc/GMT+" + (-offset);
    }
}
